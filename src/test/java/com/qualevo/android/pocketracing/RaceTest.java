package com.qualevo.android.pocketracing;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.PointF;
import android.graphics.Rect;
import android.graphics.RectF;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;

import com.qualevo.android.library.game.Sprite;
import com.qualevo.android.library.util.PolarMath;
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
 * A race in TDRGameActivity, started with the intent the menu builds. The car is driven by placing it
 * (its world position is velocityX, velocityY) so that the physics' left probe lands in each checkpoint of
 * track 0, then in the start box.
 */
@RunWith(RobolectricTestRunner.class)
public class RaceTest {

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
	public void raceOnCanvasWithTouchCountsLapsFinishesAndReturnsToTheMenu() throws Exception {
		final LaunchActivity menu = startMenu();
		final Intent intent = raceIntent(menu).putExtra("use_gl", false).putExtra("controlstyle", 1)
				.putExtra("laps", (short) 2);
		final TDRGameActivity race = Robolectric.buildActivity(TDRGameActivity.class, intent).setup().get();
		final LapTimer timer = race.raceState;
		final Sprite car = timer.sprites[1];
		frames(40);
		assertEquals(0, timer.state);
		frames(30);
		assertEquals(2, timer.state);

		final View view = race.glView.getView();
		touch(view, MotionEvent.ACTION_DOWN, view.getWidth() - 1);
		frames(5);
		assertTrue(car.angle > 7290);
		touch(view, MotionEvent.ACTION_UP, view.getWidth() - 1);

		driveLap(timer, car);
		assertEquals(1, timer.currentSector);
		assertEquals(2, timer.state);
		driveLap(timer, car);
		final Intent result = finish(race, 1);
		assertTrue(result.getBooleanExtra("cleanrace", false));

		shadowOf(menu).receiveResult(intent, 1, result);
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
		assertEquals(1, menu.myTimes.length);
		assertEquals(2, menu.myTimes[0].laps);
		assertEquals(timer.getElapsedSeconds(), menu.myTimes[0].score, 0.001f);
	}

	@Test
	public void raceOnGlWithMultiTouchAndKeys() throws Exception {
		final Intent intent = raceIntent(startMenu()).putExtra("use_gl", true).putExtra("controlstyle", 2)
				.putExtra("keyboardon", true).putExtra("keyleft", KeyEvent.KEYCODE_A)
				.putExtra("keyright", KeyEvent.KEYCODE_D).putExtra("laps", (short) 1);
		final TDRGameActivity race = Robolectric.buildActivity(TDRGameActivity.class, intent).setup().get();
		final LapTimer timer = race.raceState;
		final Sprite car = timer.sprites[1];
		frames(70);

		final View view = race.glView.getView();
		touch(view, MotionEvent.ACTION_DOWN, 1);
		frames(5);
		assertTrue(car.angle < 7290);
		touch(view, MotionEvent.ACTION_UP, 1);
		frames(2);
		final float angle = car.angle;
		race.onKeyDown(KeyEvent.KEYCODE_D, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_D));
		frames(5);
		assertTrue(car.angle > angle);
		race.onKeyUp(KeyEvent.KEYCODE_D, new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_D));

		driveLap(timer, car);
		finish(race, 1);
		LapTimer.database.open();
		assertEquals(timer.getElapsedSeconds(), LapTimer.database.getSectorTime((short) 0, (short) 1), 0.001f);
		LapTimer.database.close();
	}

	@Test
	public void menuPausesAndResumesAndBackTwiceQuits() throws Exception {
		final TDRGameActivity race = Robolectric.buildActivity(TDRGameActivity.class, raceIntent(startMenu()))
				.setup().get();
		final LapTimer timer = race.raceState;
		final Sprite car = timer.sprites[1];
		frames(80);
		key(race, KeyEvent.KEYCODE_MENU);
		final float x = car.velocityX;
		frames(60);
		assertEquals(x, car.velocityX, 0f);
		key(race, KeyEvent.KEYCODE_MENU);
		frames(5);
		assertTrue(car.velocityX > x);
		// the paused second is not lap time
		assertTrue(timer.getLapSeconds() < 0.6f);

		key(race, KeyEvent.KEYCODE_BACK);
		key(race, KeyEvent.KEYCODE_BACK);
		assertFalse(race.isFinishing());
		key(race, KeyEvent.KEYCODE_BACK);
		assertTrue(race.isFinishing());
		assertEquals(6, shadowOf(race).getResultCode());
	}

	@Test
	public void restartButtonRestartsTheRace() throws Exception {
		final TDRGameActivity race = Robolectric.buildActivity(TDRGameActivity.class, raceIntent(startMenu()))
				.setup().get();
		final LapTimer timer = race.raceState;
		final Sprite car = timer.sprites[1];
		frames(70);
		driveTo(timer, car, TrackData.sector0Rects[0]);
		assertEquals(1, timer.triggerState);

		key(race, KeyEvent.KEYCODE_MENU);
		final RectF restart = race.glView.confirmArea;
		race.glView.getView().dispatchTouchEvent(
				MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, restart.centerX(), restart.centerY(), 0));
		assertEquals(0, timer.state);
		assertEquals(0, timer.triggerState);
		assertEquals(TrackData.trackOffsetsX[0], car.velocityX, 0f);
		frames(70);
		assertEquals(2, timer.state);
		assertTrue(timer.getLapSeconds() < 0.2f);
		race.onMenuOption(1);
	}

	@Test
	public void lapCountsOnlyThroughTheCheckpointsInOrder() throws Exception {
		final TDRGameActivity race = Robolectric.buildActivity(TDRGameActivity.class, raceIntent(startMenu()))
				.setup().get();
		final LapTimer timer = race.raceState;
		final Sprite car = timer.sprites[1];
		frames(70);
		final Rect[] checkpoints = TrackData.sector0Rects;
		for (int i = 0; i < checkpoints.length; i++) {
			if (i != 2) {
				driveTo(timer, car, checkpoints[i]);
			}
		}
		assertTrue(timer.indicatorA.visible);
		driveTo(timer, car, new Rect(300, 300, 300, 300));
		driveTo(timer, car, TrackData.trackBounds[0]);
		assertEquals(0, timer.currentSector);
		assertFalse(timer.indicatorA.visible);

		driveLap(timer, car);
		assertEquals(1, timer.currentSector);
		race.onMenuOption(1);
	}

	@Test
	public void aFailingRaceStepEndsTheRaceWithResult5() throws Exception {
		final TDRGameActivity race = Robolectric.buildActivity(TDRGameActivity.class, raceIntent(startMenu()))
				.setup().get();
		final LapTimer timer = race.raceState;
		frames(70);
		synchronized (timer) {
			timer.recordA = null;
		}
		finish(race, 5);
	}

	/** The menu once its splash has run out. */
	static LaunchActivity startMenu() {
		final LaunchActivity menu = Robolectric.buildActivity(LaunchActivity.class).setup().get();
		for (int i = 0; i < 100 && menu.findViewById(R.id.startButton).getVisibility() != View.VISIBLE; i++) {
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
		}
		return menu;
	}

	/** The intent the menu starts when its start button is pressed. */
	static Intent raceIntent(final LaunchActivity menu) {
		menu.findViewById(R.id.startButton).performClick();
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1000));
		return shadowOf(menu).getNextStartedActivityForResult().intent;
	}

	/** Waits for the car to slow down and the race to end; returns its result intent. */
	static Intent finish(final Activity race, final int resultCode) throws InterruptedException {
		for (int i = 0; i < 300 && !race.isFinishing(); i++) {
			frames(1);
		}
		assertTrue(race.isFinishing());
		assertEquals(resultCode, shadowOf(race).getResultCode());
		return shadowOf(race).getResultIntent();
	}

	/** Through the checkpoints of track 0 in order, out, then into the start box. */
	static void driveLap(final LapTimer timer, final Sprite car) throws InterruptedException {
		for (final Rect checkpoint : TrackData.sector0Rects) {
			driveTo(timer, car, checkpoint);
		}
		driveTo(timer, car, new Rect(300, 300, 300, 300));
		driveTo(timer, car, TrackData.trackBounds[0]);
	}

	/** Places the car so that its left probe (16 units out, 26 degrees left) is at the centre of area. */
	static void driveTo(final LapTimer timer, final Sprite car, final Rect area) throws InterruptedException {
		synchronized (timer) {
			final PointF probe = new PointF();
			PolarMath.setPolar((car.angle - 26) % 360, 16, probe);
			car.velocityX = area.exactCenterX() - probe.x;
			car.velocityY = area.exactCenterY() - probe.y;
		}
		frames(3);
	}

	static void touch(final View view, final int action, final float x) {
		view.dispatchTouchEvent(MotionEvent.obtain(0, 0, action, x, 10, 0));
	}

	private static void key(final Activity race, final int code) {
		race.onKeyDown(code, new KeyEvent(KeyEvent.ACTION_DOWN, code));
	}

	/** Advances the clock in 16 ms steps, giving the game thread time for one step each. */
	static void frames(final int count) throws InterruptedException {
		for (int i = 0; i < count; i++) {
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(16));
			Thread.sleep(20);
		}
	}
}
