package com.qualevo.android.library.game;

import javax.microedition.khronos.opengles.GL10;

/**
 * A car drawn from a 36-frame rotation sheet, one frame for every 10 degrees, centred on x, y.
 */
public class RotatingTextureSprite extends FrameSprite {

	public RotatingTextureSprite(final int[] drawables, final int width, final int height) {
		super(drawables, width, height);
	}

	@Override
	public void draw(final GL10 gl) {
		// centerX and centerY shift the lower left corner so that x, y is the car's centre.
		drawTexture(gl, x - centerX, y - centerY, frameFor(angle));
	}

	/**
	 * The frame of the 36 that shows the given angle: the angle is taken modulo 360 (negative
	 * angles too) and rounded to the nearest 10 degrees, so 18090 gives frame 9 and 356 frame 0.
	 */
	static int frameFor(final float angle) {
		float a = angle % 360f;
		if (a < 0) {
			a += 360f;
		}
		// Adding 5 rounds to the nearest frame; 355 to 359 give 36, which the final modulo turns
		// into frame 0.
		return ((int) ((a + 5f) / 10f)) % 36;
	}

}
