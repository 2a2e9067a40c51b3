package com.qualevo.android.pocketracing;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.media.SoundPool;
import android.os.Looper;

import com.dortara.uhl.EffectHandle;
import com.sun.net.httpserver.HttpServer;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import lapserver.LapServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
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
public class EffectsTest {

	/**
	 * Robolectric's ShadowSoundPool, also keeping what every pool played: the game's pool is its
	 * own, and sounds loaded from asset descriptors all have id 0, so the shadow's lists by path or
	 * resource miss them.
	 */
	@Implements(SoundPool.class)
	public static class PlayedSounds extends ShadowSoundPool {
		static final List<Playback> played = new CopyOnWriteArrayList<Playback>();

		@Override
		protected int _play(int soundId, float left, float right, int priority, int loop, float rate) {
			played.add(new Playback(soundId, left, right, priority, loop, rate));
			return super._play(soundId, left, right, priority, loop, rate);
		}
	}

	private HttpServer server;

	@Before
	public void startServer() throws Exception {
		server = LapServer.start(0);
		System.setProperty("httpposter.base", "http://127.0.0.1:" + server.getAddress().getPort());
		PlayedSounds.played.clear();
	}

	@After
	public void stopServer() {
		server.stop(0);
		System.clearProperty("httpposter.base");
	}

	@Test
	public void vibratesOnlyWhenVibrationIsOn() throws Exception {
		Intent intent = raceIntent();
		assertTrue(intent.getBooleanExtra("vibe_on", false));
		final TDRGameActivity game = race(intent);
		final List<Integer> magnitudes = new ArrayList<Integer>();
		for (final EffectHandle effect : LaunchActivity.vibeDevice.getPlayingEffects()) {
			magnitudes.add(effect.getMagnitude());
		}
		game.finishRace();
		// the pulse follows the car's speed: 100 standing, up to 1000 at top speed
		assertTrue("magnitudes " + magnitudes, magnitudes.stream().anyMatch(m -> m > 100 && m < 5000));

		intent = raceIntent(R.id.vibeButton);
		assertFalse(intent.getBooleanExtra("vibe_on", true));
		race(intent).finishRace();
		assertEquals(0, LaunchActivity.vibeDevice.getPlayedCount());
	}

	@Test
	public void playsSoundsOnlyWhenSoundIsOn() throws Exception {
		Intent intent = raceIntent();
		assertTrue(intent.getBooleanExtra("sound_on", false));
		race(intent).finishRace();
		// "go" once at the start, and the engine's loop
		assertTrue(PlayedSounds.played.stream().anyMatch(p -> p.loop == 0 && p.priority == 2));
		assertTrue(PlayedSounds.played.stream().anyMatch(p -> p.loop == -1));

		PlayedSounds.played.clear();
		intent = raceIntent(R.id.soundButton);
		assertFalse(intent.getBooleanExtra("sound_on", true));
		race(intent).finishRace();
		assertEquals(0, PlayedSounds.played.size());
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
