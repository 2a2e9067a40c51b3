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
	private boolean inputEnabled;

	/**
	 * Only state 2 counts as running; waiting (0) and finished (3) do not.
	 */
	public final boolean isRunning() {
		return state == 2;
	}

	public final boolean isInputEnabled() {
		return inputEnabled;
	}

	public final void setInputEnabled(final boolean inputEnabled) {
		this.inputEnabled = inputEnabled;
	}

}
