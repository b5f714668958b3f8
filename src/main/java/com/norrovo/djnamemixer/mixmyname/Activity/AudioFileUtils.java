/*
 * Two static helpers for saved creations: one cuts the last extension off a file name for display,
 * the other passes one path and its mime type to the media scanner with no completion callback.
 */
package com.norrovo.djnamemixer.mixmyname.Activity;

import android.content.Context;
import android.media.MediaScannerConnection;

import java.io.File;

/**
 * File name and media store helpers for the saved creations.
 */
public class AudioFileUtils {

    /**
     * "mix.one.mp3" gives "mix.one"; a name with no dot stays whole.
     */
    public static String getNameWithoutExtension(String fileName) {
        int dot = fileName.lastIndexOf('.');
        // A leading dot, as in ".mp3", leaves an empty name.
        return dot == -1 ? fileName : fileName.substring(0, dot);
    }

    /**
     * Asks the media scanner to rescan the path, so that the media store follows a change to the
     * file, its deletion included.
     */
    public static void scanMediaFile(Context context, File file, String mimeType) {
        MediaScannerConnection.scanFile(context, new String[]{file.getAbsolutePath()},
                new String[]{mimeType}, null);
    }
}
