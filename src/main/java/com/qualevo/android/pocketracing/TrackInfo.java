/*
 * Holds one lap time entry: track, car, lap count, rank, ghost data bytes and leaderboard
 * metadata, with reset giving the unset values used by new entries.
 */
package com.qualevo.android.pocketracing;

public final class TrackInfo {
    /**
     * Read at each reset, so changing it affects only entries created or reset afterwards.
     */
    public static String defaultName;

    public float time;
    public short trackId;
    public short car;
    public short laps;
    public int rank;
    public String name;
    public byte[] data;
    public String description;
    public String author;
    public boolean locked;
    public int entryId;
    public String postedDate;

    public TrackInfo() {
        reset();
    }

    /**
     * -1 marks an unset rank, car, trackId and entryId. name falls back to the shared
     * static defaultName.
     */
    public final void reset() {
        name = defaultName;
        time = 0.0f;
        rank = -1;
        car = -1;
        data = null;
        author = "";
        description = "";
        trackId = -1;
        entryId = -1;
        locked = false;
        // Time and laps reset to 0, while author and description become empty strings rather than
        // null.
        laps = 0;
        postedDate = null;
    }

}
