package com.qualevo.android.library.util;

/**
 * The symbols a number display can show, in slot order, and where its punctuation sits among
 * them. Digits come first, then letters, so a digit or letter's index is its value.
 */
public class NumberLayout
{

	public final String symbols;

	// how many digits and letters lead the symbols: 10 for "0123456789.,-/+", 36 for all 41
	public final int radix;

	// indices of these characters in symbols, or -1 where the layout lacks them
	public final int dot;
	public final int comma;
	public final int slash;
	public final int minus;
	public final int plus;

	public NumberLayout(final String symbols)
	{
		this.symbols = symbols;
		int n = 0;
		// Counting stops at the first symbol that is neither letter nor digit, so letters after
		// punctuation do not count toward radix.
		while (n < symbols.length() && Character.isLetterOrDigit(symbols.charAt(n)))
		{
			n++;
		}
		radix = n;
		// indexOf gives the first occurrence only.
		dot = symbols.indexOf('.');
		comma = symbols.indexOf(',');
		slash = symbols.indexOf('/');
		minus = symbols.indexOf('-');
		plus = symbols.indexOf('+');
	}
}
