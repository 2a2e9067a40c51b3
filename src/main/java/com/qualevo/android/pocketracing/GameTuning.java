package com.qualevo.android.pocketracing;

/**
 * Per-kind tuning tables. The first group of arrays has 4 entries each, so the index must be 0 to
 * 3; thresholds has 5 entries.
 */
public final class GameTuning
{
    public static final float[] scales = { 0.175f, 0.145f, 0.2f, 0.215f };
    public static final float[] padRatios = { 0.14f, 0.14f, 0.14f, 0.14f };
    public static final float[] widths = { 8f, 10f, 9f, 12f };
    public static final float[] heights = { 2.88f, 2.138f, 5.878f, 2.138f };
    
    public static final int[] counts = { 5, 5, 6, 6 };
    public static final float[] factors = { 0.32f, 0.31f, 0.287f, 0.266f };
    public static final int[] durations = { 10500, 10900, 11400, 11000 };
    /**
     * Holds each duration doubled, fixed at class load: 21000, 21800, 22800 and 22000.
     */
    public static final int[] doubledDurations = { durations[0] * 2, durations[1] * 2, durations[2] * 2, durations[3] * 2 };
    
    public static final int[] limits = { 100, 126, 83, 15 };
    
    public static final float[] thresholds = { 0.5f, 0.4f, 0.7f, 0.8f, 0.9f };
}
