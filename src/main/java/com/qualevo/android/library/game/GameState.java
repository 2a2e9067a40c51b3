package com.qualevo.android.library.game;

/**
 * Base of the game's simulation: it works on a sprite holder and plays its sounds through a
 * sound manager.
 */
public class GameState {

	protected final SpriteHolder holder;

	protected SoundManager soundManager;

	/**
	 * The sound manager stays null until setSoundManager is called.
	 */
	public GameState(final SpriteHolder holder) {
		this.holder = holder;
	}

	public void setSoundManager(final SoundManager soundManager) {
		this.soundManager = soundManager;
	}

}
