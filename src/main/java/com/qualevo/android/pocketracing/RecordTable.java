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
    
    public final int findRecord(long time, int bookmark, LapRecord current, LapRecord displayed) {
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
        // Old long-format frames are written back as 10-byte frames, so x, y and angle
        // are cut down to shorts.
        return table.toBytes();
    }

    /**
     * Write the contents of record table to a new-format ghost file blob. 
     */
    
    public final byte[] toBytes() {
        byte[] bytes;
        byte[] fieldBytes;
        LapRecord entry;
        int offset;
        
        // Layout: int -1 marker, int count, then count frames of 10 bytes each: int time and short
        // x, y, angle. For example, 3 records take 38 bytes.
        bytes = new byte[count * 10 + 8];

        ByteUtils.writeInt(-1, bytes, 0);
        ByteUtils.writeInt(count, bytes, 4);
        offset = 8;
        
        for (int position = 0; position < count; position++) {
            entry = entries[position];
            fieldBytes = new byte[4];
            // time is truncated to int, and the float fields are cut to whole shorts.
            ByteUtils.writeInt((int)entry.time, fieldBytes, 0);
            System.arraycopy(fieldBytes, 0, bytes, offset, 4);
            offset += 4;
            
            fieldBytes = ByteUtils.shortToBytes((short)entry.x);
            System.arraycopy(fieldBytes, 0, bytes, offset, 2);
            offset += 2;
            
            fieldBytes = ByteUtils.shortToBytes((short)entry.y);
            System.arraycopy(fieldBytes, 0, bytes, offset, 2);
            offset += 2;
            
            fieldBytes = ByteUtils.shortToBytes((short)entry.angle);
            System.arraycopy(fieldBytes, 0, bytes, offset, 2);
            offset += 2;
        }
                
        return bytes;
    }
    
    /**
     * Read the table from either new-format or old-format data.
     */
    
    public final boolean fromBytes(byte[] bytes) {
        byte[] wordBytes;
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
        
        wordBytes = new byte[4];
        System.arraycopy(bytes, dataIndex, wordBytes, 0, 4);
        dataIndex += 4;
        count = ByteUtils.readInt(wordBytes);
        
        // a non-negative first word is the count of 20-byte frames, -1 marks a count of 10-byte frames
        if (count >= 0) {
            longFormat = true;
            frameLength = 20;
        }
        else {
            System.arraycopy(bytes, dataIndex, wordBytes, 0, 4);
            dataIndex += 4;
            count = ByteUtils.readInt(wordBytes);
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
                    byte timeBytes[] = new byte[8];
                    System.arraycopy(frameBytes, 0, timeBytes, 0, 8);
                    // Big-endian 64-bit time.
                    frame.time = ((long) timeBytes[0] << 56) + ((long) (timeBytes[1] & 0xff) << 48) + ((long) (timeBytes[2] & 0xff) << 40) + ((long) (timeBytes[3] & 0xff) << 32) + ((long) (timeBytes[4] & 0xff) << 24) 
                            + ((timeBytes[5] & 0xff) << 16) + ((timeBytes[6] & 0xff) << 8) + (timeBytes[7] & 0xff);
                    byte xBytes[] = new byte[4];
                    System.arraycopy(frameBytes, 8, xBytes, 0, 4);
                    frame.x = ByteUtils.readFloat(xBytes);
                    byte yBytes[] = new byte[4];
                    System.arraycopy(frameBytes, 12, yBytes, 0, 4);
                    frame.y = ByteUtils.readFloat(yBytes);
                    byte angleBytes[] = new byte[4];
                    System.arraycopy(frameBytes, 16, angleBytes, 0, 4);
                    frame.angle = ByteUtils.readInt(angleBytes);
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
