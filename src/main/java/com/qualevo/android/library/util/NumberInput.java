package com.qualevo.android.library.util;

/**
 * Store number input as array of digit indices.
 */
public class NumberInput
{

	public final int capacity;

	public int[]    digits;

	public int      length;

	public float    minValue;

	public float    maxValue;

	public boolean  changed;

	private boolean signed;

	private final String symbols;

	private final int radix;

	private final int baseOffset;

	private final NumberLayout layout;

	private float lastValue;

	private int lastIndex;

	public NumberInput( final int capacity, final NumberLayout layout )
	{
		this( capacity, -1, layout );

	}

	/**
	 * Constructor
	 * 
	 * @param capacity 		Number of digits for capacity.
	 * @param firstSymbol	Symbol stored in the first slot, or -1 for none.
	 * @param layout		Number layout for labels. 
	 */
	public NumberInput(final int capacity, final int firstSymbol, final NumberLayout layout)
	{
		this.layout = layout;
		this.symbols = layout.symbols;
		this.radix = layout.radix;
		// Counts how many of the 41 supported symbols the layout omits; a 16-symbol layout gives
		// 25.
		this.baseOffset = "0123456789abcdefghijklmnopqrstuvwxyz.,-/+".length() - symbols.length();

		// With a first symbol, slot 0 is reserved and every setter starts writing at slot 1.
		signed = (firstSymbol != -1);
		this.capacity = capacity;

		digits = new int[this.capacity];
		for (int i = 0; i < this.capacity; i++)
		{
			if (signed && i == 0)
			{
				digits[i] = firstSymbol;
			}
			else
			{
				digits[i] = -1;
			}
		}
		length = 0;
		minValue = 0;
		maxValue = 0;
	}
	
	/**
	 * Internal method that takes a character and returns an integer.
	 * 
	 * @param c Character to map.
	 * @return 	Integer that current character maps to.
	 */
	private int charToDigit(final char c)
	{
        int n;
        // Punctuation maps through the layout; other characters map by char code.
        if ( c == '.' ) n = layout.dot;
        else if ( c == ',' ) n = layout.comma;
        else if ( c == '/' ) n = layout.slash;
        else if ( c == '-' ) n = layout.minus;
        else if ( c == '+' ) n = layout.plus;
        else
        {
	        if ( c < 58 )
	        	// '0'..'9' map to 0..9
	        	n = c - 48;
	        else
	        {
	             char upper; // uppercase character
	             // Lowercase is shifted to uppercase, so 'a' and 'A' both give 10, or 0 when radix
	             // is 2.
	             upper = c > 96 ? (char) (c - 32) : c; 
	             n = ((radix == 2) ? upper - 65 : upper - 55);
	        }
        }
        
        return n;
    }

	/**
	 * Count number of digits in an int
	 * @param val Integer to get count of digits of.
	 * @return    Count of number of digits.
	 */
	private static final int countDigits( final int val )
	{
		// Counts up to 5 digits: 123 gives 3, and 0 or any negative gives 1.
		int numDigits = 1;
		if (val > 9)
			numDigits++;
		if (val > 99)
			numDigits++;
		if (val > 999)
			numDigits++;
		if (val > 9999)
			numDigits++;
		return numDigits;
	}

	private void clearState()
	{
		// -1 marks that no value is cached.
		lastIndex = -1;
		lastValue = -1;
	}

	/**
	 * <b>Sets the number input to the value of the argument.</b>
	 * <p>
	 * Neither <code>setValue</code> nor <code>setText</code> nor
	 * <code>setChars</code> will change the capacity of this
	 * <code>NumberInput</code> buffer.
	 * 
	 * @param value
	 *            the new value.
	 * 
	 * @param precision
	 *            the max precision to use on floating point values
	 * 
	 */
	public boolean setValue(final float value, final int precision)
	{
		// A positive value equal to lastValue leaves the digits as they are and returns true.
		if (value > 0 && lastValue == value)
		{
			lastIndex = -1;
			return true;
		}

		int k = 0;
		if (signed)
		{
			++k;
		}

		float f = value;
		if (value < 0)
		{
			digits[k] = layout.minus;
			f = -value;
			++k;
		}

		// The cast truncates: 12.34 gives intpart 12 and f about 0.34.
		int intpart = (int) f;

		f -= intpart;
		int scale = 1;
		for (int i = 0; i < precision; ++i)
		{
			f *= 10.0f;
			scale *= 10;
		}
		// Decimals that round up to a whole carry into the integer part: 59.96 at precision 1
		// gives 60.0.
		int decimals = Math.round(f);
		if (decimals >= scale)
		{
			decimals -= scale;
			++intpart;
		}
		final int numIntpartDigits = countDigits(intpart);
		final int decpart = (int) f;
		int decparts = countDigits(decpart);
		// Short decimal parts are padded with leading zeros: 0.05 at precision 2 writes "05".
		if (decparts < precision)
		{
			decparts = precision;
		}

		// The 1 is the dot. -12.34 at precision 2, unsigned, needs 6 slots.
		if (k + 1 + numIntpartDigits + decparts > capacity)
		{
			// this won't fit
			return false;
		}

		// Filled right to left, least significant digit first.
		for (int i = numIntpartDigits - 1, val = intpart; i >= 0; --i)
		{
			digits[k + i] = val % 10;
			val /= 10;
		}
		k += numIntpartDigits;

		digits[k++] = layout.dot;

		// Decimals come from f rounded to nearest, written right to left.
		for (int i = decparts - 1, val = decimals; i >= 0; --i)
		{
			digits[k + i] = val % 10;
			val /= 10;
		}
		k += decparts;
		// length includes the reserved first slot when signed.
		length = k;

		// Unused slots go back to -1.
		while (k < capacity)
		{
			digits[k++] = -1;
		}
		return true;
	}

	/**
	 * <b>Sets the number input to the text of the argument.</b>
	 * <p>
	 * Supported digits: <code><span style="color:blue">abcdefghijklmnopqrstuvwxyz.,-/+0123456789</span></code>
	 * <p>
	 * Neither <code>setValue</code> nor <code>setText</code> nor
	 * <code>setChars</code> will change the capacity of this
	 * <code>NumberInput</code> buffer.
	 * 
	 * @param text
	 *            the new text.
	 * 
	 */
	public boolean setText(final String text)
	{
		clearState();
		length = 0;
		int i = 0;
		if (signed)
		{
			++i;
		}
		// Slot i takes text char i, so with a first symbol charAt(0) is skipped. Characters beyond
		// capacity are dropped.
		for (; i < capacity; ++i)
		{
			if (i < text.length())
			{
				digits[i] = charToDigit(text.charAt(i));
				++length;

			}
			else
			{
				digits[i] = -1;
			}
		}
		return true;
	}

	/**
	 * <b>Sets the number input to the char array.</b>
	 * <p>
	 * Supported digits: <code><span style="color:blue">abcdefghijklmnopqrstuvwxyz.,-/+0123456789</span></code>
	 * <p>
	 * Neither <code>setValue</code> nor <code>setText</code> nor
	 * <code>setChars</code> will change the capacity of this
	 * <code>NumberInput</code> buffer.
	 * 
	 * @param chars
	 *            the new char array.
	 * 
	 */
	public boolean setChars(final char[] chars)
	{
		clearState();
		length = 0;
		int i = 0;
		if (signed)
		{
			++i;
		}
		// Same slot rule as setText: index i of chars goes to slot i.
		for (; i < capacity; ++i)
		{
			if (i < chars.length)
			{
				digits[i] = charToDigit(chars[i]);
				++length;

			}
			else
			{
				digits[i] = -1;
			}
		}
		return true;
	}
}
