/*
 * Runs ffmpeg in the background with an aecho filter built from the Const values, showing only the
 * loading dialog because no layout is set. On success the new file becomes music 2 on MainActivity
 * and the screen closes; on failure the dialog goes away, a toast explains, and the screen stays
 * open.
 */
package com.norrovo.djnamemixer.mixmyname.Activity;

import android.os.Bundle;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.norrovo.djnamemixer.mixmyname.Module.CDialog;
import com.norrovo.djnamemixer.mixmyname.Module.Const;
import com.norrovo.djnamemixer.mixmyname.R;

import nl.bravobit.ffmpeg.ExecuteBinaryResponseHandler;
import nl.bravobit.ffmpeg.FFmpeg;

/**
 * Adds the echo set in Const (ffmpeg's aecho filter) to the voice file named by the extra "path",
 * writing a new file beside it, which becomes music 2.
 */
public class RecordedAudioActivity extends AppCompatActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        String path = getIntent().getStringExtra("path");
        // The last extension is swapped, so "/a/TextToSpeech.wav" becomes
        // "/a/TextToSpeech_echo.mp3"; the path therefore needs an extension.
        final String echoPath = path.substring(0, path.lastIndexOf('.')) + "_echo.mp3";
        CDialog.showLoading(this);
        String echo = "aecho=" + Const.inGain + ":" + Const.outGain + ":" + Const.delays + ":" + Const.decays;
        // -y lets ffmpeg overwrite an echo file left by an earlier run.
        FFmpeg.getInstance(this).execute(new String[]{"-y", "-i", path, "-af", echo, echoPath},
                new ExecuteBinaryResponseHandler() {
                    @Override
                    public void onSuccess(String output) {
                        MainActivity.music2Path = echoPath;
                        MainActivity.music2FileName = echoPath.substring(echoPath.lastIndexOf("/") + 1);
                        CDialog.hideLoading();
                        finish();
                    }

                    @Override
                    public void onFailure(String output) {
                        CDialog.hideLoading();
                        Toast.makeText(RecordedAudioActivity.this, R.string.error_echo, Toast.LENGTH_LONG).show();
                    }
                });
    }
}
