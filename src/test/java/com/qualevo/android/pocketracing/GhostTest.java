package com.qualevo.android.pocketracing;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import com.qualevo.android.library.game.Sprite;
import com.sun.net.httpserver.HttpServer;

import java.time.Duration;

import lapserver.LapServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * Racing the stored ghost (mode 2) and watching one's own best with the ghost (mode 3, view mode):
 * the replays are read back from the database and their sprites follow the recorded positions.
 */
@RunWith(RobolectricTestRunner.class)
public class GhostTest {

	private HttpServer server;

	@Before
	public void startServer() throws Exception {
		server = LapServer.start(0);
		System.setProperty("httpposter.base", "http://127.0.0.1:" + server.getAddress().getPort());
	}

	@After
	public void stopServer() {
		server.stop(0);
		System.clearProperty("httpposter.base");
	}

	@Test
	public void racesTheStoredGhost() throws Exception {
		final Intent intent = raceIntent(R.id.modeButton);
		assertEquals(2, intent.getIntExtra("opponent", -1));
		final short track = intent.getShortExtra("track_id", (short) -1);
		final short laps = intent.getShortExtra("laps", (short) -1);
		LapTimer.database.open();
		LapTimer.database.saveGhost(track, 61.5f, laps, (short) 1, false, "2024-01-01 00:00:00", recording(200, 400));
		LapTimer.database.close();

		final TDRGameActivity game = race(intent);

		synchronized (game.raceState) {
			assertFollows(game.raceState.sprites[0], 200, 400);
		}
		game.finishRace();
	}

	@Test
	public void watchesTheBestLapAndTheGhost() throws Exception {
		final Intent intent = raceIntent(R.id.modeButton, R.id.modeButton, R.id.watchButton);
		assertEquals(3, intent.getIntExtra("opponent", -1));
		assertTrue(intent.getBooleanExtra("view_mode", false));
		final short track = intent.getShortExtra("track_id", (short) -1);
		final short laps = intent.getShortExtra("laps", (short) -1);
		LapTimer.database.open();
		LapTimer.database.saveRecord(track, 60f, laps, (short) 0, true, "2024-01-01 00:00:00", recording(300, 500));
		LapTimer.database.saveGhost(track, 61.5f, laps, (short) 1, false, "2024-01-01 00:00:00", recording(200, 400));
		LapTimer.database.close();

		final TDRGameActivity game = race(intent);

		synchronized (game.raceState) {
			assertFollows(game.raceState.sprites[0], 300, 500);
			assertFollows(game.raceState.sprites[1], 200, 400);
		}
		game.finishRace();
	}

	@Test
	public void positionsSurviveTheGhostBlob() {
		final RecordTable table = new RecordTable();
		final float[][] frames = { { 16, 1012, -90 }, { 1012, 16, 350 }, { 511, 257, 0 } };
		table.count = 12;
		for (int i = 0; i < table.count; i++) {
			table.entries[i].time = 40000 + i * 32;
			table.entries[i].distance = frames[i % 3][0];
			table.entries[i].speed = frames[i % 3][1];
			table.entries[i].lap = (int) frames[i % 3][2];
		}

		final RecordTable read = new RecordTable();
		assertTrue(read.fromBytes(table.toBytes()));

		assertEquals(12, read.count);
		for (int i = 0; i < read.count; i++) {
			assertEquals(40000 + i * 32, read.entries[i].time);
			assertEquals(frames[i % 3][0], read.entries[i].distance, 0f);
			assertEquals(frames[i % 3][1], read.entries[i].speed, 0f);
			assertEquals((int) frames[i % 3][2], read.entries[i].lap);
		}
	}

	/** A 10 s lap's recording as LapTimer keeps it: a sample every 20 ms, along x += 1, y -= 2. */
	private static byte[] recording(final int x, final int y) {
		final RecordTable table = new RecordTable();
		table.count = 500;
		for (int i = 0; i < table.count; i++) {
			table.entries[i].time = i * 20;
			table.entries[i].distance = x + i;
			table.entries[i].speed = y - 2 * i;
			table.entries[i].lap = 90;
		}
		return table.toBytes();
	}

	private static void assertFollows(final Sprite sprite, final int x, final int y) {
		assertTrue(sprite.visible);
		assertTrue("x " + sprite.velocityX, sprite.velocityX > x + 10 && sprite.velocityX < x + 499);
		assertEquals(y - (sprite.velocityX - x) * 2, sprite.velocityY, 0.01f);
		assertEquals(90f, sprite.angle, 0f);
	}

	/** The menu with the given buttons pressed, then Race: the intent it starts. */
	private static Intent raceIntent(final int... buttons) throws Exception {
		final LaunchActivity menu = Robolectric.buildActivity(LaunchActivity.class).setup().get();
		for (final int button : buttons) {
			menu.findViewById(button).performClick();
		}
		menu.findViewById(R.id.startButton).performClick();
		Intent intent = null;
		for (int i = 0; i < 50 && intent == null; i++) {
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
			intent = shadowOf(menu).getNextStartedActivity();
		}
		return intent;
	}

	/** The race from the intent, through the wait at the start and into the lap. */
	private static TDRGameActivity race(final Intent intent) throws Exception {
		final TDRGameActivity game = Robolectric.buildActivity(TDRGameActivity.class, intent).setup().get();
		for (int i = 0; i < 110; i++) {
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(16));
			Thread.sleep(4);
		}
		assertEquals(2, game.raceState.state);
		return game;
	}
}
