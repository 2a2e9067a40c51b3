/*
 * Gathers timing for one slot of a StopwatchBank: setStartTime marks a start, and recordElapsed
 * adds stopTime minus that start to total and updates min and max.
 */
package com.qualevo.android.library.timing;

public final class Stopwatch {

    final StopwatchBank bank;

    private long total;

    private long startTime;

    private long min = Long.MAX_VALUE;

    private long max;

    protected Stopwatch(final StopwatchBank bank) {
        this.bank = bank;
    }

    public final void reset() {
        this.total = 0;
        this.startTime = 0;
        this.min = Long.MAX_VALUE;
        this.max = 0;
    }

    public final void setStartTime(final long startTime) {
        this.startTime = startTime;
    }

    public final void recordElapsed(final long stopTime) {
        // If no start was ever set, startTime is 0, so elapsed equals stopTime itself.
        final long elapsed = stopTime - this.startTime;

        this.total += elapsed;

        // min starts at Long.MAX_VALUE, so the first sample always replaces it
        if (elapsed < this.min) {
            this.min = elapsed;
        }

        // max starts at 0, so the zero test lets a first sample of zero or less still become max.
        if (this.max == 0 || elapsed > this.max) {
            this.max = elapsed;
        }
    }
}
