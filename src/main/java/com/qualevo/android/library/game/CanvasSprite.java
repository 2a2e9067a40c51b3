package com.qualevo.android.library.game;

import android.graphics.Bitmap;
import android.graphics.Canvas;

/**
 * A sprite drawn from a bitmap on a Canvas; its size starts as the bitmap's size.
 */
public class CanvasSprite extends Sprite {

	protected final Bitmap bitmap;

	// no drawing depends on it
	protected final byte type;

	public CanvasSprite(final Bitmap bitmap, final byte type) {
		this.bitmap = bitmap;
		this.type = type;
		// The size starts as the bitmap's; RotatingSprite overwrites it after this constructor
		// runs.
		width = bitmap.getWidth();
		height = bitmap.getHeight();
	}

	/**
	 * Draws the bitmap with its top left corner at x, y, unless hidden.
	 */
	public void draw(final Canvas canvas) {
		if (visible) {
			canvas.drawBitmap(bitmap, x, y, null);
		}
	}

}
