package com.qualevo.android.library.game;

import android.media.AudioManager;
import android.media.SoundPool;

/**
 * Plays the game's sounds through a SoundPool: looping sounds, which start on their first volume
 * or rate change and then follow every change, and one-shot sounds. While disabled nothing plays.
 */
public class SoundManager {

	protected SoundEffect[] loopingSounds;
	protected SoundEffect[] oneShotSounds;

	private boolean enabled;
	private SoundPool soundPool;
	// the music stream's volume as a fraction of its maximum, read once in init
	private float streamVolume;

	public SoundManager(final SoundEffect[] loops, final SoundEffect[] oneShots) {
		loopingSounds = loops;
		oneShotSounds = oneShots;
	}

	public void setEnabled(final boolean enabled) {
		this.enabled = enabled;
	}

	public void init(final AudioManager audioManager, final SoundPool soundPool) {
		this.soundPool = soundPool;
		// Read once: a later change of the device volume is picked up only by another init. At
		// level 9 of 15 every sound is scaled by 0.6.
		streamVolume = (float) audioManager.getStreamVolume(AudioManager.STREAM_MUSIC)
				/ (float) audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
	}

	/**
	 * Starts loading every sound. SoundPool loads in the background; a sound asked for before it
	 * is ready does not play, and a loop is tried again on its next change.
	 */
	public void load() {
		for (int i = 0; i < loopingSounds.length; i++) {
			// load returns an id at once, before the sound is decoded.
			loopingSounds[i].soundId = soundPool.load(loopingSounds[i].descriptor, loopingSounds[i].priority);
		}
		for (int i = 0; i < oneShotSounds.length; i++) {
			oneShotSounds[i].soundId = soundPool.load(oneShotSounds[i].descriptor, oneShotSounds[i].priority);
		}
	}

	private boolean canPlay() {
		// Nothing plays before init or after release, which sets the pool back to null.
		return enabled && soundPool != null;
	}

	/**
	 * Plays one-shot sound number oneShot once at its own volume and rate.
	 */
	public void play(final int oneShot) {
		if (canPlay()) {
			final SoundEffect effect = oneShotSounds[oneShot];
			// An effect volume of 0.5 at a stream volume of 0.6 plays at 0.3 on both channels.
			final float volume = effect.volume * streamVolume;
			// Played once (loop 0). The stream id is kept so stopAll can stop it.
			effect.streamId = soundPool.play(effect.soundId, volume, volume, effect.priority, 0, effect.rate);
		}
	}

	private void startLoop(final SoundEffect effect) {
		final float volume = effect.volume * streamVolume;
		// the loop plays on (-1) until stopped; a pending rate goes in with it
		effect.streamId = soundPool.play(effect.soundId, volume, volume, effect.priority, -1, effect.rate);
		effect.rateChanged = false;
	}

	public void setVolume(final int loop, final float volume) {
		final SoundEffect effect = loopingSounds[loop];
		effect.volume = volume;
		if (!canPlay()) {
			return;
		}
		// With no stream, any volume change starts the loop, unless it has ended.
		if (effect.streamId == 0) {
			if (!effect.ended) {
				startLoop(effect);
			}
		} else {
			final float scaled = volume * streamVolume;
			soundPool.setVolume(effect.streamId, scaled, scaled);
			// A rate set while sounds were disabled reaches the playing stream here.
			if (effect.rateChanged) {
				soundPool.setRate(effect.streamId, effect.rate);
				effect.rateChanged = false;
			}
		}
	}

	public void setRate(final int loop, final float rate) {
		final SoundEffect effect = loopingSounds[loop];
		effect.rate = rate;
		// Marked before the canPlay check, so a rate set while disabled is still applied later.
		effect.rateChanged = true;
		if (!canPlay()) {
			return;
		}
		if (effect.streamId == 0) {
			// a fading loop is started only by its volume
			if (!effect.fade && !effect.ended) {
				startLoop(effect);
			}
		} else if (effect.fade) {
			// the sound is let go: it stops, and starts again on its next volume change if it
			// repeats
			soundPool.stop(effect.streamId);
			effect.streamId = 0;
			effect.ended = !effect.repeat;
		} else {
			soundPool.setRate(effect.streamId, rate);
			effect.rateChanged = false;
		}
	}

	/**
	 * Stops every playing sound; loops start again on their next change.
	 */
	public void stopAll() {
		if (soundPool == null) {
			return;
		}
		stop(loopingSounds);
		stop(oneShotSounds);
	}

	private void stop(final SoundEffect[] effects) {
		for (int i = 0; i < effects.length; i++) {
			if (effects[i].streamId != 0) {
				soundPool.stop(effects[i].streamId);
				effects[i].streamId = 0;
			}
		}
	}

	/**
	 * Goes back to the start sound: the loops stop and take their starting volume and rate again.
	 */
	public void update() {
		if (soundPool != null) {
			// The start values are restored even before init, when there is no pool to stop.
			stop(loopingSounds);
		}
		for (int i = 0; i < loopingSounds.length; i++) {
			loopingSounds[i].volume = loopingSounds[i].startVolume;
			loopingSounds[i].rate = loopingSounds[i].startRate;
			loopingSounds[i].rateChanged = false;
			// Clearing ended lets fading loops without repeat start again.
			loopingSounds[i].ended = false;
		}
	}

	/**
	 * Stops and unloads every sound and releases the pool; nothing plays afterwards.
	 */
	public void release() {
		if (soundPool == null) {
			return;
		}
		// Streams are stopped before their sounds are unloaded.
		stopAll();
		for (int i = 0; i < loopingSounds.length; i++) {
			soundPool.unload(loopingSounds[i].soundId);
		}
		for (int i = 0; i < oneShotSounds.length; i++) {
			soundPool.unload(oneShotSounds[i].soundId);
		}
		soundPool.release();
		// With the pool gone, canPlay is false and later calls do nothing until init is given a
		// new pool.
		soundPool = null;
	}

}
