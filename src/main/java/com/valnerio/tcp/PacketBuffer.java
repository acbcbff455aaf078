/*
 * Stores a voice packet in one byte array with a fixed layout. Byte 0 is the header byte, byte 1
 * the payload type, bytes 2 to 5 a big-endian timestamp, byte 6 the payload length, and the
 * payload starts at byte 7. The total length is the payload length plus the 7-byte header.
 */
package com.valnerio.tcp;

public class PacketBuffer {
    public int size;
    public byte[] data;

    public PacketBuffer(int maxSize) {
        super();
        this.size = maxSize;
        // A minimum of 27 bytes leaves room for the header and 20 payload bytes.
        if (size < 27) {
            size = 27;
        }

        data = new byte[size];
    }

    private static int readInt(byte input[], int i, int j) {
        return (int) readBigEndian(input, i, j);
    }

    private static void writeInt(int i, byte output[], int j, int k) {
        writeLong(i, output, j, k);
    }

    private static void writeLong(long l, byte output[], int i, int j) {
        long l1 = l;
        // Fills positions j-1 down to i, taking the lowest byte first. For example, 0x01020304
        // written into 2..6 gives bytes 01 02 03 04 at indexes 2 to 5.
        for (int k = j - 1; k >= i; k--) {
            output[k] = (byte) (l1 % 0x100L);
            l1 >>= 8;
        }
    }

    private static long readBigEndian(byte input[], int i, int j) {
        long l = 0L;
        for (; i < j; i++) {
            // Masking with 0xFF stops sign extension, so a byte of 0x87 adds 135 rather than -121.
            l = (l << 8) + (long) (input[i] & 0xFF);
        }

        return l;
    }

    public int getTimestamp() {
        if (size < 7) {
            return 0;
        } else {
            return readInt(data, 2, 6);
        }
    }

    public int setPayloadType(int i) {
        return data[1] = (byte) i;
    }

    public int setHeaderByte(short i) {
        return data[0] = (byte) i;
    }

    /**
     * Copies to offset 7 onward, so length + 7 must not exceed data.length. The length is stored
     * in a single byte, so values above 255 wrap.
     */
    public void setPayload(byte[] payload, int length) {
        for (int i = 0; i < length; i++) {
            data[i + 7] = payload[i];
        }

        setPayloadLength(length);
    }

    /**
     * The length is read as unsigned, giving a range of 0 to 255.
     */
    public int getPayloadLength() {
        return data[6] & 0xFF;
    }

    public void setTimestamp(int i) {
        writeInt(i, data, 2, 6);
    }


    public int getHeaderSize() {
        return 7; // 包头固定7字节
    }


    public int setPayloadLength(int i) {
        return data[6] = (byte) i;
    }


    public int getTotalLength() {
        return getPayloadLength() + getHeaderSize();
    }
}
