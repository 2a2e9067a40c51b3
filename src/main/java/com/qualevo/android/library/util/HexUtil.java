package com.qualevo.android.library.util;

/**
 * Hex text of byte arrays.
 */
public final class HexUtil
{

	private static final char[] DIGITS = "0123456789abcdef".toCharArray();

	/**
	 * Two lower-case hex digits per byte, first byte first: {0x0A, (byte) 0xFF} gives "0aff".
	 */
	public static String toHex(final byte[] bytes)
	{
		final char[] text = new char[bytes.length * 2];
		for (int i = 0; i < bytes.length; i++)
		{
			// The mask drops the sign bits that >> copies from negative bytes: (byte) 0xFF >> 4 is
			// -1 before masking.
			text[2 * i] = DIGITS[(bytes[i] >> 4) & 0x0f];
			text[2 * i + 1] = DIGITS[bytes[i] & 0x0f];
		}
		return new String(text);
	}
}
