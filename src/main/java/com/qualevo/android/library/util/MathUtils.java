package com.qualevo.android.library.util;

public final class MathUtils
{
		
	/**
	 * Rounds up to the next power of two.
	 * @param x Integer to round up.
	 * @return  Smallest power of two not below x.
	 */
	public static int nextPowerOfTwo( int x )
	{
		// Decrementing first keeps exact powers: 5 gives 8, 8 stays 8, and 0 gives 0.
		x--;
		x |= x >> 1; // handle  2 bit numbers
		x |= x >> 2; // handle  4 bit numbers
		x |= x >> 4; // handle  8 bit numbers
		x |= x >> 8; // handle 16 bit numbers
		x |= x >> 16; // handle 32 bit numbers
		x++;
		return x;
	}
	
}
