package com.valnerio.tcp;

/**
 * Decodes Base64 text into output, which the caller sizes beforehand. Characters outside the
 * alphabet (line breaks, spaces, the ':' of a header) are skipped, and '=' ends the data. Both the
 * standard and the URL-safe alphabet are read, so the flags change nothing here.
 */
class Base64Decoder extends Base64Coder
{
    Base64Decoder(int flags, byte out[])
    {
        output = out;
    }

    public boolean process(byte input[], int offset, int len, boolean finish)
    {
        // Each call writes from output[0] and keeps nothing between calls, so all the text must go
        // in one call. Four alphabet characters give three bytes, for example "TWFu" gives 77, 97,
        // 110.
        int op = 0;
        int bits = 0;
        int count = 0;
        // Bytes above 127 are negative in Java, so value returns -1 for them and they are skipped
        // like line breaks.
        for (int p = offset; p < offset + len && input[p] != '='; p++)
        {
            int v = value(input[p]);
            if (v < 0)
                continue;
            // bits never holds more than 24 bits, because it is cleared after every fourth
            // character.
            bits = bits << 6 | v;
            if (++count == 4)
            {
                output[op++] = (byte) (bits >> 16);
                output[op++] = (byte) (bits >> 8);
                output[op++] = (byte) bits;
                bits = 0;
                count = 0;
            }
        }
        // One leftover character carries only 6 bits, less than a byte, so the input is rejected.
        if (count == 1)
            return false;
        if (count == 2)
        {
            // Two characters give 12 bits. Dropping the 4 spare low bits leaves one byte.
            output[op++] = (byte) (bits >> 4);
        } else if (count == 3)
        {
            // Three characters give 18 bits. Dropping the 2 spare low bits leaves two bytes.
            output[op++] = (byte) (bits >> 10);
            output[op++] = (byte) (bits >> 2);
        }
        outputLength = op;
        return true;
    }

    private static int value(byte c)
    {
        if (c >= 'A' && c <= 'Z')
            return c - 'A';
        if (c >= 'a' && c <= 'z')
            return c - 'a' + 26;
        if (c >= '0' && c <= '9')
            return c - '0' + 52;
        if (c == '+' || c == '-')
            return 62;
        if (c == '/' || c == '_')
            return 63;
        return -1;
    }
}
