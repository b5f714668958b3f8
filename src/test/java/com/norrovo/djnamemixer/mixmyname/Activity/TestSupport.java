/*
 * Helpers shared by the activity tests. run drives the machine's ffmpeg and ffprobe and fails the
 * test on a nonzero exit. beep makes a short audio file, and register hands its measured duration
 * to Robolectric's MediaMetadataRetriever and MediaPlayer shadows; this must happen for a path
 * before app code reads that path's duration. seconds and maxVolume measure files the app wrote.
 * waitFor and row bring asynchronous work and RecyclerView layout to a state a test can read.
 */
package com.norrovo.djnamemixer.mixmyname.Activity;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.media.MediaMetadataRetriever;
import android.os.Looper;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import org.robolectric.shadows.ShadowMediaMetadataRetriever;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.function.BooleanSupplier;

/**
 * Plays the device for the tests: real audio made with the machine's ffmpeg, its real duration
 * given to MediaMetadataRetriever and MediaPlayer, and the main looper idled while ffmpeg works.
 */
final class TestSupport {

    /**
     * stdout and stderr are merged and read to the end before waitFor, so a process that prints a
     * lot cannot stall on a full pipe; on a nonzero exit the assertion message is the whole
     * output.
     */
    static String run(String... command) throws IOException, InterruptedException {
        Process process = new ProcessBuilder(command).redirectErrorStream(true).start();
        String output = new String(process.getInputStream().readAllBytes(), StandardCharsets.UTF_8);
        assertTrue(output, process.waitFor() == 0);
        return output;
    }

    /**
     * Writes a file of the given length: a 0.1 s beep, then silence, so that an echo shows.
     */
    static File beep(File file, double seconds) throws IOException, InterruptedException {
        // The result of mkdirs is ignored; it only makes sure ffmpeg can write into a directory
        // that does not exist yet.
        file.getParentFile().mkdirs();
        // apad pads the 0.1 s sine with endless silence and -t cuts it to the length asked for, so
        // 2.0 gives 0.1 s of tone then 1.9 s of silence; -y overwrites an old file and -ac 1 makes
        // it mono.
        run("ffmpeg", "-v", "error", "-y", "-f", "lavfi", "-i", "sine=frequency=440:duration=0.1,apad",
                "-t", String.valueOf(seconds), "-ac", "1", file.getPath());
        // Registered right away, so the shadows know this file's duration before any app code
        // opens it.
        register(file.getPath());
        return file;
    }

    /**
     * -of csv=p=0 prints only the number, such as 2.000000, which trim and parseDouble turn into
     * 2.0.
     */
    static double seconds(String path) throws IOException, InterruptedException {
        return Double.parseDouble(run("ffprobe", "-v", "error", "-show_entries", "format=duration",
                "-of", "csv=p=0", path).trim());
    }

    /**
     * The loudest sample, in dB, between from and from + length seconds.
     */
    static double maxVolume(String path, double from, double length) throws IOException, InterruptedException {
        // -ss and -t placed before -i limit decoding to the window. volumedetect writes its report
        // to the log, which run merges into the returned text, and -f null throws the decoded
        // audio away.
        String out = run("ffmpeg", "-ss", String.valueOf(from), "-t", String.valueOf(length), "-i", path,
                "-af", "volumedetect", "-f", "null", "-");
        // Skips the 11 characters of "max_volume:" and stops at the next " dB", so "max_volume:
        // -20.5 dB" yields " -20.5", which trims to -20.5.
        String value = out.substring(out.indexOf("max_volume:") + 11, out.indexOf(" dB", out.indexOf("max_volume:")));
        return Double.parseDouble(value.trim());
    }

    /**
     * Gives the file's real duration to MediaMetadataRetriever and MediaPlayer.
     */
    static void register(String path) throws IOException, InterruptedException {
        // Truncates to whole milliseconds, so 2.0005 s becomes 2000.
        int ms = (int) (seconds(path) * 1000);
        ShadowMediaMetadataRetriever.addMetadata(path, MediaMetadataRetriever.METADATA_KEY_DURATION, String.valueOf(ms));
        // MediaInfo takes the duration and a 0 ms preparation delay. It is keyed by the path's
        // DataSource, so the app must set the same path string as its data source.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(path), new ShadowMediaPlayer.MediaInfo(ms, 0));
    }

    /**
     * Idles the main looper until the condition holds, for a minute at most.
     */
    static void waitFor(BooleanSupplier condition) throws InterruptedException {
        // The minute is measured in wall-clock time. Each round runs the main-looper tasks that
        // are due, where background work such as the FFmpeg stub posts its callbacks, then sleeps
        // 50 ms so other threads can move on.
        long end = System.currentTimeMillis() + 60000;
        while (!condition.getAsBoolean() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
        }
        // Checked once more, so a timeout fails the test instead of returning quietly.
        assertTrue(condition.getAsBoolean());
    }

    /**
     * The row's view, once the list is laid out.
     */
    static View row(RecyclerView list, int position) {
        // Measuring and laying out at a fixed 1080x1920 makes the RecyclerView bind the holders
        // that fit. For a position outside that area, findViewHolderForAdapterPosition gives null,
        // and reading itemView throws.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1920);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }
}
