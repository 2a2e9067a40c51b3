/*
 * Runs one lap of the race in TDRGameActivity1_5, starting from the intent the menu builds but
 * with its target class swapped. It checks that the race is still in state 0 after 40 frames and
 * in state 2 after 70, that a press at the view's right edge turns the car, and that a lap driven
 * with MenuRun.driveLap ends the race cleanly with result 1 and stores the elapsed time as the
 * best time for track 0 over one lap.
 */
package com.qualevo.android.pocketracing;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.MotionEvent;

import com.qualevo.android.library.game.Sprite;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * The race of RaceTest in TDRGameActivity1_5, the GL activity the menu starts on SDKs below 5.
 */
@RunWith(RobolectricTestRunner.class)
public class RaceGl15Test extends MenuRun {

	@Test
	public void raceRunsInTheGl15Activity() throws Exception {
		final LaunchActivity menu = startMenu();
		// With one lap, a single driveLap is enough for the race to end.
		final Intent intent = raceIntent(menu).setClass(menu, TDRGameActivity1_5.class).putExtra("laps", (short) 1);
		final TDRGameActivity1_5 race = Robolectric.buildActivity(TDRGameActivity1_5.class, intent).setup().get();
		final LapTimer timer = race.state;
		final Sprite car = timer.sprites[1];
		// At 16 ms a frame, 40 frames (640 ms of clock) still fall within the start wait, and 70
		// frames are past it.
		frames(40);
		assertEquals(0, timer.state);
		frames(30);
		assertEquals(2, timer.state);

		touch(race.gameView, MotionEvent.ACTION_DOWN, race.gameView.getWidth() - 1);
		frames(5);
		// Holding the right edge for five frames must raise the angle past 7290.
		assertTrue(car.angle > 7290);
		touch(race.gameView, MotionEvent.ACTION_UP, race.gameView.getWidth() - 1);

		driveLap(timer, car);
		// finish waits up to 300 frames for the activity to close with result 1.
		assertTrue(finish(race, 1).getBooleanExtra("cleanrace", false));
		LapTimer.database.open();
		assertEquals(timer.getElapsedSeconds(), LapTimer.database.getBestTime((short) 0, (short) 1), 0.001f);
		LapTimer.database.close();
	}
}
