package com.qualevo.android.pocketracing;

/**
 * Per-kind tuning tables. The first group of arrays has 4 entries each, so the index must be 0 to
 * 3; maxVibrations has 5 entries.
 */
public final class GameTuning
{
    public static final float[] turnRates = { 0.175f, 0.145f, 0.2f, 0.215f };
    public static final float[] altTurnRates = { 0.14f, 0.14f, 0.14f, 0.14f };
    public static final float[] accelerations = { 8f, 10f, 9f, 12f };
    public static final float[] dragStrengths = { 2.88f, 2.138f, 5.878f, 2.138f };
    
    public static final int[] wallCosts = { 5, 5, 6, 6 };
    public static final float[] recoverRates = { 0.32f, 0.31f, 0.287f, 0.266f };
    public static final int[] topSpeeds = { 10500, 10900, 11400, 11000 };
    /**
     * Holds each top speed doubled, fixed at class load: 21000, 21800, 22800 and 22000.
     */
    public static final int[] doubledTopSpeeds = { topSpeeds[0] * 2, topSpeeds[1] * 2, topSpeeds[2] * 2, topSpeeds[3] * 2 };
    
    public static final int[] leadTimes = { 100, 126, 83, 15 };
    
    public static final float[] maxVibrations = { 0.5f, 0.4f, 0.7f, 0.8f, 0.9f };
}
