/*
 * Stand-in for the ffmpeg Android library (nl.bravobit.ffmpeg), which no registry serves: hands
 * each command to the ffmpeg program of this machine (Debian's), found on the PATH.
 */
package nl.bravobit.ffmpeg;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class FFmpeg {

    private static FFmpeg instance;

    /**
     * The context is ignored here; the library keeps it to reach the ffmpeg binary it ships inside
     * the app.
     */
    public static FFmpeg getInstance(Context context) {
        if (instance == null) {
            instance = new FFmpeg();
        }
        return instance;
    }

    /**
     * The ffmpeg program on the PATH, or null when there is none.
     */
    private static File program() {
        String path = System.getenv("PATH");
        for (String dir : (path == null ? "" : path).split(File.pathSeparator)) {
            File file = new File(dir, "ffmpeg");
            if (file.canExecute()) {
                return file;
            }
        }
        return null;
    }

    /**
     * True whenever an executable ffmpeg is on this machine's PATH; the library instead checks the
     * device's CPU and its bundled binary.
     */
    public boolean isSupported() {
        return program() != null;
    }

    /**
     * Runs ffmpeg with the arguments in a background thread, with no standard input. The handler
     * hears, on the main thread: onStart, onProgress for each line that ffmpeg prints, onSuccess or
     * onFailure with the whole output by the exit code, then onFinish.
     */
    public void execute(final String[] command, final ExecuteBinaryResponseHandler handler) {
        // Returns nothing here, while the library's execute returns a task the caller can stop.
        new Thread(new Runnable() {
            @Override
            public void run() {
                post(new Runnable() {
                    public void run() {
                        handler.onStart();
                    }
                });
                StringBuilder output = new StringBuilder();
                boolean success;
                try {
                    File ffmpeg = program();
                    if (ffmpeg == null) {
                        throw new IOException("no ffmpeg program on the PATH");
                    }
                    List<String> args = new ArrayList<>();
                    args.add(ffmpeg.getPath());
                    args.addAll(Arrays.asList(command));
                    Process process = new ProcessBuilder(args).redirectErrorStream(true)
                            .redirectInput(new File("/dev/null")).start();
                    BufferedReader reader = new BufferedReader(new InputStreamReader(process.getInputStream()));
                    for (String line; (line = reader.readLine()) != null; ) {
                        final String progress = line;
                        output.append(line).append('\n');
                        post(new Runnable() {
                            public void run() {
                                handler.onProgress(progress);
                            }
                        });
                    }
                    success = process.waitFor() == 0;
                } catch (IOException | InterruptedException e) {
                    output.append(e);
                    success = false;
                }
                final String result = output.toString();
                final boolean succeeded = success;
                post(new Runnable() {
                    public void run() {
                        if (succeeded) {
                            handler.onSuccess(result);
                        } else {
                            handler.onFailure(result);
                        }
                        handler.onFinish();
                    }
                });
            }
        }).start();
    }

    private void post(Runnable runnable) {
        new Handler(Looper.getMainLooper()).post(runnable);
    }
}
