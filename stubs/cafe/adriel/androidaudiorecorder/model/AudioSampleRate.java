/*
 * Stand-in for the Android audio recorder library (cafe.adriel.androidaudiorecorder), which no
 * registry serves: the sampling rate in Hz, for the recording screen.
 */
package cafe.adriel.androidaudiorecorder.model;

public enum AudioSampleRate {
    /**
     * Only 48 kHz here; the library offers lower rates too.
     */
    HZ_48000(48000);

    private final int sampleRate;

    AudioSampleRate(int sampleRate) {
        this.sampleRate = sampleRate;
    }

    public int getSampleRate() {
        return sampleRate;
    }
}
