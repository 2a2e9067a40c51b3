package com.qualevo.android.library.util;

import android.content.res.Resources;

/**
 * Screen density scaling.
 */
public final class ScaleUtil
{

	/**
	 * The pixel size of a value given for a medium-density (160 dpi) screen; 450 gives 675 at
	 * density 1.5.
	 */
	public static int scale(final int value)
	{
		// Uses the system display metrics; rounds half up, so 1 at density 1.5 gives 2.
		return Math.round(value * Resources.getSystem().getDisplayMetrics().density);
	}
}
