package com.qualevo.android.pocketracing;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.media.SoundPool;

import com.dortara.uhl.EffectHandle;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowSoundPool;

/**
 * A race's haptic effects reach the vibration device only with vibration on, and its sounds play
 * only with sound on.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = EffectsTest.PlayedSounds.class)
public class EffectsTest extends MenuRun {

	/**
	 * Robolectric's ShadowSoundPool, also keeping what every pool played: the game's pool is its
	 * own, and sounds loaded from asset descriptors all have id 0, so the shadow's lists by path or
	 * resource miss them.
	 */
	@Implements(SoundPool.class)
	public static class PlayedSounds extends ShadowSoundPool {
		/**
		 * Static, so plays from every SoundPool land in one list. Copy-on-write because the game
		 * thread may add plays while the test streams over the list.
		 */
		static final List<Playback> played = new CopyOnWriteArrayList<Playback>();

		@Override
		protected int _play(int soundId, float left, float right, int priority, int loop, float rate) {
			// The play is kept before the shadow runs, whatever the shadow returns.
			played.add(new Playback(soundId, left, right, priority, loop, rate));
			return super._play(soundId, left, right, priority, loop, rate);
		}
	}

	@Before
	public void clearSounds() {
		// The list outlives each test, so one test's sounds would otherwise count in the next.
		PlayedSounds.played.clear();
	}

	@Test
	public void vibratesOnlyWhenVibrationIsOn() throws Exception {
		Intent intent = raceIntent(startMenu());
		assertTrue(intent.getBooleanExtra("vibe_on", false));
		final TDRGameActivity game = race(intent, 110);
		final List<Integer> magnitudes = new ArrayList<Integer>();
		// Read before finishRace, while the race's effects are still playing.
		for (final EffectHandle effect : LaunchActivity.vibeDevice.getPlayingEffects()) {
			magnitudes.add(effect.getMagnitude());
		}
		game.finishRace();
		// the pulse follows the car's speed: 100 standing, up to 1000 at top speed
		assertTrue("magnitudes " + magnitudes, magnitudes.stream().anyMatch(m -> m > 100 && m < 5000));

		intent = raceIntent(startMenu(), R.id.vibeButton);
		assertFalse(intent.getBooleanExtra("vibe_on", true));
		race(intent, 110).finishRace();
		assertEquals(0, LaunchActivity.vibeDevice.getPlayedCount());
	}

	@Test
	public void playsSoundsOnlyWhenSoundIsOn() throws Exception {
		Intent intent = raceIntent(startMenu());
		assertTrue(intent.getBooleanExtra("sound_on", false));
		race(intent, 110).finishRace();
		// "go" once at the start, and the engine's loop
		assertTrue(PlayedSounds.played.stream().anyMatch(p -> p.loop == 0 && p.priority == 2));
		assertTrue(PlayedSounds.played.stream().anyMatch(p -> p.loop == -1));

		// Without this, the sound-on race's plays would make the size below non-zero.
		PlayedSounds.played.clear();
		intent = raceIntent(startMenu(), R.id.soundButton);
		assertFalse(intent.getBooleanExtra("sound_on", true));
		race(intent, 110).finishRace();
		// Nothing at all may reach any pool when sound is off, not even the start sound.
		assertEquals(0, PlayedSounds.played.size());
	}
}
