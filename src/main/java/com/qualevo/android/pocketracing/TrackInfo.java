package com.qualevo.android.pocketracing;

public final class TrackInfo {
    public static String defaultName;

    public float score;
    public short trackId;
    public short category;
    public short laps;
    public int bestTime;
    public String name;
    public byte[] data;
    public String description;
    public String author;
    public boolean locked;
    public int trackNumber;
    public String postedDate;

    public TrackInfo() {
        reset();
    }

    /**
     * -1 marks an unset bestTime, category, trackId and trackNumber. name falls back to the shared
     * static defaultName.
     */
    public final void reset() {
        name = defaultName;
        score = 0.0f;
        bestTime = -1;
        category = -1;
        data = null;
        author = "";
        description = "";
        trackId = -1;
        trackNumber = -1;
        locked = false;
        laps = 0;
        postedDate = null;
    }

}
