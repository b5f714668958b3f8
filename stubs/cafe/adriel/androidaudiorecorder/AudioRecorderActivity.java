/*
 * Stand-in for the recording screen of the Android audio recorder library
 * (cafe.adriel.androidaudiorecorder), which no registry serves. One button, built in code, starts
 * MediaRecorder on the file path and stops it, returning RESULT_OK; back returns RESULT_CANCELED.
 */
package cafe.adriel.androidaudiorecorder;

import android.app.Activity;
import android.graphics.Color;
import android.media.MediaRecorder;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;

import java.io.IOException;

public class AudioRecorderActivity extends Activity {

    static final String FILE_PATH = "filePath";
    static final String COLOR = "color";
    static final String SOURCE = "source";
    static final String CHANNELS = "channels";
    static final String SAMPLE_RATE = "sampleRate";
    static final String AUTO_START = "autoStart";
    static final String KEEP_DISPLAY_ON = "keepDisplayOn";

    private MediaRecorder recorder;
    private Button button;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        button = new Button(this);
        button.setText("Record");
        button.setBackgroundColor(getIntent().getIntExtra(COLOR, Color.DKGRAY));
        button.setTextColor(Color.WHITE);
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (recorder == null) {
                    startRecording();
                } else {
                    recorder.stop();
                    recorder.release();
                    recorder = null;
                    setResult(RESULT_OK);
                    finish();
                }
            }
        });
        setContentView(button);
        if (getIntent().getBooleanExtra(KEEP_DISPLAY_ON, false)) {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        }
        if (getIntent().getBooleanExtra(AUTO_START, false)) {
            startRecording();
        }
    }

    private void startRecording() {
        recorder = new MediaRecorder();
        recorder.setAudioSource(getIntent().getIntExtra(SOURCE, MediaRecorder.AudioSource.MIC));
        // This stub always writes MPEG-4 with AAC, whatever the file name; the library records
        // WAV.
        recorder.setOutputFormat(MediaRecorder.OutputFormat.MPEG_4);
        recorder.setAudioEncoder(MediaRecorder.AudioEncoder.AAC);
        recorder.setAudioChannels(getIntent().getIntExtra(CHANNELS, 1));
        recorder.setAudioSamplingRate(getIntent().getIntExtra(SAMPLE_RATE, 44100));
        recorder.setOutputFile(getIntent().getStringExtra(FILE_PATH));
        try {
            recorder.prepare();
            recorder.start();
            button.setText("Stop");
        } catch (IOException e) {
            recorder.release();
            recorder = null;
        }
    }

    @Override
    public void onBackPressed() {
        if (recorder != null) {
            recorder.release();
            recorder = null;
        }
        setResult(RESULT_CANCELED);
        super.onBackPressed();
    }
}
