/*
 * Draws single frames from a sprite sheet laid out as a grid, using the OpenGL ES draw-texture
 * extension. The constructor computes one crop rectangle per frame, and drawTexture selects one of
 * them before drawing. The grid is fixed at 36 frames of 50 by 50 pixels in rows of 9. The
 * frameWidth and frameHeight arguments set only width and height.
 */
package com.qualevo.android.library.game;

import javax.microedition.khronos.opengles.GL10;
import javax.microedition.khronos.opengles.GL11;
import javax.microedition.khronos.opengles.GL11Ext;

public class FrameSprite extends TextureSprite {

	protected final int totalFrames;
	protected final int columns; 
	protected final int frameWidth; 
	protected final int frameHeight;

	private final int[][] cropRects;

	public FrameSprite(final int[] drawables, final int frameWidth, final int frameHeight) {
		super(drawables);
		width = frameWidth;
		height = frameHeight;
		totalFrames = 36;
		columns = 9;
		this.frameWidth = 50;
		this.frameHeight = 50;
		centerX = 25f;
		centerY = 25f;
		int rowsAbove = 0;
		int startX = 0;
		cropRects = new int[totalFrames][4];
		// Frames run left to right and wrap every 9. For example, frame 10 lies in the second row,
		// so its crop is {50, 100, 50, -50}.
		for (int i = 0; i < totalFrames; i++) {
			if (i != 0 && ((i % columns) == 0)) {
				rowsAbove += this.frameHeight;
				startX = 0;
			}
			// crop rectangle: left, bottom, width, negative height (flipped vertically)
			cropRects[i] = new int[]{
					startX, 
					rowsAbove + this.frameHeight, 
					this.frameWidth, 
					-this.frameHeight};
			startX += this.frameWidth;
		}
	}

	@Override
	public final void drawTexture(final GL10 gl, final float x, final float y, final int frame) {
		// frame must be in 0..35, or cropRects throws ArrayIndexOutOfBoundsException. The drawn
		// size is always the fixed 50 by 50 frame.
		gl.glBindTexture(GL10.GL_TEXTURE_2D, textures[0]);
		((GL11)gl).glTexParameteriv(GL10.GL_TEXTURE_2D, GL11Ext.GL_TEXTURE_CROP_RECT_OES, cropRects[frame], 0);
		((GL11Ext)gl).glDrawTexfOES(x, y, 0, frameWidth, frameHeight);
	}

}
