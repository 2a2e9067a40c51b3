package com.qualevo.android.library.util;

import android.graphics.Paint;
import android.graphics.Rect;

import java.util.ArrayList;

import javax.microedition.khronos.opengles.GL10;
import javax.microedition.khronos.opengles.GL11;

/**
 * A font for TextDials: each symbol of the layout drawn once with a Paint into a TextureAtlas,
 * then every attached dial drawn glyph by glyph from it.
 */
public class GlyphSet extends NumberLayout
{

	// the 41 symbols NumberInput supports, in the order its digit indices count them
	private static final String ALL_SYMBOLS = "0123456789abcdefghijklmnopqrstuvwxyz.,-/+";

	/**
	 * Every symbol, at the paint's size plus padding, has to fit in this 256x256 atlas.
	 */
	private static final int ATLAS_SIZE = 256;

	private TextureAtlas atlas;

	// atlas sprite index of each symbol
	private int[] glyphs;

	// advance for characters the layout has no glyph for, such as a space
	private float blankWidth;

	private final ArrayList<TextDial> dials = new ArrayList<TextDial>();

	private final int[] viewport = new int[4];

	public GlyphSet()
	{
		this(ALL_SYMBOLS);
	}

	public GlyphSet(final String symbols)
	{
		super(symbols);
	}

	/**
	 * Draws every symbol with paint into a new atlas texture and uploads it.
	 */
	public void load(final GL10 gl, final Paint paint, final Rect padding)
	{
		atlas = new TextureAtlas(ATLAS_SIZE, ATLAS_SIZE, null, null, symbols);
		atlas.createTexture(gl);
		atlas.reset();
		glyphs = new int[symbols.length()];
		// glyphs[i] is the sprite of symbols.charAt(i), so a dial's digit index picks its glyph
		// directly.
		for (int i = 0; i < glyphs.length; i++)
		{
			glyphs[i] = atlas.addSprite(padding, String.valueOf(symbols.charAt(i)), paint);
		}
		atlas.upload(gl);
		// Measured with the same paint, so blanks match the size of the glyphs.
		blankWidth = paint.measureText(" ");
	}

	public void attach(final TextDial dial)
	{
		dials.add(dial);
	}

	/**
	 * Draws each attached visible dial left to right from its x, y. Empty slots (-1) take no
	 * room.
	 */
	public void draw(final GL10 gl)
	{
		// glDrawTexfOES works in window pixels, so the atlas only needs the viewport size
		gl.glGetIntegerv(GL11.GL_VIEWPORT, viewport, 0);
		atlas.beginDraw(gl, viewport[2], viewport[3]);
		final int count = dials.size();
		for (int i = 0; i < count; i++)
		{
			final TextDial dial = dials.get(i);
			if (!dial.visible)
			{
				continue;
			}
			float x = dial.x;
			for (int k = 0; k < dial.capacity; k++)
			{
				final int digit = dial.digits[k];
				if (digit == -1)
				{
					continue;
				}
				// Any other index the layout lacks advances by blankWidth without drawing.
				if (digit >= 0 && digit < glyphs.length)
				{
					// drawSprite returns the width it advanced, so the next glyph starts right
					// after this one.
					x += atlas.drawSprite(gl, x, dial.y, glyphs[digit]);
				}
				else
				{
					x += blankWidth;
				}
			}
		}
		atlas.endDraw(gl);
	}

	public void release(final GL10 gl)
	{
		// Does nothing when load never ran.
		if (atlas != null)
		{
			atlas.release(gl);
		}
	}
}
