package com.qualevo.android.library.timing;

public final class Stopwatch {

    final StopwatchBank bank;

    private long total;

    private long startTime;

    private long min;

    private long max;

    protected Stopwatch(final StopwatchBank bank) {
        this.bank = bank;
    }

    public final void reset() {
        this.total = 0;
        this.startTime = 0;
        this.min = 0;
        this.max = 0;
    }

    public final void setStartTime(final long startTime) {
        this.startTime = startTime;
    }

    /**
     * Uses the last start time. If no start came since reset, startTime is 0 and the whole uptime
     * counts. Start at 1000 and stop at 1250 add 250 to total.
     */
    public final void recordElapsed(final long stopTime) {
        final long elapsed = stopTime - this.startTime;

        this.total += elapsed;

        // a value of zero means no sample has been recorded yet
        if (this.min == 0 || elapsed < this.min) {
            this.min = elapsed;
        }

        if (this.max == 0 || elapsed > this.max) {
            this.max = elapsed;
        }
    }
}
