/*
 * Lets the user choose two audio tracks and a delay clip, preview them together and save a mix.
 * The selected paths and file names live in static fields that outlive the activity, and onResume
 * copies them into the labels each time the screen returns. The second track is chosen from an
 * in-screen list that can clear it, open text to speech, pick a file from the media store or
 * record from the microphone; the picker and the recorder report back through onActivityResult.
 * Three MediaPlayer fields are shared by the play, save, navigation and lifecycle handlers, so
 * each handler null-checks and stops them before doing its own work. Play and save both need all
 * three paths set, and save passes a repetition count and the choice of which track to repeat to
 * AsyncTaskClass.
 */
package com.norrovo.djnamemixer.mixmyname.Activity;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.media.AudioManager;
import android.media.MediaMetadataRetriever;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.provider.MediaStore;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.loader.content.CursorLoader;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cafe.adriel.androidaudiorecorder.AndroidAudioRecorder;
import cafe.adriel.androidaudiorecorder.model.AudioChannel;
import cafe.adriel.androidaudiorecorder.model.AudioSampleRate;
import cafe.adriel.androidaudiorecorder.model.AudioSource;

import com.norrovo.djnamemixer.mixmyname.Ads.AdmobBannerAds;
import com.norrovo.djnamemixer.mixmyname.Ads.FullInterstitialAds;
import com.norrovo.djnamemixer.mixmyname.Ads.UtilsMAIN;
import com.norrovo.djnamemixer.mixmyname.Module.AsyncTaskClass;
import com.norrovo.djnamemixer.mixmyname.Module.Const;
import com.norrovo.djnamemixer.mixmyname.Module.PathUtil;
import com.norrovo.djnamemixer.mixmyname.R;
import com.google.android.gms.ads.AdSize;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

public class MainActivity extends AppCompatActivity implements View.OnClickListener {


    /**
     * Set to the current instance in findViews, so each newly created screen replaces the previous
     * reference.
     */
    public static MainActivity mainActivity;

    /**
     * Null means nothing is chosen. The paths drive playback, duration measurement and saving,
     * while the file names only feed the labels. Both back handlers clear all six together.
     */
    public static String music1Path, music2Path, silencePath, delayfileName, music1FileName, music2FileName;
    /**
     * preReLay is the overlay that holds the choice list for the second track; while it is visible
     * the scroll view is hidden, and the reverse.
     */
    RelativeLayout music1Lay, music2Lay, delayLay, back, preReLay;

    TextView music1, music2, delaytime,headingMain;
    Button save, play;
    SeekBar volume;
    RecyclerView musicListRecyclerview;
    MusicListAdapter musicListAdapter;
    /**
     * Labels loaded from R.array.postfix; the adapter shows one row per entry, and its click
     * handler acts on positions 0 to 3.
     */
    public String[] chooseAudioAction;
    /**
     * Every microphone recording goes to this one path, set in findViews under the hidden
     * .Recordings folder.
     */
    String filePath;
    Uri tryuri;
    ScrollView ll_ScrollView;

    /**
     * The play handler replaces these with fresh instances, and its completion listeners can set
     * them to null, which is why every other use checks for null first.
     */
    MediaPlayer music1MP, music2MP, silenceMP;
    /**
     * Index of the ticked row in the choice list; it goes back to 0, the first row, when the
     * second track is cleared, a pick fails or a recording is cancelled.
     */
    int pos = 0;
    /**
     * Written by getRepetitionNumberandFile: true when music 1 is the shorter track and must be
     * repeated, false when music 2 is.
     */
    boolean repeatM1 = false;

    /**
     * Created with the activity on the main thread; it delays showing the scroll view by one
     * second after a list choice.
     */
    final Handler handler = new Handler();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        ll_ScrollView = findViewById(R.id.ll_ScrollView);
        // Banner and interstitial ads are only set up when the device is online; the interstitial
        // is shown after a save is confirmed.
        if (UtilsMAIN.isOnline(getApplicationContext())) {
            LinearLayout adContainerView = findViewById(R.id.ad_view);
            AdmobBannerAds.loadAdmobBannerAds(getApplicationContext(), adContainerView, AdSize.SMART_BANNER);

            FullInterstitialAds.initAdmobInterstitial(getApplicationContext(), 3);
            FullInterstitialAds.loadAdmobInterstitial();
            FullInterstitialAds.initFBInterstitial(getApplicationContext(), 3);
            FullInterstitialAds.loadFBInterstitial();
        }
        // Must run before the lines below, because it assigns musicListRecyclerview,
        // musicListAdapter and volume.
        findViews();
        // Loaded before the adapter is attached, since getItemCount reads this array's length.
        chooseAudioAction = getResources().getStringArray(R.array.postfix);
        musicListRecyclerview.setHasFixedSize(true);
        musicListRecyclerview.setLayoutManager(new LinearLayoutManager(getApplicationContext()));
        musicListRecyclerview.setAdapter(musicListAdapter);

        // The seek bar mirrors the music stream: its range and position come from the system, and
        // every change is written back with flag 0, so no system volume panel appears.
        try {
            // Initialize the Audio Manager
            final AudioManager audioManager = (AudioManager) getSystemService(AUDIO_SERVICE);

            if (audioManager != null) {
                // Get the maximum media volume
                final int maxVolume = audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
                volume.setMax(maxVolume);
                // Get the current media volume
                volume.setProgress(audioManager.getStreamVolume(AudioManager.STREAM_MUSIC));
            }
            // Set up a listener to change the media volume when the seek bar is moved by user
            volume.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
                @Override
                public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                    // Change media volume based on seek bar changes
                    audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, progress, 0);
                }

                @Override
                public void onStartTrackingTouch(SeekBar seekBar) {
                }

                @Override
                public void onStopTrackingTouch(SeekBar seekBar) {
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }

        // The default delay is the first entry of DelaytimeActivity.mSongs, a raw resource id,
        // kept as an mp3 under the app's hidden .Silence folder on external storage.
        silencePath = Environment.getExternalStorageDirectory() + "/" + getString(R.string.app_name) + "/.Silence" + File.separator + DelaytimeActivity.mSongs[0] + ".mp3";
        delayfileName = DelaytimeActivity.names[0];
        // The folders are created one level at a time with mkdir, so the app folder has to exist
        // before .Silence can be made; the copy then writes the clip under its resource id as the
        // file name.
        if (!checkPathAvailability(silencePath)) {
            String root = String.valueOf(Environment.getExternalStorageDirectory());
            File myDir = new File(root + "/" + getString(R.string.app_name));
            if (!myDir.exists()) {
                myDir.mkdir();
            }
            File myDirectory = new File(root + "/" + getString(R.string.app_name) + "/" + ".Silence");
            if (!myDirectory.exists()) {
                myDirectory.mkdir();
            }
            String silenceAudio = DelaytimeActivity.mSongs[0] + ".mp3";
            try {
                CopyRAWtoSDCard(DelaytimeActivity.mSongs[0], myDirectory.getAbsolutePath() + File.separator + silenceAudio);
            } catch (IOException e) {
                e.printStackTrace();
                // Without the clip no delay is chosen.
                silencePath = null;
                delayfileName = null;
            }
        }


    }

    /**
     * True for anything at the path, a directory included.
     */
    private boolean checkPathAvailability(String path) {
        File file = new File(path);
        return file.exists();
    }

    // Copies a raw resource to the given file path on external storage.
    private void CopyRAWtoSDCard(int id, String path) throws IOException {
        FileOutputStream out = new FileOutputStream(path);
        InputStream in = getResources().openRawResource(id); // it will convert raw file into input stream.
        // Copies in 1 KB chunks until read returns -1 at the end of the stream.
        byte[] buff = new byte[1024]; // 1K buffer
        int read;
        try {
            while ((read = in.read(buff)) > 0) {
                out.write(buff, 0, read);
            }
        } finally {
            in.close();
            out.close();
        }
    }

    @Override
    public void onResume() {
        // Hides the choice list and reloads the labels from the static selections, which other
        // screens may have changed while this one was paused.
        preReLay.setVisibility(View.GONE);
        music1.setText(music1FileName);
        music2.setText(music2FileName);
        delaytime.setText(delayfileName);
        if (music1FileName == null) {
            music1.setText(R.string.none);
        }
        // Clearing the tick when no second track is set makes the first row the ticked one the
        // next time the list opens.
        if (music2FileName == null) {
            music2.setText(R.string.none);
            pos = 0;
        }
        if (delayfileName == null) {
            delaytime.setText(R.string.none);
        }
        super.onResume();
    }

    @Override
    public void onBackPressed() {
        // While the choice list is open, Back only closes it, shows the main screen again and
        // stops playback. Otherwise the static selections are cleared, because static fields
        // outlive this activity, and the players are released before finishing.
        if (preReLay.getVisibility() == View.VISIBLE) {
            preReLay.setVisibility(View.GONE);
            ll_ScrollView.setVisibility(View.VISIBLE);
            if (music1MP != null) {
                music1MP.stop();
            }
            if (music2MP != null) {
                music2MP.stop();
            }
            if (silenceMP != null) {
                silenceMP.stop();
            }
        } else {
            // The chained assignment sets all six static fields to null, working right to left.
            music1Path =
                    music2Path =
                            music1FileName =
                                    music2FileName =
                                            silencePath =
                                                    delayfileName = null;
            // The shared selection indexes in Const go back to 0 too, so the next session starts
            // from the first entries.
            Const.musicfilepos = 0;
            Const.delaypos = 0;
            delaytime.setText(R.string.none);
            music1.setText(R.string.none);
            music2.setText(R.string.none);
            // Each player is stopped, reset and released; after release it cannot be used again,
            // so this must happen just before finish.
            if (music1MP != null) {
                music1MP.stop();
                music1MP.reset();
                music1MP.release();
            }
            if (music2MP != null) {
                music2MP.stop();
                music2MP.reset();
                music2MP.release();
            }
            if (silenceMP != null) {
                silenceMP.stop();
                silenceMP.reset();
                silenceMP.release();
            }
            finish();
        }
    }

    /**
     * Releases the players when the screen goes without Back, as on rotation.
     */
    @Override
    protected void onDestroy() {
        // Release is allowed in any player state, so no stop is needed here.
        if (music1MP != null) {
            music1MP.release();
        }
        if (music2MP != null) {
            music2MP.release();
        }
        if (silenceMP != null) {
            silenceMP.release();
        }
        super.onDestroy();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Request code 1 comes from the picker in list row 2; the result code is not checked, so a
        // non-null intent is taken as a successful pick.
        if (requestCode == 1 && data != null) {
            try {
                if (requestCode == 1) {
                    // The content URI is turned into a storage path through the DATA column, then
                    // parsed back into a URI and resolved by PathUtil.getPath.
                    Uri selectedAudioUri = data.getData();
                    String str = getAudioPath(selectedAudioUri);
                    music2Path = PathUtil.getPath(getApplicationContext(), Uri.parse(str));
                    Log.d("bbbbbbbb", "pathact" + music2Path);
                }
                // The name is the text after the last slash, for example "/music/song.mp3" becomes
                // "song.mp3"; with no slash, lastIndexOf gives -1 and the whole string is kept.
                music2FileName = music2Path.substring(music2Path.lastIndexOf("/") + 1);
                music2.setText(music2FileName);
            } catch (Exception e) {
                e.printStackTrace();
                pos = 0;
            }
            // Returning skips the recorder branch and the super call.
            return;
        }
        // Request code 0 comes from the recorder in list row 3. On success the recording becomes
        // the second track and RecordedAudioActivity opens with its path in the "path" extra;
        // other result codes besides OK and cancel do nothing.
        switch (requestCode) {
            case 0:
                if (resultCode == RESULT_OK) {
                    music2Path = filePath;
                    music2FileName = music2Path.substring(music2Path.lastIndexOf("/") + 1);
                    music2.setText(music2FileName);
                    Intent intent = new Intent(this, RecordedAudioActivity.class);
                    intent.putExtra("path", filePath);
                    startActivity(intent);
                } else if (resultCode == RESULT_CANCELED) {
                    //Oops! user has canceled the recording
                    pos = 0;
                    Toast.makeText(this, "No audio is recorded.", Toast.LENGTH_LONG).show();
                }
                break;
        }
        super.onActivityResult(requestCode, resultCode, data);
    }


    /**
     * Runs the loader's query synchronously on the calling thread and returns the DATA value of
     * the first row; getColumnIndexOrThrow throws if that column is absent.
     */
    private String getAudioPath(Uri uri) {
        String[] data = {MediaStore.Audio.Media.DATA};
        CursorLoader loader = new CursorLoader(getApplicationContext(), uri, data, null, null, null);
        Cursor cursor = loader.loadInBackground();
        int column_index = cursor.getColumnIndexOrThrow(MediaStore.Audio.Media.DATA);
        cursor.moveToFirst();
        String path = cursor.getString(column_index);
        cursor.close();
        return path;
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            // Same behaviour as onBackPressed: close the list if it is open, otherwise clear every
            // selection, release the players and finish.
            case R.id.back:
                if (preReLay.getVisibility() == View.VISIBLE) {
                    preReLay.setVisibility(View.GONE);
                    ll_ScrollView.setVisibility(View.VISIBLE);
                    if (music1MP != null) {
                        music1MP.stop();
                    }
                    if (music2MP != null) {
                        music2MP.stop();
                    }
                    if (silenceMP != null) {
                        silenceMP.stop();
                    }
                } else {
                    music1Path =
                            music2Path =
                                    music1FileName =
                                            music2FileName =
                                                    silencePath =
                                                            delayfileName = null;
                    Const.musicfilepos = 0;
                    Const.delaypos = 0;
                    delaytime.setText(R.string.none);
                    music1.setText(R.string.none);
                    music2.setText(R.string.none);
                    if (music1MP != null) {
                        music1MP.stop();
                        music1MP.reset();
                        music1MP.release();
                    }
                    if (music2MP != null) {
                        music2MP.stop();
                        music2MP.reset();
                        music2MP.release();
                    }
                    if (silenceMP != null) {
                        silenceMP.stop();
                        silenceMP.reset();
                        silenceMP.release();
                    }
                    finish();
                }
                break;

            // Before leaving for another screen, the players are stopped and reset to the idle
            // state but kept, so onDestroy can still release them.
            case R.id.delayLay:
                if (music1MP != null) {
                    music1MP.stop();
                    music1MP.reset();
                }
                if (music2MP != null) {
                    music2MP.stop();
                    music2MP.reset();
                }
                if (silenceMP != null) {
                    silenceMP.stop();
                    silenceMP.reset();
                }
                // DelaytimeActivity picks the delay clip; onResume shows the chosen name when this
                // screen returns.
                Intent i = new Intent(this, DelaytimeActivity.class);
                startActivity(i);
                break;

            case R.id.music1Lay:
                if (music1MP != null) {
                    music1MP.stop();
                    music1MP.reset();
                }
                if (music2MP != null) {
                    music2MP.stop();
                    music2MP.reset();
                }
                if (silenceMP != null) {
                    silenceMP.stop();
                    silenceMP.reset();
                }
                i = new Intent(this, MusicFilesActivity.class);
                startActivity(i);
                break;

            // The second track is chosen inside this screen: the overlay replaces the scroll view,
            // and notifyDataSetChanged redraws the tick for the current pos.
            case R.id.music2Lay:
                if (music1MP != null) {
                    music1MP.stop();
                    music1MP.reset();
                }
                if (music2MP != null) {
                    music2MP.stop();
                    music2MP.reset();
                }
                if (silenceMP != null) {
                    silenceMP.stop();
                    silenceMP.reset();
                }
                preReLay.setVisibility(View.VISIBLE);
                ll_ScrollView.setVisibility(View.GONE);
                headingMain.setText(getString(R.string.select_music2));
                musicListAdapter.notifyDataSetChanged();
                break;

            // Every press fully releases the old players and creates new idle ones, even when a
            // selection is missing and nothing will play.
            case R.id.play:
                if (music1MP != null) {
                    music1MP.stop();
                    music1MP.reset();
                    music1MP.release();
                }
                if (music2MP != null) {
                    music2MP.stop();
                    music2MP.reset();
                    music2MP.release();
                }
                if (silenceMP != null) {
                    silenceMP.stop();
                    silenceMP.reset();
                    silenceMP.release();
                }
                music1MP = new MediaPlayer();
                music2MP = new MediaPlayer();
                silenceMP = new MediaPlayer();
                // All three paths must be set; otherwise the dialog below explains what is
                // missing.
                if (music1Path != null && music2Path != null && silencePath != null) {
                    // Besides logging, this call updates repeatM1.
                    Log.d("repetition", ": " + getRepetitionNumberandFile());
                    try {
                        music1MP.setDataSource(music1Path);
                        music2MP.setDataSource(music2Path);
                        silenceMP.setDataSource(silencePath);
                        // Music 2 starts just before music 1; the silence player is only prepared
                        // here and is started by a completion listener.
                        music2MP.prepare();    // preparing media player
                        music2MP.start();  // playing the audio
                        music1MP.prepare();    // preparing media player
                        music1MP.start();  // playing the audio
                        silenceMP.prepare();

                    } catch (IOException e) {
                        e.printStackTrace();
                    }

                    // The longer track plays once while the shorter one alternates with the
                    // silence clip, because calling start after completion restarts a player from
                    // the beginning. For example, with music 1 at 60 s, music 2 at 10 s and
                    // silence at 2 s, music 2 plays 0 to 10 s, silence 10 to 12 s, music 2 again
                    // 12 to 22 s, and so on until music 1 ends. With equal durations the else
                    // branch runs, so music 1 is the one that repeats.
                    if (music1MP.getDuration() > music2MP.getDuration()) {
                        music2MP.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                            @Override
                            public void onCompletion(MediaPlayer mediaPlayer) {
                                silenceMP.start();
                            }
                        });
                        silenceMP.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                            @Override
                            public void onCompletion(MediaPlayer mediaPlayer) {
                                music2MP.start();
                            }
                        });
                        // When the longer track ends, all three players are torn down and set to
                        // null, so later null checks skip them; music 1 has already completed, so
                        // it is reset without stop.
                        music1MP.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                            @Override
                            public void onCompletion(MediaPlayer mediaPlayer) {
                                music2MP.stop();
                                music2MP.reset();
                                music2MP.release();
                                music2MP = null;
                                silenceMP.stop();
                                silenceMP.reset();
                                silenceMP.release();
                                silenceMP = null;
                                music1MP.reset();
                                music1MP.release();
                                music1MP = null;
                            }
                        });
                    } else {
                        // Mirror of the branch above, with music 1 as the repeated track and music
                        // 2 ending the preview.
                        music1MP.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                            @Override
                            public void onCompletion(MediaPlayer mediaPlayer) {
                                silenceMP.start();
                            }
                        });
                        silenceMP.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                            @Override
                            public void onCompletion(MediaPlayer mediaPlayer) {
                                music1MP.start();
                            }
                        });
                        music2MP.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                            @Override
                            public void onCompletion(MediaPlayer mediaPlayer) {
                                music1MP.stop();
                                music1MP.reset();
                                music1MP.release();
                                music1MP = null;
                                silenceMP.stop();
                                silenceMP.reset();
                                silenceMP.release();
                                silenceMP = null;
                                music2MP.reset();
                                music2MP.release();
                                music2MP = null;
                            }
                        });
                    }
                } else {
                    // Shown when any of the three paths is null; the OK button only closes the
                    // dialog.
                    AlertDialog.Builder builder = new AlertDialog.Builder(this);
                    builder.setTitle(getResources().getString(R.string.dlg_confm_title));
                    builder.setMessage(getResources().getString(R.string.music_path_empty));
                    builder.setPositiveButton(getResources().getString(R.string.okay),
                            new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int id) {
                                }
                            });
                    builder.show();

                }
                break;
            case R.id.save:
                if (music2Path != null && music1Path != null && silencePath != null) {
                    // Measured from the files, not the players, so it does not matter that the
                    // players are stopped afterwards; repeatM1 is read only when OK is clicked.
                    final int repetitionCount = getRepetitionNumberandFile();
                    if (music1MP != null) {
                        music1MP.stop();
                        music1MP.reset();
                    }
                    if (music2MP != null) {
                        music2MP.stop();
                        music2MP.reset();
                    }
                    if (silenceMP != null) {
                        silenceMP.stop();
                        silenceMP.reset();
                    }
                    final Dialog dialog = new Dialog(this);
                    dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                    dialog.setCancelable(true);
                    dialog.setContentView(R.layout.rename_d);
                    dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                    final EditText editText = dialog.findViewById(R.id.editText);
                    Button ok = dialog.findViewById(R.id.okay);
                    Button cancel = dialog.findViewById(R.id.cancel);
                    TextView heading = dialog.findViewById(R.id.heading);
                    heading.setText(R.string.save);
                    // The default name embeds the current time in milliseconds, so two saves in
                    // the same session get different names.
                    editText.setText("Djmusic-" + System.currentTimeMillis());

                    ok.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            // The name is trimmed; a blank name shows an error and keeps the
                            // dialog open.
                            String getStr = editText.getText().toString().trim();
                            if (getStr.isEmpty()) {
                                editText.setError(getString(R.string.error_name));

                            } else {
                                dialog.dismiss();
                                // AsyncTaskClass receives the context, the count, which track
                                // repeats and the chosen name; the new instance is not stored.
                                new AsyncTaskClass(getApplicationContext(), repetitionCount, repeatM1, getStr);
                                FullInterstitialAds.ShowAD();
                            }
                        }
                    });

                    cancel.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            dialog.dismiss();
                        }
                    });
                    // The window is sized to fill the screen after show; the transparent
                    // background set earlier lets the layout draw its own frame.
                    dialog.show();
                    Window window = dialog.getWindow();
                    window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
                } else {
                    AlertDialog.Builder builder = new AlertDialog.Builder(this);
                    builder.setTitle(getResources().getString(R.string.dlg_confm_title));
                    builder.setMessage(getResources().getString(R.string.music_path_empty));
                    builder.setPositiveButton(getResources().getString(R.string.okay),
                            new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int id) {
                                }
                            });
                    builder.show();

                }
                break;
            default:
                break;
        }
    }

    /**
     * The longer track sets the length: count = longer / (shorter + silence) + 1, where integer
     * division rounds down and the +1 covers the leftover part. For example, with music 1 at 30000
     * ms, music 2 at 4000 ms and silence at 1000 ms, the count is 30000 / 5000 + 1 = 7 and
     * repeatM1 is false. A tie counts as music 1 being longer.
     */
    private int getRepetitionNumberandFile() {
        int music1duration = getAudioPathDuration(music1Path);
        int music2duration = getAudioPathDuration(music2Path);
        int silenceDuration = getAudioPathDuration(silencePath);
        if (music1duration >= music2duration) {
            int repetitionNumber = music1duration / (music2duration + silenceDuration) + 1;
            repeatM1 = false;
            return repetitionNumber;
        } else {
            int repetitionNumber = music2duration / (music1duration + silenceDuration) + 1;
            repeatM1 = true;
            return repetitionNumber;
        }
    }

    /**
     * Returns the duration in milliseconds from the file's metadata; if that key is missing,
     * extractMetadata returns null and parseInt throws NumberFormatException. Both logs print the
     * two music paths whatever path is passed in.
     */
    private int getAudioPathDuration(String audioPath) {
        Uri strUri = Uri.parse(audioPath);
        Log.d("pathofm1andm2", "m1: " + music1Path);
        Log.d("pathofm1andm2", "m2: " + music2Path);
        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
        retriever.setDataSource(getApplicationContext(), strUri);
        String durationStr = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION);
        try {
            retriever.release();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return Integer.parseInt(durationStr);
    }


    /**
     * Deletes the folder's direct children but keeps the folder itself; a subfolder that still has
     * files is left, since File.delete fails on it.
     */
    private void deleteDirectory(File folder) {
        if (folder.isDirectory()) {
            String[] children = folder.list();
            for (String aChildren : children) {
                new File(folder, aChildren).delete();
            }
        }
    }


    /**
     * Besides binding views, this creates the first players and the adapter, points mainActivity
     * at this instance, creates the recordings folder with mkdirs and fixes filePath.
     */
    private void findViews() {

        music1Lay = findViewById(R.id.music1Lay);
        music2Lay = findViewById(R.id.music2Lay);
        delayLay = findViewById(R.id.delayLay);
        back = findViewById(R.id.back);
        music1 = findViewById(R.id.music1);
        music2 = findViewById(R.id.music2);
        delaytime = findViewById(R.id.delaytime);
        headingMain = findViewById(R.id.headingMain);
        preReLay = findViewById(R.id.preReLay);
        save = findViewById(R.id.save);
        play = findViewById(R.id.play);
        volume = findViewById(R.id.volumeSB);
        musicListRecyclerview = findViewById(R.id.musiclistRecyclerView);

        music1MP = new MediaPlayer();
        music2MP = new MediaPlayer();
        silenceMP = new MediaPlayer();
        musicListAdapter = new MusicListAdapter();
        mainActivity = this;

        File root = Environment.getExternalStorageDirectory();
        String appName = getResources().getString(R.string.app_name);
        File folder = new File(root, "/" + appName + "/" + ".Recordings");
        if (!folder.exists()) {
            folder.mkdirs();
        }
        filePath = Environment.getExternalStorageDirectory().getAbsolutePath() + "/" + getResources().getString(R.string.app_name) + "/" + ".Recordings/RecordedAudio.mp3";
        // This activity handles every button's click in onClick, switching on the view id.
        music1Lay.setOnClickListener(this);
        music2Lay.setOnClickListener(this);
        save.setOnClickListener(this);
        play.setOnClickListener(this);
        back.setOnClickListener(this);
        delayLay.setOnClickListener(this);
    }

    /**
     * One row per chooseAudioAction entry, with a tick on the row at pos and a click handler for
     * each of the four choices.
     */
    private class MusicListAdapter extends RecyclerView.Adapter<MusicListAdapter.ItemRowHolder> {

        @Override
        public ItemRowHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // Inflated without a parent, so the row layout's own layout parameters are not
            // applied.
            View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.recycle_items, null);
            return new ItemRowHolder(v);
        }

        @Override
        public void onBindViewHolder(final ItemRowHolder holder, final int position) {
            // The play and pause control is never used in this list.
            holder.playPause.setVisibility(View.GONE);
            holder.itemText.setText(chooseAudioAction[position]);
            if (pos == position) {
                holder.ticked.setVisibility(View.VISIBLE);
            } else {
                holder.ticked.setVisibility(View.GONE);
            }
            // Odd rows get the translucent green background and even rows white, giving
            // alternating stripes.
            if (position % 2 == 1) {
                holder.tvLay.setBackgroundColor(getResources().getColor(R.color.AquaGreenTrans));
            } else {
                holder.tvLay.setBackgroundColor(getResources().getColor(R.color.white));
            }
            holder.tvLay.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The position is the one from this binding; notifyDataSetChanged rebinds
                    // every row, so the listeners stay current.
                    switch (position) {
                        // Row 0 clears the second track, shows the row's own label in its place
                        // and hides the overlay at once; the scroll view comes back one second
                        // later.
                        case 0:
                            preReLay.setVisibility(View.GONE);
                            pos = 0;
                            music2Path = null;
                            music2FileName = null;
                            music2.setText(chooseAudioAction[0]);
                            handler.postDelayed(new Runnable() {
                                public void run() {
                                    ll_ScrollView.setVisibility(View.VISIBLE);
                                }
                            }, 1000);
                            break;
                        // Rows 1 and 3 set the same four Const strings before leaving the screen.
                        // The overlay stays visible here, and onResume hides it when this screen
                        // returns.
                        case 1:
                            pos = 1;
                            Const.inGain = "0.6";
                            Const.outGain = "0.6";
                            Const.delays = "110";
                            Const.decays = "0.5";
                            Intent in = new Intent(getApplicationContext(), TextToSpeechActivity.class);
                            startActivity(in);
                            handler.postDelayed(new Runnable() {
                                public void run() {
                                    ll_ScrollView.setVisibility(View.VISIBLE);
                                }
                            }, 1000);
                            break;
                        // Row 2 opens the system audio picker; the result arrives in
                        // onActivityResult with request code 1.
                        case 2:
                            pos = 2;
                            // in order to pick the audio file from gallery
                            Intent audioPickerIntent = new Intent(Intent.ACTION_PICK, MediaStore.Audio.Media.EXTERNAL_CONTENT_URI);
                            MainActivity.this.startActivityForResult(Intent.createChooser(audioPickerIntent, "Select Audio"), 1);
                            handler.postDelayed(new Runnable() {
                                public void run() {
                                    ll_ScrollView.setVisibility(View.VISIBLE);
                                }
                            }, 1000);
                            break;
                        // Row 3 opens the recorder with request code 0, writing to filePath in 48
                        // kHz stereo from the microphone; with auto-start off, the user starts the
                        // recording.
                        case 3:
                            pos = 3;
                            Const.inGain = "0.6";
                            Const.outGain = "0.6";
                            Const.delays = "110";
                            Const.decays = "0.5";
                            AndroidAudioRecorder.with(MainActivity.this)
                                    // Required
                                    .setFilePath(filePath)
                                    .setColor(getResources().getColor(R.color.colorPrimary))
                                    .setRequestCode(0)

                                    // Optional
                                    .setSource(AudioSource.MIC)
                                    .setChannel(AudioChannel.STEREO)
                                    .setSampleRate(AudioSampleRate.HZ_48000)
                                    .setAutoStart(false)
                                    .setKeepDisplayOn(true)

                                    // Start recording
                                    .record();

                            handler.postDelayed(new Runnable() {
                                public void run() {
                                    ll_ScrollView.setVisibility(View.VISIBLE);
                                }
                            }, 1000);
                            break;
                    }
                }
            });
        }

        @Override
        public int getItemCount() {
            // The row count follows the string array, but the click handler only acts on positions
            // 0 to 3.
            return chooseAudioAction.length;
        }


        /**
         * Holds the row's clickable background, the hidden play control, the label and the tick
         * icon.
         */
        class ItemRowHolder extends RecyclerView.ViewHolder {
            RelativeLayout tvLay, playPause;
            TextView itemText;
            ImageView ticked;

            ItemRowHolder(View view) {
                super(view);
                tvLay = view.findViewById(R.id.rel);
                playPause = view.findViewById(R.id.playPause);
                itemText = view.findViewById(R.id.pretv);
                ticked = view.findViewById(R.id.ticked);
            }
        }
    }


}
