package com.qualevo.android.library.game;

import android.content.res.AssetFileDescriptor;

/**
 * Builds a SoundEffect: the sound file, its priority and volume, and optionally fade, repeat and
 * a playback rate other than 1.
 */
public class SoundEffectBuilder {

	private final AssetFileDescriptor descriptor;
	private final int priority;
	private final float volume;
	/**
	 * Rate 1 is normal speed; SoundPool takes rates from 0.5 to 2.
	 */
	private float rate = 1.0f;
	private boolean fade;
	private boolean repeat;

	public SoundEffectBuilder(final AssetFileDescriptor descriptor, final int priority, final float volume) {
		this.descriptor = descriptor;
		this.priority = priority;
		this.volume = volume;
	}

	public SoundEffectBuilder withFade() {
		fade = true;
		return this;
	}

	public SoundEffectBuilder withRepeat() {
		repeat = true;
		return this;
	}

	public SoundEffectBuilder withRate(final float rate) {
		this.rate = rate;
		return this;
	}

	/**
	 * Each call makes a separate effect with its own stream state, so one builder can make several
	 * independent sounds.
	 */
	public SoundEffect build() {
		return new SoundEffect(descriptor, priority, volume, rate, fade, repeat);
	}

}
