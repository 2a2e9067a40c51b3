package com.qualevo.android.pocketracing;

import com.qualevo.android.library.util.ByteUtils;

public final class LapRecord {
    public LapRecord() {
    }
    
    /**
     * Copies all four fields into p, overwriting its current values.
     */
    public final void copyTo(LapRecord p)
    {
        p.angle = this.angle;
        p.x = this.x;
        p.y = this.y;
        p.time = this.time;
    }
    
    /**
     * Reads a 10-byte frame: int time at offset 0, then fixed-point 16-bit x, y and angle
     * at offsets 4, 6 and 8. Any other length returns false and leaves the record unchanged.
     */
    public final boolean readFrom(byte data[]) {
        byte value32[];
        byte value16[];
        
        if (data.length != 10) {
            return false;
        }
        
        value32 = new byte[4];
        System.arraycopy(data, 0, value32, 0, 4);
        this.time = ByteUtils.readInt(value32);
        
        value16 = new byte[2];
        System.arraycopy(data, 4, value16, 0, 2);
        this.x = ByteUtils.readFixed16(value16);
        System.arraycopy(data, 6, value16, 0, 2);
        this.y = ByteUtils.readFixed16(value16);
        
        System.arraycopy(data, 8, value16, 0, 2);
        // The angle is stored as fixed-point and then narrowed into an int field.
        this.angle = (int)ByteUtils.readFixed16(value16);
        
        return true;
    }

    public long time;
    public float x;
    public float y;
    public int angle;
}
