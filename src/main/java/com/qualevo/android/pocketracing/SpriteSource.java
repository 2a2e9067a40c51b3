/*
 * Holds one sprite, drawn either as a GL texture or on a canvas, and positions it in world or
 * screen coordinates. activeSprite points at whichever form is in use, and every setter acts on
 * it. The no-argument constructor must therefore be followed by setSprite. The static screen size
 * and mirrored flag are shared by all instances.
 */
package com.qualevo.android.pocketracing;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.qualevo.android.library.game.CanvasSprite;
import com.qualevo.android.library.game.Sprite;
import com.qualevo.android.library.game.TextureSprite;

import java.io.IOException;
import java.io.InputStream;

public class SpriteSource {
	public static int screenWidth;
	public static int screenHeight;
	public static boolean mirrored = false;
	
	private static BitmapFactory.Options decodeOptions = new BitmapFactory.Options();
	
	protected TextureSprite textureSprite;
	protected CanvasSprite bitmapSprite;
	protected Sprite activeSprite;
	
	
	public SpriteSource() {}
	
	public SpriteSource(Context context, boolean isTexture, int[] drawables) {
		if (isTexture) {
			this.textureSprite = new TextureSprite(drawables);
			this.activeSprite = this.textureSprite;
		} else {
			// The canvas form uses only the first drawable.
			this.bitmapSprite = new CanvasSprite(loadBitmap(context, drawables[0]), (byte) 0);
			this.activeSprite = this.bitmapSprite;
		}
	}
	
	public static Bitmap loadBitmap(Context context, int resourceId) {
		Bitmap bitmap = null;
		// RGB_565 stores 16 bits per pixel with no alpha. Returns null when context is null, and
		// close errors are ignored.
		decodeOptions.inPreferredConfig = Bitmap.Config.RGB_565;
		if (context != null) {
			InputStream source = context.getResources().openRawResource(resourceId);
			try {
				bitmap = BitmapFactory.decodeStream(source, null, decodeOptions);
			} finally {
				try {
					source.close();
				} catch (IOException e) {}
			}
		}
		
		return bitmap;
	}
	
	public final TextureSprite getTextureSprite() {
		return this.textureSprite;
	}
	
	public final void setSize(float width, float height) {
		this.activeSprite.setSize(width, height);
	}
	
	public final void setStartPosition(int y) {
		this.activeSprite.worldX = 526;
		// Unless mirrored, the y argument is replaced by 762.
		if (!mirrored) {
			y = 762;
		}
		this.activeSprite.worldY = y;
	}
	
	public final void setScreenPosition(int x, int y) {
		this.activeSprite.x = x;
		if (!mirrored) {
			// Flips y to measure from the bottom: screenHeight 480, y 10 and height 64 give 406.
			// The size must be set before this call.
			y = screenHeight - y - (int)this.activeSprite.height;
		}
		this.activeSprite.y = y;
	}
	
	public final void setSprite(TextureSprite textureSprite, CanvasSprite bitmapSprite) {
		// A non-null texture wins, and the unused field keeps its previous sprite.
		if (textureSprite != null) {
			this.textureSprite = textureSprite;
			this.activeSprite = this.textureSprite;
		} else {
			this.bitmapSprite = bitmapSprite;
			this.activeSprite = this.bitmapSprite;
		}
	}
	
	public final void setVisible(boolean visible) {
		this.activeSprite.visible = visible;
	}
	
	public final CanvasSprite getBitmapSprite() {
		return this.bitmapSprite;
	}
	
	public final void setStartAngle() {
		this.activeSprite.angle = 18090.0f;
	}
}
