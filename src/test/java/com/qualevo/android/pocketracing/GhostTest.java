/*
 * Checks that lap replays saved through LapTimer.database are loaded when a race starts against
 * the ghost (opponent 2) or in view mode (opponent 3), and that RecordTable's byte form reads back
 * unchanged. The race tests build their intent with MenuRun's menu helpers, store the replays
 * under that intent's track and lap count, then let MenuRun.race run 110 frames into state 2. The
 * recording helper writes a straight path, and assertFollows checks that a sprite lies on that
 * path between its first and last sample.
 */
package com.qualevo.android.pocketracing;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import com.qualevo.android.library.game.Sprite;

import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * Racing the stored ghost (mode 2) and watching one's own best with the ghost (mode 3, view mode):
 * the replays are read back from the database and their sprites follow the recorded positions.
 */
@RunWith(RobolectricTestRunner.class)
public class GhostTest extends MenuRun {

	@Test
	public void racesTheStoredGhost() throws Exception {
		// One press of the mode button turns the opponent into the stored ghost; track and laps
		// are read back so that the saved ghost is filed under the key the race looks up.
		final Intent intent = raceIntent(startMenu(), R.id.modeButton);
		assertEquals(2, intent.getIntExtra("opponent", -1));
		final short track = intent.getShortExtra("track_id", (short) -1);
		final short laps = intent.getShortExtra("laps", (short) -1);
		LapTimer.database.open();
		// This ghost's path starts at (200, 400), so assertFollows below is given the same two
		// numbers.
		LapTimer.database.saveGhost(track, 61.5f, laps, (short) 1, false, "2024-01-01 00:00:00", recording(200, 400));
		LapTimer.database.close();

		final TDRGameActivity game = race(intent, 110);

		// The game thread moves the sprites, so the lock keeps worldX and worldY from one and the
		// same step.
		synchronized (game.raceState) {
			assertFollows(game.raceState.sprites[0], 200, 400);
		}
		game.finishRace();
	}

	@Test
	public void watchesTheBestLapAndTheGhost() throws Exception {
		// Two mode presses give opponent 3, and the watch button adds view mode, as the next two
		// lines check.
		final Intent intent = raceIntent(startMenu(), R.id.modeButton, R.id.modeButton, R.id.watchButton);
		assertEquals(3, intent.getIntExtra("opponent", -1));
		assertTrue(intent.getBooleanExtra("view_mode", false));
		final short track = intent.getShortExtra("track_id", (short) -1);
		final short laps = intent.getShortExtra("laps", (short) -1);
		LapTimer.database.open();
		// In view mode the saved record drives sprites[0] from (300, 500), while the ghost saved
		// next drives sprites[1] from (200, 400).
		LapTimer.database.saveRecord(track, 60f, laps, (short) 0, true, "2024-01-01 00:00:00", recording(300, 500));
		LapTimer.database.saveGhost(track, 61.5f, laps, (short) 1, false, "2024-01-01 00:00:00", recording(200, 400));
		LapTimer.database.close();

		final TDRGameActivity game = race(intent, 110);

		synchronized (game.raceState) {
			assertFollows(game.raceState.sprites[0], 300, 500);
			assertFollows(game.raceState.sprites[1], 200, 400);
		}
		game.finishRace();
	}

	@Test
	public void positionsSurviveTheGhostBlob() {
		final RecordTable table = new RecordTable();
		// The samples mix values near both ends of the range and a negative angle, and repeat
		// every three entries.
		final float[][] frames = { { 16, 1012, -90 }, { 1012, 16, 350 }, { 511, 257, 0 } };
		table.count = 12;
		for (int i = 0; i < table.count; i++) {
			// Times step by 32 ms from 40000, so entry 11 holds 40352.
			table.entries[i].time = 40000 + i * 32;
			table.entries[i].x = frames[i % 3][0];
			table.entries[i].y = frames[i % 3][1];
			table.entries[i].angle = (int) frames[i % 3][2];
		}

		final RecordTable read = new RecordTable();
		assertTrue(read.fromBytes(table.toBytes()));
		// A blob cut or padded to 100 bytes must be refused by normalize with null.
		assertNull(RecordTable.normalize(Arrays.copyOf(table.toBytes(), 100)));

		assertEquals(12, read.count);
		for (int i = 0; i < read.count; i++) {
			assertEquals(40000 + i * 32, read.entries[i].time);
			assertEquals(frames[i % 3][0], read.entries[i].x, 0f);
			assertEquals(frames[i % 3][1], read.entries[i].y, 0f);
			assertEquals((int) frames[i % 3][2], read.entries[i].angle);
		}
	}

	/** A 10 s lap's recording as LapTimer keeps it: a sample every 20 ms, along x += 1, y -= 2. */
	private static byte[] recording(final int x, final int y) {
		final RecordTable table = new RecordTable();
		table.count = 500;
		for (int i = 0; i < table.count; i++) {
			// 500 samples 20 ms apart end at 9980 ms, and the last one sits at (x + 499, y - 998).
			table.entries[i].time = i * 20;
			table.entries[i].x = x + i;
			table.entries[i].y = y - 2 * i;
			table.entries[i].angle = 90;
		}
		return table.toBytes();
	}

	/**
	 * worldX must lie past the first 10 samples and before the last one, so the replay has started
	 * and not yet run out; worldY is then derived from it: with x 200, y 400 and worldX 250, it
	 * must be 400 - 50 * 2 = 300.
	 */
	private static void assertFollows(final Sprite sprite, final int x, final int y) {
		assertTrue(sprite.visible);
		assertTrue("x " + sprite.worldX, sprite.worldX > x + 10 && sprite.worldX < x + 499);
		assertEquals(y - (sprite.worldX - x) * 2, sprite.worldY, 0.01f);
		assertEquals(90f, sprite.angle, 0f);
	}
}
