/*
 * Holds a set of rectangles inside a bounding rect and tells which one a touch falls in, using
 * 1-based numbers where 0 means no hit. The kind value also indexes TrackData's start angle and
 * start offset tables. Every region from 1 to count must be set before hitTest runs, because it
 * calls contains on each slot in turn.
 */
package com.qualevo.android.pocketracing;

import android.graphics.Rect;

public final class TouchRegions
{
    public TouchRegions(Rect bounds, int count, short kind)
    {
        this.bounds = bounds;
        this.regionCount = count;
        this.regions = new Rect[this.regionCount];
        this.kind = kind;
    }
    
    /**
     * Regions are tested in order and the first match wins, so with overlapping regions 1 and 2, a
     * point in both returns 1.
     */
    public final int hitTest(int x, int y)
    {
        int hit = -1;
        
        for (int index = 0; index < regionCount; index++) {
            if (regions[index].contains(x, y)) {
                hit = index;
                break;
            }
        }
        
        return hit + 1;
    }

    public final short getKind() {
        return kind;
    }
    
    public final void setRegion(int index, Rect region) {
        // Index is 1-based: an index of 0 or one above regionCount is silently ignored.
        if (index > 0 && index <= regionCount) {
            regions[index - 1] = region;
        }
    }
    
    /**
     * kind must be a valid index into TrackData's tables.
     */
    public final int getStartAngle() {
        return TrackData.startAngles[kind];
    }
    
    public final float getStartX() {
        return TrackData.trackOffsetsX[kind];
    }
    
    public final float getStartY() {
        return TrackData.trackOffsetsY[kind];
    }
    
    public Rect bounds;

    public final int regionCount;
    private final short kind;
    private Rect[] regions;
}
