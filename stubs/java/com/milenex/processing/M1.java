package com.milenex.processing;

/**
 * Stand-in for the unavailable echo canceller wrapper (its native library can't be had). It cancels
 * nothing: the noise-suppressed near-end frame is passed on as the output.
 */
public class M1 {
    public void Init(int sampleRate, int frameSamples, int delayMs, int a, int b) {
    }

    public void SetConfig(int mode) {
    }

    public void Process(byte[] nearRaw, byte[] nearClean, byte[] far, byte[] out) {
        System.arraycopy(nearClean, 0, out, 0, Math.min(nearClean.length, out.length));
    }

    public void UnInit() {
    }
}
