package com.qualevo.android.library.util;

/**
 * A NumberInput shown on screen: its GlyphSet draws its digits from x, y while it is visible.
 */
public class TextDial extends NumberInput
{

	/**
	 * Where GlyphSet starts drawing the first slot; later slots follow to the right.
	 */
	public float   x;

	public float   y;

	/**
	 * Starts false: a new dial is not drawn until it is shown.
	 */
	public boolean visible;

	public TextDial(final int capacity, final GlyphSet glyphs)
	{
		super(capacity, glyphs);
	}

	/**
	 * @param capacity		Number of digits for capacity.
	 * @param firstSymbol	Symbol index shown in the first slot, or -1 for none.
	 * @param glyphs		Glyph set the symbol indices refer to.
	 */
	public TextDial(final int capacity, final int firstSymbol, final GlyphSet glyphs)
	{
		super(capacity, firstSymbol, glyphs);
	}
}
