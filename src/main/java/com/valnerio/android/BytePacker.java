package com.valnerio.android;

/**
 * The 10-byte UDP ping probe: [0-3] first word (send time), [4] flag byte (server index),
 * [5] status byte (ping number), [6-9] second word (check value), big-endian.
 */
public class BytePacker {
    public byte[] data;

    public BytePacker(byte[] data, int length) {
        this.data = data;
    }

    private void putWord(int offset, long value) {
        for (int i = 0; i < 4; i++) {
            // High byte first: 0x01020304 at offset 0 gives 01 02 03 04; bits above 32 are
            // dropped.
            data[offset + i] = (byte) (value >> (8 * (3 - i)));
        }
    }

    public void setFirstWord(long value) {
        putWord(0, value);
    }

    public void setFlagByte(int value) {
        data[4] = (byte) value;
    }

    public void setStatusByte(int value) {
        data[5] = (byte) value;
    }

    public void setSecondWord(long value) {
        putWord(6, value);
    }

    public int getFlagByte() {
        // Masked so the byte reads back as 0 to 255, not negative.
        return data[4] & 0xFF;
    }

    public int getStatusByte() {
        return data[5] & 0xFF;
    }
}
