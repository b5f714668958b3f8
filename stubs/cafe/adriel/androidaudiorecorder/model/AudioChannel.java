/*
 * Stand-in for the Android audio recorder library (cafe.adriel.androidaudiorecorder), which no
 * registry serves: the number of channels, for the recording screen.
 */
package cafe.adriel.androidaudiorecorder.model;

public enum AudioChannel {
    /**
     * Only STEREO here; the library also offers MONO.
     */
    STEREO(2);

    private final int channels;

    AudioChannel(int channels) {
        this.channels = channels;
    }

    public int getChannels() {
        return channels;
    }
}
