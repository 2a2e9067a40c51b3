package com.qualevo.android.pocketracing;

import com.qualevo.android.library.util.ByteUtils;

/**
 * An array of LapRecords that can be read from and written to ghost data blobs.
 */

public final class RecordTable {
    /**
     * Preallocates all 8400 records once, so parsing and searching never allocate per frame.
     */
    public RecordTable() {
        allocate();
    }

    /**
     * Finds the position of a laprecord based on time.
     * Bookmark is an optional field for optimizing searches.  Picks up the search from
     * the previous position (bookmark) and uses that to advance quickly.
     */
    
    public final int insertRecord(long time, int bookmark, LapRecord current, LapRecord displayed) {
        // Scans forward from bookmark to the first record whose time is at or after the given
        // time. That record goes to displayed, and the record before it (or itself at index 0)
        // goes to current. Returns that index, or -1 if bookmark is past count or nothing matches.
        // Example: times 0,50,100 with time 60 and bookmark 0 gives 2. A bookmark beyond the match
        // can never find it, so callers must reset the bookmark when time moves backward.
        int index;
        
        index = bookmark;
        
        if (index < count) {
            try {
                do {
                    if (entries[index].time >= time) {
                        try {
                            entries[index].copyTo(displayed);
                            if (index == 0) {
                                entries[index].copyTo(current);
                            }
                            else {
                                entries[index-1].copyTo(current);
                            }
                        }
                        catch (ArrayIndexOutOfBoundsException e) {
                            // Eh, whatever, just give up on this frame
                        }
                        return index;
                    }
                    else {
                        index++;
                    }
                }
                while (index < count); 
                return -1;
            }
            catch (ArrayIndexOutOfBoundsException e) {
                // A negative bookmark lands here through the bad array access and is returned
                // unchanged.
                return bookmark;
            }
        }
        else {
            index = -1;
        }
        return index;
    }

    private void allocate() {
        // 8400 is the hard cap; fromBytes rejects any larger count.
        entries = new LapRecord[8400];
        for (int entry = 0; entry < 8400; entry++) {
            entries[entry] = new LapRecord();
        }

        count = 0;
    }

    /**
     * Parses a ghost data blob and returns it written in the new format, or null when the blob
     * cannot be read.
     */

    public static byte[] normalize(byte[] bytes) {
        RecordTable table;
        table = new RecordTable();
        if (!table.fromBytes(bytes)) {
            return null;
        }
        // Old long-format frames are written back as 10-byte frames, so distance, speed and lap
        // are cut down to shorts.
        return table.toBytes();
    }

    /**
     * Write the contents of record table to a new-format ghost file blob. 
     */
    
    public final byte[] toBytes() {
        byte[] bytes;
        byte[] dummy;
        LapRecord entry;
        int offset;
        
        // Layout: int -1 marker, int count, then count frames of 10 bytes each: int time and short
        // distance, speed, lap. For example, 3 records take 38 bytes.
        bytes = new byte[count * 10 + 8];

        ByteUtils.writeInt(-1, bytes, 0);
        ByteUtils.writeInt(count, bytes, 4);
        offset = 8;
        
        for (int position = 0; position < count; position++) {
            entry = entries[position];
            dummy = new byte[4];
            // time is truncated to int, and the float fields are cut to whole shorts.
            ByteUtils.writeInt((int)entry.time, dummy, 0);
            System.arraycopy(dummy, 0, bytes, offset, 4);
            offset += 4;
            
            dummy = ByteUtils.shortToBytes((short)entry.distance);
            System.arraycopy(dummy, 0, bytes, offset, 2);
            offset += 2;
            
            dummy = ByteUtils.shortToBytes((short)entry.speed);
            System.arraycopy(dummy, 0, bytes, offset, 2);
            offset += 2;
            
            dummy = ByteUtils.shortToBytes((short)entry.lap);
            System.arraycopy(dummy, 0, bytes, offset, 2);
            offset += 2;
        }
                
        return bytes;
    }
    
    /**
     * Read the table from either new-format or old-format data.
     */
    
    public final boolean fromBytes(byte[] bytes) {
        byte[] numBytes;
        byte[] frameBytes;
        
        int dataIndex;
        int dataLength;
        boolean longFormat;
        int frameLength;
        LapRecord frame;

        longFormat = false;
        frameLength = 10;
        dataIndex = 0;
        dataLength = bytes.length;
        // Any blob under 100 bytes is rejected outright, even one that is a valid short table.
        if (dataLength < 100) {
            return false;
        }
        
        numBytes = new byte[4];
        System.arraycopy(bytes, dataIndex, numBytes, 0, 4);
        dataIndex += 4;
        count = ByteUtils.readInt(numBytes);
        
        // a non-negative first word is the count of 20-byte frames, -1 marks a count of 10-byte frames
        if (count >= 0) {
            longFormat = true;
            frameLength = 20;
        }
        else {
            System.arraycopy(bytes, dataIndex, numBytes, 0, 4);
            dataIndex += 4;
            count = ByteUtils.readInt(numBytes);
        }
        
        // If parsing stops early, count keeps the value from the header while entries past the
        // stopping point hold stale data.
        if (count < 0 || count > entries.length) {
            count = 0;
            return false;
        }
        
        for (int position = 0; position < count; position++) {
            // A truncated blob returns false partway through, with the frames read so far already
            // stored.
            if (dataIndex + frameLength > dataLength) {
            	return false;
            }
            frameBytes = new byte[frameLength];
            System.arraycopy(bytes, dataIndex, frameBytes, 0, frameLength);
            
            
            if (longFormat) {
                frame = entries[position];
                if (frameBytes.length == 20) {
                    byte bytes2[] = new byte[8];
                    System.arraycopy(frameBytes, 0, bytes2, 0, 8);
                    // Big-endian 64-bit time.
                    frame.time = ((long) bytes2[0] << 56) + ((long) (bytes2[1] & 0xff) << 48) + ((long) (bytes2[2] & 0xff) << 40) + ((long) (bytes2[3] & 0xff) << 32) + ((long) (bytes2[4] & 0xff) << 24) 
                            + ((bytes2[5] & 0xff) << 16) + ((bytes2[6] & 0xff) << 8) + (bytes2[7] & 0xff);
                    byte bytes4[] = new byte[4];
                    System.arraycopy(frameBytes, 8, bytes4, 0, 4);
                    frame.distance = ByteUtils.readFloat(bytes4);
                    byte bytes5[] = new byte[4];
                    System.arraycopy(frameBytes, 12, bytes5, 0, 4);
                    frame.speed = ByteUtils.readFloat(bytes5);
                    byte bytes6[] = new byte[4];
                    System.arraycopy(frameBytes, 16, bytes6, 0, 4);
                    frame.lap = ByteUtils.readInt(bytes6);
                }
            }
            else {
                frame = entries[position];
                frame.readFrom(frameBytes);
            }

            dataIndex += frameLength;
        }
        return true;
    }

    public LapRecord[] entries;

    public int count;
}
