package com.qualevo.android.library.game;

import android.content.res.AssetFileDescriptor;

/**
 * One sound and how it plays; made by SoundEffectBuilder and played by SoundManager.
 */
public class SoundEffect {

	// where the sound is read from when the manager loads it
	public final AssetFileDescriptor descriptor;
	public final int priority;

	// current volume (0 to 1) and playback rate (0.5 to 2)
	public float volume;
	public float rate;
	// set when rate changed while the sound was not playing; the rate is applied when it plays
	public boolean rateChanged;

	// a looping sound with fade stops when its rate is changed (it is let go), until its next
	// volume change starts it again
	public final boolean fade;
	// a looping sound with repeat may start again after fading out; without it, it stays off
	// until the manager's update
	public final boolean repeat;

	// the volume and rate it was built with, restored by SoundManager.update
	final float startVolume;
	final float startRate;

	// SoundPool ids: the loaded sound, and its playing stream (0 while not playing)
	public int soundId;
	/**
	 * SoundManager treats 0 as no stream; SoundPool.play also returns 0 when it fails.
	 */
	public int streamId;

	// a fading loop without repeat that has faded out
	boolean ended;

	/**
	 * Package-private: effects are made by SoundEffectBuilder. The starting volume and rate are
	 * kept so update can restore them.
	 */
	SoundEffect(final AssetFileDescriptor descriptor, final int priority, final float volume,
			final float rate, final boolean fade, final boolean repeat) {
		this.descriptor = descriptor;
		this.priority = priority;
		this.volume = volume;
		this.rate = rate;
		this.fade = fade;
		this.repeat = repeat;
		this.startVolume = volume;
		this.startRate = rate;
	}

}
