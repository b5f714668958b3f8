/*
 * Stand-in for the Android audio recorder library (cafe.adriel.androidaudiorecorder), which no
 * registry serves: the audio source of MediaRecorder, for the recording screen.
 */
package cafe.adriel.androidaudiorecorder.model;

public enum AudioSource {
    /**
     * Only MIC here; the library also offers CAMCORDER.
     */
    MIC(android.media.MediaRecorder.AudioSource.MIC);

    private final int source;

    AudioSource(int source) {
        this.source = source;
    }

    public int getSource() {
        return source;
    }
}
