/*
 * Gives a file path for an audio uri, querying the content resolver only for content uris.
 */
package com.norrovo.djnamemixer.mixmyname.Module;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;

/**
 * Turns the uri of a picked audio into a file path.
 */
public class PathUtil {

    /**
     * A content uri gives the DATA column of its row, or null when it has none; any other uri, a
     * file uri or a plain path, gives its path.
     */
    public static String getPath(Context context, Uri uri) {
        if ("content".equalsIgnoreCase(uri.getScheme())) {
            String[] data = {MediaStore.Audio.Media.DATA};
            // The query may return null, which is handled below; try-with-resources closes the
            // cursor on every path, the early return included.
            try (Cursor cursor = context.getContentResolver().query(uri, data, null, null, null)) {
                if (cursor != null && cursor.moveToFirst()) {
                    // Throws if the provider's cursor lacks the DATA column.
                    return cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Audio.Media.DATA));
                }
            }
            return null;
        }
        return uri.getPath();
    }
}
