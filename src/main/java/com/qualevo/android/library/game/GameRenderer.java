package com.qualevo.android.library.game;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.opengl.GLSurfaceView;
import android.opengl.GLUtils;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

/**
 * Draws texture sprites in a pixel-sized orthographic view. Textures are made from each sprite's
 * drawables whenever the surface is created, since GL drops them with the surface.
 */
public class GameRenderer implements GLSurfaceView.Renderer {

	protected final Context context;

	protected TextureSprite[] sprites;

	// set by the view when it pauses; cleared once the surface is back
	public boolean surfacePaused;

	private static final BitmapFactory.Options decodeOptions = new BitmapFactory.Options();
	static {
		// Textures and track masks are used pixel for pixel, never scaled for the density.
		decodeOptions.inScaled = false;
	}

	public GameRenderer(final Context context) {
		this.context = context;
	}

	public void setSprites(final TextureSprite[] sprites) {
		this.sprites = sprites;
	}

	/**
	 * Decodes a drawable at its own pixel size; null when it cannot be decoded.
	 */
	public static Bitmap decodeResource(final Context context, final int resourceId) {
		return BitmapFactory.decodeResource(context.getResources(), resourceId, decodeOptions);
	}

	public void onSurfaceCreated(final GL10 gl, final EGLConfig config) {
		// Fixed 2D state for every frame: no depth test, flat shading, and alpha blending for
		// textures.
		gl.glDisable(GL10.GL_DITHER);
		gl.glDisable(GL10.GL_DEPTH_TEST);
		gl.glClearColor(0f, 0f, 0f, 1f);
		gl.glShadeModel(GL10.GL_FLAT);
		gl.glEnable(GL10.GL_TEXTURE_2D);
		// ghost cars carry alpha
		gl.glEnable(GL10.GL_BLEND);
		gl.glBlendFunc(GL10.GL_SRC_ALPHA, GL10.GL_ONE_MINUS_SRC_ALPHA);
		// MODULATE with an opaque white colour leaves each texel's colour and alpha as they are.
		gl.glTexEnvf(GL10.GL_TEXTURE_ENV, GL10.GL_TEXTURE_ENV_MODE, GL10.GL_MODULATE);
		gl.glColor4f(1f, 1f, 1f, 1f);

		if (sprites != null) {
			for (int i = 0; i < sprites.length; i++) {
				loadTextures(gl, sprites[i]);
			}
		}
		// The textures are back, so frames may draw the sprites again.
		surfacePaused = false;
	}

	/**
	 * Replaces the sprite's texture names and crops with new ones, one per drawable. Each bitmap
	 * is recycled once uploaded, because GL keeps its own copy.
	 */
	private void loadTextures(final GL10 gl, final TextureSprite sprite) {
		final int count = sprite.drawables.length;
		sprite.textures = new int[count];
		sprite.crops = new int[count][];
		gl.glGenTextures(count, sprite.textures, 0);
		for (int i = 0; i < count; i++) {
			final Bitmap bitmap = decodeResource(context, sprite.drawables[i]);
			gl.glBindTexture(GL10.GL_TEXTURE_2D, sprite.textures[i]);
			// Linear filtering smooths stretched frames; clamping keeps edge pixels from blending
			// with the opposite edge.
			gl.glTexParameterf(GL10.GL_TEXTURE_2D, GL10.GL_TEXTURE_MIN_FILTER, GL10.GL_LINEAR);
			gl.glTexParameterf(GL10.GL_TEXTURE_2D, GL10.GL_TEXTURE_MAG_FILTER, GL10.GL_LINEAR);
			gl.glTexParameterf(GL10.GL_TEXTURE_2D, GL10.GL_TEXTURE_WRAP_S, GL10.GL_CLAMP_TO_EDGE);
			gl.glTexParameterf(GL10.GL_TEXTURE_2D, GL10.GL_TEXTURE_WRAP_T, GL10.GL_CLAMP_TO_EDGE);
			GLUtils.texImage2D(GL10.GL_TEXTURE_2D, 0, bitmap, 0);
			final int w = bitmap.getWidth();
			final int h = bitmap.getHeight();
			// left, bottom, width, negative height: the bitmap's top row is drawn at the top
			sprite.crops[i] = new int[]{0, h, w, -h};
			// a sprite nobody sized is drawn at its texture's size
			if (sprite.width == 0 && sprite.height == 0) {
				sprite.setSize(w, h);
			}
			bitmap.recycle();
		}
	}

	/**
	 * Rebuilds the projection for the new size, so sprite positions are window pixels.
	 */
	public void onSurfaceChanged(final GL10 gl, final int width, final int height) {
		gl.glViewport(0, 0, width, height);
		gl.glMatrixMode(GL10.GL_PROJECTION);
		gl.glLoadIdentity();
		// one unit per pixel, origin at the lower left
		gl.glOrthof(0f, width, 0f, height, -1f, 1f);
		gl.glMatrixMode(GL10.GL_MODELVIEW);
		gl.glLoadIdentity();
		surfacePaused = false;
	}

	public void onDrawFrame(final GL10 gl) {
		gl.glClear(GL10.GL_COLOR_BUFFER_BIT);
		// While paused the screen is only cleared to black.
		if (!surfacePaused) {
			drawSprites(gl);
		}
	}

	/**
	 * Draws the visible sprites in order, so later sprites sit on top.
	 */
	public void drawSprites(final GL10 gl) {
		if (sprites != null) {
			for (int i = 0; i < sprites.length; i++) {
				if (sprites[i].visible) {
					sprites[i].draw(gl);
				}
			}
		}
	}

}
