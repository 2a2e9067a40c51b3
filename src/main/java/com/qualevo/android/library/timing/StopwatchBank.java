/*
 * Keeps a shared instance of eight Stopwatches that are timed with SystemClock.uptimeMillis. start
 * and stop take a slot index and ignore an index of eight or more. A negative index throws
 * ArrayIndexOutOfBoundsException. count is a separate tally that increment raises and only reset
 * clears.
 */
package com.qualevo.android.library.timing;

import android.os.SystemClock;

public final class StopwatchBank {

    private static final int NUM_STOPS = 8;

    public static StopwatchBank instance = new StopwatchBank();

    private Stopwatch[] timers = new Stopwatch[NUM_STOPS];

    private int count = 0;


    public StopwatchBank() {
        for (int k = 0; k < NUM_STOPS; k++) {
            timers[k] = new Stopwatch(this);
        }
    }

    public final void increment() {
        count++;
    }

    public final void start(int timerIndex) {
        if (timerIndex < NUM_STOPS) timers[timerIndex].setStartTime(SystemClock.uptimeMillis());
    }

    public final void reset() {
        for (int k = 0; k < NUM_STOPS; k++) {
            timers[k].reset();
        }
        this.count = 0;
    }

    public final void stop(int timerIndex) {
        if (timerIndex < NUM_STOPS) timers[timerIndex].recordElapsed(SystemClock.uptimeMillis());
    }
}
