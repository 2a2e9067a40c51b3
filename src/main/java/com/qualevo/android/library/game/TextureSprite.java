package com.qualevo.android.library.game;

import javax.microedition.khronos.opengles.GL10;
import javax.microedition.khronos.opengles.GL11;
import javax.microedition.khronos.opengles.GL11Ext;

/**
 * A sprite drawn from GL textures with the OES draw-texture extension. It keeps the drawable
 * resource ids; GameRenderer turns them into textures when its surface is created.
 */
public class TextureSprite extends Sprite {

	// drawable resource ids, one per texture
	protected final int[] drawables;

	// GL texture names, filled by GameRenderer in the same order as drawables
	public int[] textures;

	public float centerX;
	public float centerY;

	// crop rectangle of each whole texture, set by GameRenderer from the decoded bitmap size
	int[][] crops;

	public TextureSprite(final int[] drawables) {
		this.drawables = drawables;
	}

	/**
	 * Draws this sprite at its own position; GameRenderer calls it for each visible sprite.
	 */
	public void draw(final GL10 gl) {
		// A plain sprite always shows its first texture.
		drawTexture(gl, x, y, 0);
	}

	/**
	 * Draws the whole of textures[frame] with its lower left corner at x, y, stretched to width
	 * and height.
	 */
	public void drawTexture(final GL10 gl, final float x, final float y, final int frame) {
		// textures and crops are null until GameRenderer has loaded this sprite, so this must run
		// after its surface is created. The extension draws in window pixels, not through the
		// projection.
		gl.glBindTexture(GL10.GL_TEXTURE_2D, textures[frame]);
		((GL11)gl).glTexParameteriv(GL10.GL_TEXTURE_2D, GL11Ext.GL_TEXTURE_CROP_RECT_OES, crops[frame], 0);
		((GL11Ext)gl).glDrawTexfOES(x, y, 0, width, height);
	}

}
