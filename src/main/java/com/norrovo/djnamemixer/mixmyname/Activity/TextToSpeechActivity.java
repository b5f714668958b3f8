/*
 * Checks that the typed text is not blank, asks the TextToSpeech engine to write it to a fixed wav
 * file, and when the engine reports the utterance done starts RecordedAudioActivity with that
 * file's path and closes itself. The engine is created in onCreate and shut down in onDestroy, so
 * it lives exactly as long as the screen.
 */
package com.norrovo.djnamemixer.mixmyname.Activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;
import android.speech.tts.TextToSpeech;
import android.speech.tts.UtteranceProgressListener;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.norrovo.djnamemixer.mixmyname.R;

import java.io.File;

/**
 * Speaks the typed name into a file under .Recordings and hands that file on like a recording, to
 * RecordedAudioActivity, which adds the echo.
 */
public class TextToSpeechActivity extends AppCompatActivity {
    TextToSpeech textToSpeech;
    EditText editText;
    File spokenFile;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.rename_d);
        ((TextView) findViewById(R.id.heading)).setText(R.string.text_to_speech);
        editText = findViewById(R.id.editText);
        File folder = new File(Environment.getExternalStorageDirectory(), getString(R.string.app_name) + "/.Recordings");
        folder.mkdirs();
        // The name is fixed, so each synthesis writes over the last one.
        spokenFile = new File(folder, "TextToSpeech.wav");

        textToSpeech = new TextToSpeech(this, new TextToSpeech.OnInitListener() {
            @Override
            public void onInit(int status) {
            }
        });
        textToSpeech.setOnUtteranceProgressListener(new UtteranceProgressListener() {
            @Override
            public void onStart(String utteranceId) {
            }

            @Override
            public void onDone(String utteranceId) {
                // The progress listener may be called off the main thread, so starting the next
                // screen is posted to the UI thread.
                runOnUiThread(new Runnable() {
                    public void run() {
                        Intent intent = new Intent(TextToSpeechActivity.this, RecordedAudioActivity.class);
                        intent.putExtra("path", spokenFile.getAbsolutePath());
                        startActivity(intent);
                        // Finishing here means backing out of the echo screen skips this one.
                        finish();
                    }
                });
            }

            @Override
            public void onError(String utteranceId) {
            }
        });

        findViewById(R.id.cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        findViewById(R.id.okay).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Trimming means text made only of spaces is refused like empty text.
                String name = editText.getText().toString().trim();
                if (name.isEmpty()) {
                    editText.setError(getString(R.string.error_name));
                    return;
                }
                // "name" is the utterance id passed to the listener; onDone does not look at it.
                textToSpeech.synthesizeToFile(name, null, spokenFile, "name");
            }
        });
    }

    @Override
    public void onDestroy() {
        textToSpeech.shutdown();
        super.onDestroy();
    }
}
