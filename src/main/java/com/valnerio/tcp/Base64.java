/*
 * Converts bytes to and from Base64 text through static helpers that pass the flags on to
 * Base64Encoder and Base64Decoder. Encoding computes the exact output size before processing,
 * while decoding allocates an upper bound and trims it.
 */
package com.valnerio.tcp;

import java.io.UnsupportedEncodingException;

public class Base64
{
    private Base64()
    {
    }

    public static byte[] decode(String str, int flags)
    {
        // Uses the platform default charset to turn the text into bytes.
        return decode(str.getBytes(), flags);
    }

    public static byte[] decode(byte input[], int flags)
    {
        return decode(input, 0, input.length, flags);
    }

    public static byte[] decode(byte input[], int offset, int len, int flags)
    {
        // Three bytes per four input characters is the upper bound: 8 characters allocate 6 bytes,
        // and a 5-byte result is then copied into a 5-byte array.
        Base64Decoder decoder = new Base64Decoder(flags, new byte[(len * 3) / 4]);
        if(!decoder.process(input, offset, len, true))
            throw new IllegalArgumentException("bad base-64");
        if(decoder.outputLength == decoder.output.length)
        {
            return decoder.output;
        } else
        {
            byte result[] = new byte[decoder.outputLength];
            System.arraycopy(decoder.output, 0, result, 0, decoder.outputLength);
            return result;
        }
    }

    public static String encodeToString(byte input[], int flags)
    {
        try
        {
            return new String(encode(input, flags), "UTF8");
        }
        catch (UnsupportedEncodingException e)
        {
            throw new AssertionError(e);
        }
    }

    public static byte[] encode(byte input[], int offset, int len, int flags)
    {
        Base64Encoder encoder = new Base64Encoder(flags, null);
        // With padding, 5 input bytes need 4 + 4 = 8 characters; without padding, 4 + 3 = 7.
        int outputLen = (len / 3) * 4;
        if(encoder.doPadding)
        {
            if(len % 3 > 0)
                outputLen += 4;
        } else
        {
            switch(len % 3)
            {
            case 1:
                outputLen += 2;
                break;

            case 2:
                outputLen += 3;
                break;
            }
        }
        if(encoder.doNewline && len > 0)
        {
            // one line break per 57 input bytes
            int lines = (len - 1) / 57 + 1;
            // For example, 100 bytes make 2 lines, which adds 2 break bytes, or 4 when doCR is
            // set.
            outputLen += (encoder.doCR ? 2 : 1) * lines;
        }
        encoder.output = new byte[outputLen];
        encoder.process(input, offset, len, true);
        assert encoder.outputLength == outputLen;
        return encoder.output;
    }

    public static byte[] encode(byte input[], int flags)
    {
        return encode(input, 0, input.length, flags);
    }
}
