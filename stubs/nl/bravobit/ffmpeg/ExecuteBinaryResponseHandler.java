/*
 * Stand-in for the ffmpeg Android library (nl.bravobit.ffmpeg), which no registry serves: the
 * callbacks of one command that FFmpeg runs. Each does nothing until overridden.
 */
package nl.bravobit.ffmpeg;

public class ExecuteBinaryResponseHandler {

    public void onStart() {
    }

    public void onProgress(String message) {
    }

    public void onSuccess(String message) {
    }

    public void onFailure(String message) {
    }

    public void onFinish() {
    }
}
