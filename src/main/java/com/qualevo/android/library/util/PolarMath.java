package com.qualevo.android.library.util;

import android.graphics.PointF;

/**
 * Polar <--> Cartesian math.
 */
public final class PolarMath
{
	
    /**
     * Sets a point from a polar position.
     * @param theta PointF's angle.
     * @param len   Length (modulus) of the point.
     * @param polar Resulting point.
     */
    public static void setPolar(final float theta, final float len, final PointF polar)
    {
        // A zero length always gives the origin, whatever theta is.
        if (len == 0)
        {
        	polar.x = 0.0f;
            polar.y = 0.0f;
        }
        else
        {
        	setPolarDegrees(theta, len, polar);
        }
    }

    /**
     * Sets a point from degrees.
     * @param degrees Angle in degrees.
     * @param len     Length (modulus) of the point.
     * @param polar   Resulting point.
     */
    public static void setPolarDegrees(final float degrees, final float len, final PointF polar)
    {
        // The angle is measured from the y axis: 0 degrees gives (0, len) and 90 gives (len, 0).
        // The % keeps the sign, so -90 stays -90.
        final float rangle = (float) Math.toRadians(degrees % 360);
        polar.x = ((float) Math.sin(rangle)) * len;
        polar.y = ((float) Math.cos(rangle)) * len;
    }
}
