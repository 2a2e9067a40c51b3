package com.qualevo.android.library.game;

/**
 * Position, size and motion of one thing on screen; the fields are public so the game loop can
 * read and write them without calls.
 */
public class Sprite {

	public float x;
	public float y;
	public float width;
	public float height;
	public float angle;
	public float speed;
	public float spin;
	public float worldX;
	public float worldY;

	public long timestamp;

	// Sprites start shown; callers hide the ones that wait for their turn.
	public boolean visible = true;

	/**
	 * GameRenderer sizes a sprite from its texture only while both are 0, so any size set
	 * beforehand is kept.
	 */
	public void setSize(final float width, final float height) {
		this.width = width;
		this.height = height;
	}

}
