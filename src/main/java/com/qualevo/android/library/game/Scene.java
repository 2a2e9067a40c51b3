package com.qualevo.android.library.game;

import android.graphics.Canvas;
import android.graphics.Color;

/**
 * A Canvas scene: clears the canvas and draws its sprites in order, so later sprites sit on top.
 */
public class Scene {

	protected CanvasSprite[] sprites;

	public void setSprites(final CanvasSprite[] sprites) {
		this.sprites = sprites;
	}

	/**
	 * Called once the surface exists, before the first draw.
	 */
	public void onStart() {
	}

	public void draw(final Canvas canvas) {
		// Clearing every frame leaves no trace of sprites that moved or were hidden.
		canvas.drawColor(Color.BLACK);
		if (sprites != null) {
			for (int i = 0; i < sprites.length; i++) {
				if (sprites[i].visible) {
					sprites[i].draw(canvas);
				}
			}
		}
	}

}
