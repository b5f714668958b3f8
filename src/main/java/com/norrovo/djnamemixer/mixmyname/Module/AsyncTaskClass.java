/*
 * Builds and runs one or two FFmpeg jobs that mix two audio tracks (paths held in MainActivity's
 * static fields) into an mp3 under the app's Merged folder. When repetition is above 1, the
 * constructor first assembles a concat command that repeats one side (music1 alone, or music2
 * followed by the silence file) into a timestamped file in a hidden mid folder, and that concat
 * job runs first. The response handler's onFinish then starts CreateFinalFile, which mixes the
 * concatenated side with the other track. After the last pass it clears MainActivity's selection,
 * closes that activity and asks the media scanner to index the output. One progress dialog is
 * shared by every pass and is updated from FFmpeg's time output.
 */
package com.norrovo.djnamemixer.mixmyname.Module;

import android.content.Context;
import android.media.MediaMetadataRetriever;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Environment;
import android.util.Log;
import android.widget.Toast;

import com.afollestad.materialdialogs.MaterialDialog;
import com.norrovo.djnamemixer.mixmyname.Activity.MainActivity;
import com.norrovo.djnamemixer.mixmyname.R;

import java.io.File;
import java.io.IOException;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.TimeZone;

import nl.bravobit.ffmpeg.ExecuteBinaryResponseHandler;
import nl.bravobit.ffmpeg.FFmpeg;

public class AsyncTaskClass {
    FFmpeg ffmpeg;
    /**
     * Length in milliseconds of the track that is not repeated, read from its metadata; onProgress
     * divides by it.
     */
    int duration;

    public Context context;
    MaterialDialog progressDialog;
    File midFolder;
    public String filePath;
    public int repetition;
    /**
     * The timestamp gives each run a new name for the intermediate concat output.
     */
    public String mergedSilencepath;
    public boolean repeatM1;
    /**
     * Filled only when repetition is above 1; repeated records that it was built, so
     * CreateFinalFile swaps the intermediate file in.
     */
    public ArrayList<String> fullCommand = new ArrayList<>();
    public boolean repeated = false;

    public AsyncTaskClass(Context context, int repetition, boolean repeatM1, String fileName) {
        this.context = context;
        this.repetition = repetition;
        this.repeatM1 = repeatM1;
        String root = Environment.getExternalStorageDirectory().getAbsolutePath();
        /*This is for creating a folder in sd card*/
        final File file = new File(root + "/" + context.getString(R.string.app_name) + "/Merged");
        if (!file.exists()) {
            file.mkdirs();
        }

        midFolder = new File(root + "/" + context.getString(R.string.app_name) + "/.MidFolder");
        if (!midFolder.exists()) {
            midFolder.mkdirs();
        }

        // Clears files left in the mid folder by earlier runs before new intermediate files are
        // written there.
        if (midFolder != null && midFolder.exists()) {
            deleteDirectory(midFolder);
        }

        filePath = Environment.getExternalStorageDirectory().getAbsolutePath()
                + "/" + context.getString(R.string.app_name)
                + "/Merged/" + fileName + ".mp3";

        mergedSilencepath = Environment.getExternalStorageDirectory().getAbsolutePath()
                + "/" + context.getString(R.string.app_name)
                + "/.MidFolder/silenceMerged" + System.currentTimeMillis() + ".mp3";

        // Returning here leaves ffmpeg null and skips the command build, the dialog and every
        // pass.
        if (FFmpeg.getInstance(context).isSupported()) {
            ffmpeg = FFmpeg.getInstance(context);
        } else {
            Toast.makeText(context, context.getString(R.string.error_ffmpeg), Toast.LENGTH_SHORT).show();
            return;
        }


        // With no silence file chosen, the constructor prepares paths only and starts no work.
        if (MainActivity.silencePath != null) {
            String silence = MainActivity.silencePath;
            String streams = "";
            ArrayList<String> files = new ArrayList<>();


            // Each branch adds the first copy of the repeated part: music1 alone as one input, or
            // music2 then silence as two inputs, with matching stream labels.
            if (repeatM1) {
                files.add("-i");
                files.add(MainActivity.music1Path);
                streams = "[0:0]";

                MediaMetadataRetriever metaRetriever = new MediaMetadataRetriever();
                metaRetriever.setDataSource(context, Uri.parse(MainActivity.music2Path));
                String out = metaRetriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION);
                duration = Integer.parseInt(out);
                try {
                    metaRetriever.release();
                } catch (IOException e) {
                    e.printStackTrace();
                }

            } else {
                files.add("-i");
                files.add(MainActivity.music2Path);
                files.add("-i");
                files.add(silence);

                streams = "[0:0][1:0]";


                MediaMetadataRetriever metaRetriever = new MediaMetadataRetriever();
                metaRetriever.setDataSource(context, Uri.parse(MainActivity.music1Path));
                String out = metaRetriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION);
                duration = Integer.parseInt(out);
                try {
                    metaRetriever.release();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }

            // Only repetition above 1 needs the concatenation pass built here. With 1 or less,
            // the mix runs on the original files.
            if (repetition > 1) {

                int i = 0;

                int index = 2;
                // Adds repetition - 1 more copies. With repeatM1 false and repetition 3, inputs
                // become music2, silence, music2, silence, music2, silence and streams become
                // [0:0][1:0][2:0][3:0][4:0][5:0].
                for (i = 1; i < repetition; i++) {
                    if (repeatM1) {
                        files.add("-i");
                        files.add(MainActivity.music1Path);
                        streams += "[" + i + ":0]";
                    } else {

                        files.add("-i");
                        files.add(MainActivity.music2Path);
                        files.add("-i");
                        files.add(silence);
                        // index is read before the pre-increment, so with index 2 this appends
                        // [2:0][3:0]; the next line moves index to 4 for the next copy.
                        streams += "[" + index + ":0][" + ++index + ":0]";
                        ++index;
                    }
                }


                // concat's n must equal the number of labelled inputs: one per copy here, two per
                // copy (track plus silence) in the other branch.
                if (repeatM1) {
                    fullCommand.addAll(files);
                    fullCommand.add("-filter_complex");
                    fullCommand.add(streams + "concat=n=" + repetition + ":v=0:a=1[out]");
                    fullCommand.add("-map");
                    fullCommand.add("[out]");
                    fullCommand.add(mergedSilencepath);
                    Log.d("ffmpegCommand", "" + fullCommand);
                    repeated = true;
                } else {
                    fullCommand.addAll(files);
                    fullCommand.add("-filter_complex");
                    fullCommand.add(streams + "concat=n=" + (repetition * 2) + ":v=0:a=1[out]");
                    fullCommand.add("-map");
                    fullCommand.add("[out]");
                    fullCommand.add(mergedSilencepath);
                    Log.d("ffmpegCommand", "" + fullCommand);
                    repeated = true;

                }

            }

            // A determinate 0–100 dialog that cannot be cancelled; the handler dismisses it on
            // failure or after the final pass.
            progressDialog = new MaterialDialog.Builder(MainActivity.mainActivity)
                    .content("Generating Audio")
                    .progress(false, 100, false)
                    .cancelable(false)
                    .show();
            generateRingtone();


        }
    }

    private void generateRingtone() {
        // Above 1, the concat pass runs first and the final mix is started later from the
        // handler's onFinish.
        if (repetition > 1) {
            new MergeSilence().execute("");
        } else {
            new CreateFinalFile().execute("");
        }
    }

    private class MergeSilence extends AsyncTask<String, String, String> {

        @Override
        public void onPreExecute() {
            super.onPreExecute();
            progressDialog.setTitle("Generating Audio");
            progressDialog.show();
        }

        @Override
        public String doInBackground(String... strings) {

            // Each pass gets a new handler, so its failed flag belongs to that pass only.
            ffmpeg.execute(fullCommand.toArray(new String[fullCommand.size()]), new ExecuteFFMPEGBinary());
            return "executed";
        }

        @Override
        public void onPostExecute(String result) {
            super.onPostExecute(result);

        }
    }

    private class CreateFinalFile extends AsyncTask<String, String, String> {

        @Override
        public void onPreExecute() {
            super.onPreExecute();
            progressDialog.setTitle("Saving File");
            progressDialog.show();
        }

        @Override
        public String doInBackground(String... strings) {

            String path1 = MainActivity.music1Path;
            String path2 = MainActivity.music2Path;

            // When a concat pass ran, its output replaces the repeated side; with repetition 1 or
            // less both original paths are kept.
            if (repeatM1 && repeated) {
                path1 = mergedSilencepath;
                path2 = MainActivity.music2Path;

            } else if (!repeatM1 && repeated) {
                path1 = MainActivity.music1Path;
                path2 = mergedSilencepath;

            }

            // amix stops at the end of the shorter input and fades over 2 seconds when an input
            // ends. The mixed result is then multiplied by 4 in volume. -y replaces a creation
            // of the same name.
            ffmpeg.execute(new String[]{"-y", "-i", path1, "-i", path2, "-filter_complex",
                    "amix=inputs=2:duration=shortest:dropout_transition=2,volume=4", filePath}, new ExecuteFFMPEGBinary());
            return "executed";
        }

        @Override
        public void onPostExecute(String result) {
            super.onPostExecute(result);

        }
    }


    /**
     * Receives FFmpeg callbacks for one pass: updates the dialog from progress lines and chains
     * the next step in onFinish.
     */
    private class ExecuteFFMPEGBinary extends ExecuteBinaryResponseHandler {
        boolean failed = false;

        @Override
        public void onFailure(String s) {

            CDialog.hideLoading();
            // The failure is shown and onFinish neither goes on nor clears the selection.
            failed = true;
            progressDialog.dismiss();
            Toast.makeText(context, context.getString(R.string.error_save), Toast.LENGTH_SHORT).show();
            Log.d("ffmpegExecuting", "Failed :>> " + s);

        }

        @Override
        public void onSuccess(String s) {
            Log.d("ffmpegExecuting", "Succeed :>> " + s);

        }

        @Override
        public void onProgress(String s) {

            // The status line carries text like "time=00:00:15.00 bitrate"; adding 5 skips past
            // "time=" so the substring is the timestamp alone.
            int start = s.indexOf("time=");
            int end = s.indexOf(" bitrate");

            if (start != -1 && end != -1) {
                int start1 = start + 5;

                String ostr = s.substring(start1, end);

                if (ostr != "") {
                    try {
                        // Parsing on 1970-01-01 in UTC makes getTime() return the elapsed
                        // milliseconds, shown as a percentage of the longer track's duration.
                        // For example, "00:00:15.00" of a 30 second track shows as 50.
                        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS");
                        sdf.setTimeZone(TimeZone.getTimeZone("UTC"));
                        Date d = sdf.parse("1970-01-01 " + ostr);
                        long diff = d.getTime();

                        // diff * 100 is done in long before the division, then narrowed to an int
                        // percentage for the dialog.
                        int currentTimeMilSec = (int) (diff * 100 / duration);
                        progressDialog.setProgress(currentTimeMilSec);
                        Log.d("ffmpegExecutingprogress", "=======PROGRESS======== " + currentTimeMilSec);

                    } catch (ParseException e) {
                        e.printStackTrace();
                    }

                }

            }


        }

        @Override
        public void onStart() {

            Log.d("ffmpegExecuting", "started");

        }

        @Override
        public void onFinish() {
            Log.d("ffmpegExecuting", "finished");
            if (failed) {
                return;
            }
            // After the concat pass this starts the final mix; resetting repetition to 1 makes
            // that mix's onFinish take the else branch, giving the order concat, mix, cleanup.
            if (repetition > 1) {

                new CreateFinalFile().execute("");

                repetition = 1;

            } else {
                // Clears the shared selection so MainActivity keeps no paths from this run, then
                // closes it and the dialog.
                MainActivity.music1Path = null;
                MainActivity.music2Path = null;
                MainActivity.music1FileName = null;
                MainActivity.music2FileName = null;
                MainActivity.silencePath = null;
                MainActivity.delayfileName = null;
                MainActivity.mainActivity.finish();
                progressDialog.setProgress(100);
                progressDialog.dismiss();
                MakeSureFileWasCreatedThenMakeAvailable(new File(filePath));
            }
        }
    }

    public void MakeSureFileWasCreatedThenMakeAvailable(File file) {
        // Has the media scanner index the output so other apps can see it; the listener ignores
        // the result.
        MediaScannerConnection.scanFile(context, new String[]{file.toString()}, null, new MediaScan());
    }

    private class MediaScan implements MediaScannerConnection.OnScanCompletedListener {
        @Override
        public void onScanCompleted(String path, Uri uri) {

        }
    }

    /**
     * Deletes only the folder's direct entries; File.delete returns false for a subfolder that is
     * not empty, so such a subfolder stays.
     */
    private void deleteDirectory(File folder) {
        if (folder.isDirectory()) {
            for (String child : folder.list()) {
                File file = new File(folder, child);
                file.delete();
            }
        }
    }
}
