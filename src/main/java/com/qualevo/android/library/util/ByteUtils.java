package com.qualevo.android.library.util;

/**
 * Byte array conversions and float formatting.
 */
public final class ByteUtils
{
	
	/**
	 * Reads an int.
	 * @param buffer Buffer to read the int from.
	 */
	public static final int readInt( final byte[] buffer )
	{
        // Big-endian from index 0. Only the top byte keeps its sign, so {0xFF, 0xFF, 0xFF, 0xFE}
        // gives -2. Needs at least 4 bytes.
        return ( buffer[0] << 24 ) + ( ( buffer[1] & 0xff ) << 16 ) + ( ( buffer[2] & 0xff ) << 8 ) + ( buffer[3] & 0xff );
    }
	
	/**
	 * Writes an int to a buffer.
	 * @param n      Integer to be written to a buffer.
	 * @param buffer Buffer where the bytes will be written to.
	 * @param offset Offset for which the buffer will start from when written to the buffer.
	 */
	public static final boolean writeInt( final int n, final byte[] buffer, final int offset )
	{
		// With fewer than 4 bytes after offset, nothing is written and false is returned.
		if (buffer.length-offset < 4)
		{
			return false;
		}
		
        // Big-endian, the order readInt expects.
        buffer[0 + offset] = (byte) (n >>> 24);
        buffer[1 + offset] = (byte) (n >>> 16);
        buffer[2 + offset] = (byte) (n >>> 8);
        buffer[3 + offset] = (byte) n;
        
        return true;
    }
		
	/**
	 * Reads a short.
	 * @param buffer Buffer to read the short from.
	 */
	public static final short readShort( final byte[] buffer )
	{
        // Big-endian, so {0x01, 0x02} gives 258.
        return (short) ( ( buffer[0] << 8 ) + ( buffer[1] & 0xff ) );
    }
	
	/**
	 * Reads a 16-bit value as a float.
	 * @param buffer Buffer to read the value from.
	 */
	public static final float readFixed16( final byte[] buffer )
	{
		// Big-endian signed whole units, the inverse of shortToBytes: {0x01, 0x02} gives 258.0
		// and {0xFF, 0xFE} gives -2.0.
		return (float) readShort( buffer );
	}

	/**
	 * Writes a single short to a buffer.
	 * @param n      Short to be written.
	 * @param buffer Buffer where the byte will be written.
	 * @param offset Offset for which the buffer will start from when written.
	 */
	public static final boolean writeShort( final short n, final byte[] buffer, final int offset )
	{
		// With fewer than 2 bytes after offset, nothing is written and false is returned.
		if (buffer.length-offset < 2)
		{
			return false;
		}
		
		buffer[0 + offset] = (byte) (n >>> 8);
        buffer[1 + offset] = (byte) n;
        return true;
    }
    

	/**
	 * Converts a short to a byte array.
	 * @param n Short to be converted to byte array.
	 * @return  Resulting byte array from short.
	 */
	public static final byte[] shortToBytes( final short n )
	{
		final byte[] shortData = new byte[2];
		// A 2-byte array always fits, so the result is not checked.
		writeShort( n, shortData, 0 );
		return shortData;
	}

	/**
	 * Reads a float.
	 * @param buffer Buffer to read the float from.
	 */
	public static float readFloat( final byte[] buffer )
	{
		int floatAsInt = 0;
		// Big-endian: buffer[0] fills the top 8 bits and buffer[3] the low 8.
		for (int i = 3, offset = 0; i>=0; --i, ++offset)
		{
			floatAsInt |= (buffer[ offset ] & 0xff)<<(8*i);
        }
		return Float.intBitsToFloat( floatAsInt );
    }

	/**
	 * Formats a float, cutting it to at most two decimal places.
	 * @param floatNum Float to be formatted.
	 * @return  Resulting string.
	 */
	public static String formatFloat( final float floatNum )
	{
		// Truncates without rounding: 3.14159f gives "3.14", while 1.5f stays "1.5".
		String fstr = floatNum + "";
		// truncate to two decimal places
		int index = fstr.indexOf('.');
		if (index != -1) {
			int decpoints = fstr.length()-(index+1);
			if (decpoints > 2) {
				fstr = fstr.substring(0, fstr.length()-(decpoints-2));
			}
		}
		return fstr;
	}
    
}
