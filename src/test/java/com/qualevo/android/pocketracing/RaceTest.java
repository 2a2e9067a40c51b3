/*
 * Checks TDRGameActivity starting from the intent the menu builds, with extras overridden for each
 * case: a canvas race steered by touch, a GL race steered by multi-touch and keys, pausing,
 * quitting with Back, restarting, lap counting only through the checkpoints in order, a track
 * bitmap wider than tall, stopping the thread on destroy, and a failing race step. Most tests let
 * MenuRun.race bring the race to state 2, move the car with driveTo or driveLap, and read
 * LapTimer's fields while holding its lock when the game thread could change them. Private fields
 * such as physics and gameThread are reached with ReflectionHelpers.
 */
package com.qualevo.android.pocketracing;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.RectF;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;

import com.qualevo.android.library.game.Sprite;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.util.ReflectionHelpers;

/**
 * A race in TDRGameActivity, started with the intent the menu builds. The car is driven by placing it
 * (its world position is worldX, worldY) so that the physics' left probe lands in each checkpoint of
 * track 0, then in the start box.
 */
@RunWith(RobolectricTestRunner.class)
public class RaceTest extends MenuRun {

	@Test
	public void raceOnCanvasWithTouchCountsLapsFinishesAndReturnsToTheMenu() throws Exception {
		final LaunchActivity menu = startMenu();
		// Canvas drawing, control style 1 and two laps, so that a first lap can be checked in the
		// middle of the race.
		final Intent intent = raceIntent(menu).putExtra("use_gl", false).putExtra("controlstyle", 1)
				.putExtra("laps", (short) 2);
		final TDRGameActivity race = Robolectric.buildActivity(TDRGameActivity.class, intent).setup().get();
		final LapTimer timer = race.raceState;
		final Sprite car = timer.sprites[1];
		frames(40);
		assertEquals(0, timer.state);
		frames(30);
		assertEquals(2, timer.state);

		// Touches go to the input controller's view, whichever kind of view the race uses.
		final View view = race.inputController.getView();
		touch(view, MotionEvent.ACTION_DOWN, view.getWidth() - 1);
		frames(5);
		assertTrue(car.angle > 7290);
		touch(view, MotionEvent.ACTION_UP, view.getWidth() - 1);

		driveLap(timer, car);
		// After one lap the sector count has moved on to 1 and the race is still in state 2.
		assertEquals(1, timer.currentSector);
		assertEquals(2, timer.state);
		driveLap(timer, car);
		final Intent result = finish(race, 1);
		assertTrue(result.getBooleanExtra("cleanrace", false));

		// Passing the result back to the menu must add one entry to its times, with 2 laps and the
		// race's elapsed time.
		shadowOf(menu).receiveResult(intent, 1, result);
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
		assertEquals(1, menu.myTimes.length);
		assertEquals(2, menu.myTimes[0].laps);
		assertEquals(timer.getElapsedSeconds(), menu.myTimes[0].time, 0.001f);
	}

	@Test
	public void raceOnGlWithMultiTouchAndKeys() throws Exception {
		final Intent intent = raceIntent(startMenu()).putExtra("use_gl", true).putExtra("controlstyle", 2)
				.putExtra("keyboardon", true).putExtra("keyleft", KeyEvent.KEYCODE_A)
				.putExtra("keyright", KeyEvent.KEYCODE_D).putExtra("laps", (short) 1);
		final TDRGameActivity race = race(intent, 70);
		final LapTimer timer = race.raceState;
		final Sprite car = timer.sprites[1];

		final View view = race.inputController.getView();
		// A press at x = 1, the left edge, must lower the angle below 7290, the opposite of a
		// press at the right edge.
		touch(view, MotionEvent.ACTION_DOWN, 1);
		frames(5);
		assertTrue(car.angle < 7290);
		touch(view, MotionEvent.ACTION_UP, 1);
		frames(2);
		// The angle is taken after the touch is released, so that the rise that follows comes from
		// the D key alone.
		final float angle = car.angle;
		race.onKeyDown(KeyEvent.KEYCODE_D, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_D));
		frames(5);
		assertTrue(car.angle > angle);
		race.onKeyUp(KeyEvent.KEYCODE_D, new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_D));

		driveLap(timer, car);
		finish(race, 1);
		LapTimer.database.open();
		assertEquals(timer.getElapsedSeconds(), LapTimer.database.getBestTime((short) 0, (short) 1), 0.001f);
		LapTimer.database.close();
	}

	@Test
	public void menuPausesAndResumesAndBackTwiceQuits() throws Exception {
		final TDRGameActivity race = race(raceIntent(startMenu()), 80);
		final LapTimer timer = race.raceState;
		final Sprite car = timer.sprites[1];
		// The first MENU press pauses the race: in 60 frames the car's x stays exactly the same,
		// and a second press resumes it.
		key(race, KeyEvent.KEYCODE_MENU);
		final float x = car.worldX;
		frames(60);
		assertEquals(x, car.worldX, 0f);
		key(race, KeyEvent.KEYCODE_MENU);
		frames(5);
		assertTrue(car.worldX > x);
		// the paused second is not lap time
		assertTrue(timer.getLapSeconds() < 0.6f);

		// Two Back presses leave the race running; the third ends it with result code 6.
		key(race, KeyEvent.KEYCODE_BACK);
		key(race, KeyEvent.KEYCODE_BACK);
		assertFalse(race.isFinishing());
		key(race, KeyEvent.KEYCODE_BACK);
		assertTrue(race.isFinishing());
		assertEquals(6, shadowOf(race).getResultCode());
	}

	@Test
	public void restartButtonRestartsTheRace() throws Exception {
		final TDRGameActivity race = race(raceIntent(startMenu()), 70);
		final LapTimer timer = race.raceState;
		final Sprite car = timer.sprites[1];
		driveTo(timer, car, TrackData.sector0Rects[0]);
		// Reaching the first checkpoint sets triggerState to 1, so the restart below can be shown
		// to reset it.
		assertEquals(1, timer.triggerState);

		key(race, KeyEvent.KEYCODE_MENU);
		// A touch at the centre of confirmArea, with the menu open, restarts the race.
		final RectF restart = race.inputController.confirmArea;
		race.inputController.getView().dispatchTouchEvent(
				MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, restart.centerX(), restart.centerY(), 0));
		// The restart goes back to state 0 with no checkpoint triggered and the car at the track's
		// start offset, then reaches state 2 again 70 frames later with a new lap time.
		assertEquals(0, timer.state);
		assertEquals(0, timer.triggerState);
		assertEquals(TrackData.trackOffsetsX[0], car.worldX, 0f);
		frames(70);
		assertEquals(2, timer.state);
		assertTrue(timer.getLapSeconds() < 0.2f);
		race.onMenuOption(1);
	}

	@Test
	public void aRestartAfterTheLastCheckpointForgetsTheImprovement() throws Exception {
		final TDRGameActivity race = race(raceIntent(startMenu()).putExtra("laps", (short) 1), 70);
		final LapTimer timer = race.raceState;
		// Driving a whole lap of a one-lap race sets improved before the race can close.
		driveLap(timer, timer.sprites[1]);
		assertTrue(timer.improved);

		key(race, KeyEvent.KEYCODE_MENU);
		// Confirming from the menu restarts the race and must clear improved.
		race.onMenuConfirm();
		assertFalse(timer.improved);
		race.onMenuOption(1);
	}

	@Test
	public void aMaskWiderThanTallStillHoldsItsWalls() throws Exception {
		final TDRGameActivity race = race(raceIntent(startMenu()), 80);
		final Sprite car = race.raceState.sprites[1];
		// A 1024 by 512 bitmap filled with a single colour is put in place of the track bitmap.
		final Bitmap walls = Bitmap.createBitmap(1024, 512, Bitmap.Config.ARGB_8888);
		walls.eraseColor(Color.BLUE);
		final float x;
		synchronized (race.raceState) {
			// Set while holding the timer's lock, so the game thread never sees a step half done.
			ReflectionHelpers.<HapticTrackPhysics>getField(race, "physics").setTrackBitmap(walls);
			x = car.worldX;
		}
		frames(5);
		// After five frames the game thread must still be alive and the car must not have moved.
		assertTrue(ReflectionHelpers.<GameThread>getField(race, "gameThread").isAlive());
		assertEquals(x, car.worldX, 0f);
		race.onMenuOption(1);
	}

	@Test
	public void destroyingTheRaceStopsItsThread() throws Exception {
		final ActivityController<TDRGameActivity> controller =
				Robolectric.buildActivity(TDRGameActivity.class, raceIntent(startMenu())).setup();
		final GameThread thread = ReflectionHelpers.getField(controller.get(), "gameThread");
		frames(5);
		// The thread must no longer be alive as soon as destroy returns.
		controller.pause().stop().destroy();
		assertFalse(thread.isAlive());
	}

	@Test
	public void lapCountsOnlyThroughTheCheckpointsInOrder() throws Exception {
		final TDRGameActivity race = race(raceIntent(startMenu()), 70);
		final LapTimer timer = race.raceState;
		final Sprite car = timer.sprites[1];
		final Rect[] checkpoints = TrackData.sector0Rects;
		for (int i = 0; i < checkpoints.length; i++) {
			// Checkpoint 2 is skipped, so the lap that follows must not count.
			if (i != 2) {
				driveTo(timer, car, checkpoints[i]);
			}
		}
		// With a checkpoint missed, indicatorA is shown; crossing the start box leaves the sector
		// count at 0 and hides it again.
		assertTrue(timer.indicatorA.visible);
		driveTo(timer, car, new Rect(300, 300, 300, 300));
		driveTo(timer, car, TrackData.trackBounds[0]);
		assertEquals(0, timer.currentSector);
		assertFalse(timer.indicatorA.visible);

		// A full lap through every checkpoint in order then counts.
		driveLap(timer, car);
		assertEquals(1, timer.currentSector);
		race.onMenuOption(1);
	}

	@Test
	public void aFailingRaceStepEndsTheRaceWithResult5() throws Exception {
		final TDRGameActivity race = race(raceIntent(startMenu()), 70);
		final LapTimer timer = race.raceState;
		synchronized (timer) {
			// With recordA null the next race step fails, and the race must end with result code
			// 5.
			timer.recordA = null;
		}
		finish(race, 5);
	}

	private static void key(final Activity race, final int code) {
		// Only the key-down is sent, which is what the MENU and BACK handling in these tests
		// responds to.
		race.onKeyDown(code, new KeyEvent(KeyEvent.ACTION_DOWN, code));
	}
}
