package com.valnerio.tcp;

/**
 * Encodes bytes into output, which the caller sizes beforehand. Flags as in Base64's callers:
 * 1 no padding, 2 no line breaks, 4 CR LF line breaks, 8 URL-safe alphabet. Lines hold 76
 * characters, and the last line is ended too.
 */
class Base64Encoder extends Base64Coder
{
    private static final byte STANDARD[] =
            "ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz0123456789+/".getBytes();
    private static final byte URL_SAFE[] =
            "ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz0123456789-_".getBytes();

    public final boolean doPadding;
    public final boolean doNewline;
    public final boolean doCR;
    private final byte alphabet[];

    Base64Encoder(int flags, byte out[])
    {
        output = out;
        doPadding = (flags & 1) == 0;
        doNewline = (flags & 2) == 0;
        doCR = (flags & 4) != 0;
        alphabet = (flags & 8) == 0 ? STANDARD : URL_SAFE;
    }

    public boolean process(byte input[], int offset, int len, boolean finish)
    {
        int end = offset + len;
        int op = 0;
        int groups = 0;
        int p = offset;
        for (; p + 3 <= end; p += 3)
        {
            // & 0xff stops sign extension of negative bytes from filling the upper bits.
            int v = (input[p] & 0xff) << 16 | (input[p + 1] & 0xff) << 8 | (input[p + 2] & 0xff);
            output[op++] = alphabet[v >> 18 & 63];
            output[op++] = alphabet[v >> 12 & 63];
            output[op++] = alphabet[v >> 6 & 63];
            output[op++] = alphabet[v & 63];
            if (doNewline && ++groups == 19)
            {
                op = newline(op);
                groups = 0;
            }
        }
        // A rest of 1 or 2 input bytes is encoded with padding. For example the single byte 'M'
        // (0x4D) becomes "TQ==", and two bytes give three characters plus one '='.
        int rest = end - p;
        if (rest > 0)
        {
            int v = (input[p] & 0xff) << 16 | (rest == 2 ? (input[p + 1] & 0xff) << 8 : 0);
            output[op++] = alphabet[v >> 18 & 63];
            output[op++] = alphabet[v >> 12 & 63];
            if (rest == 2)
                output[op++] = alphabet[v >> 6 & 63];
            else if (doPadding)
                output[op++] = '=';
            if (doPadding)
                output[op++] = '=';
        }
        // A final line break is added only when something follows the last one written. Empty
        // input gives no output, and input in whole lines of 57 bytes gets no extra break.
        if (doNewline && (groups > 0 || rest > 0))
            op = newline(op);
        // Without line breaks the length is 4 characters per started group of 3 bytes. Each line
        // adds 1 byte for LF or 2 bytes for CR LF.
        outputLength = op;
        return true;
    }

    private int newline(int op)
    {
        if (doCR)
            output[op++] = '\r';
        output[op++] = '\n';
        return op;
    }
}
