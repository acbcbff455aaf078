package com.milenex.processing;

/**
 * Stand-in for the unavailable noise suppressor wrapper (its native library can't be had). It
 * suppresses nothing: each frame is copied to the output.
 */
public class M2 {
    public void Init(int sampleRate, int frameSamples, int level) {
    }

    public void Process(byte[] in, byte[] out) {
        System.arraycopy(in, 0, out, 0, Math.min(in.length, out.length));
    }

    public void UnInit() {
    }
}
