package com.qualevo.android.library.game;

/**
 * The race's shared state: its sprites, its stage and the steering lock. State 0 waits at the start
 * for count seconds, 2 is racing and 3 finished.
 */
public class SpriteHolder {

	public Sprite[] sprites;

	public int state;

	public int count;

	// true while steering input is accepted
	private boolean locked;

	public final boolean isRunning() {
		return state == 2;
	}

	public final boolean getLocked() {
		return locked;
	}

	public final void setLocked(final boolean locked) {
		this.locked = locked;
	}

}
