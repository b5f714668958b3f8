/*
 * Robolectric tests of the main mixing screen and the screens it starts, run end to end: they pick
 * music 1 from the bundled tracks and music 2 from the none row, a device file, spoken text or a
 * recording, then play or save and check files and durations. Many selections live in static
 * fields on MainActivity and Const, so setUp resets them and the tests read them directly. Screens
 * launched from main are built from the intents main started, and results are fed back through the
 * shadow activity. Background ffmpeg work is awaited with TestSupport.waitFor.
 */
package com.norrovo.djnamemixer.mixmyname.Activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.media.AudioManager;
import android.media.MediaMetadataRetriever;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.norrovo.djnamemixer.mixmyname.Module.Const;
import com.norrovo.djnamemixer.mixmyname.R;

import cafe.adriel.androidaudiorecorder.AudioRecorderActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaMetadataRetriever;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowTextToSpeech;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    /**
     * Plays the media store for the picker: the DATA column of content://picked/<path> is <path>.
     */
    public static class PickedAudio extends ContentProvider {
        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sortOrder) {
            MatrixCursor cursor = new MatrixCursor(new String[]{MediaStore.Audio.Media.DATA});
            // Returning the uri's path as DATA makes PathUtil hand back the very file path the
            // test put in the uri.
            cursor.addRow(new Object[]{uri.getPath()});
            return cursor;
        }

        @Override
        public String getType(Uri uri) {
            return "audio/mpeg";
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }

    ActivityController<MainActivity> controller;
    MainActivity main;
    File storage = Environment.getExternalStorageDirectory();

    @Before
    public void setUp() throws Exception {
        // These statics are not tied to any activity instance, so they are reset before each test
        // builds a fresh screen.
        MainActivity.music1Path = MainActivity.music2Path = null;
        MainActivity.music1FileName = MainActivity.music2FileName = null;
        Const.musicfilepos = Const.delaypos = 0;
        // The authority matches the uris chooseDeviceFile builds.
        Robolectric.setupContentProvider(PickedAudio.class, "picked");
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        main = controller.get();
        TestSupport.register(MainActivity.silencePath);
    }

    private String text(int id) {
        return ((TextView) main.findViewById(id)).getText().toString();
    }

    /**
     * Taps the music 1 row, builds the started MusicFilesActivity from main's intent and taps a
     * track, which must close that screen.
     */
    private void chooseMusic1(int row) throws Exception {
        main.music1Lay.performClick();
        Intent intent = shadowOf(main).getNextStartedActivity();
        MusicFilesActivity files = Robolectric.buildActivity(MusicFilesActivity.class, intent).setup().get();
        TestSupport.row(files.musicFilesRV, row).performClick();
        assertTrue(files.isFinishing());
        TestSupport.register(MainActivity.music1Path);
        // Pausing and resuming main makes it show the new selection.
        controller.pause().resume();
    }

    /**
     * Row 0 of the music 2 list is none, 1 text to speech, 2 a device file and 3 a recording, as
     * the tests below use them.
     */
    private void chooseRow(int row) {
        main.music2Lay.performClick();
        TestSupport.row(main.musicListRecyclerview, row).performClick();
    }

    private void chooseDeviceFile(File file) {
        chooseRow(2);
        Intent picker = shadowOf(main).getNextStartedActivityForResult().intent;
        Uri picked = new Uri.Builder().scheme("content").authority("picked").path(file.getPath()).build();
        // The picker's answer arrives as a result whose data is that uri.
        shadowOf(main).receiveResult(picker, Activity.RESULT_OK, new Intent().setData(picked));
    }

    /**
     * Runs the echo screen that a voice screen started, and checks music 2 on the main screen.
     */
    private void echo(Intent intent, File voice) throws Exception {
        RecordedAudioActivity echo = Robolectric.buildActivity(RecordedAudioActivity.class, intent).setup().get();
        // ffmpeg runs in the background, so the test waits until the echo screen finishes on
        // success.
        TestSupport.waitFor(echo::isFinishing);
        String echoed = MainActivity.music2Path;
        // The echo file sits in the same folder as the voice.
        assertEquals(voice.getParent(), new File(echoed).getParent());
        // The beep ends at 0.1 s; only its echo, 110 ms later, sounds at 0.15 s.
        assertTrue(TestSupport.maxVolume(voice.getPath(), 0.15, 0.05) < -80);
        assertTrue(TestSupport.maxVolume(echoed, 0.15, 0.05) > -40);
        controller.pause().resume();
        // Music 2 is labelled with the echo file's full name, extension included.
        assertEquals(new File(echoed).getName(), text(R.id.music2));
    }

    private File save(String name) throws Exception {
        main.save.performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.editText)).setText(name);
        dialog.findViewById(R.id.okay).performClick();
        // A successful save clears music1Path, which marks the end of the background mix.
        TestSupport.waitFor(() -> MainActivity.music1Path == null);
        assertTrue(main.isFinishing());
        // The expected output is Merged/<name>.mp3 under the test storage.
        return new File(storage, "DJ Name Mixer/Merged/" + name + ".mp3");
    }

    @Test
    public void music1IsChosenFromTheBundledTracks() throws Exception {
        // Row 1 is Track 2, and its copy must exist as a file.
        chooseMusic1(1);
        assertEquals("Track 2", text(R.id.music1));
        assertTrue(new File(MainActivity.music1Path).isFile());
    }

    @Test
    public void rowNoneClearsMusic2() {
        // Both path and name are set so that the none row has something to clear; the list closes
        // after the choice.
        MainActivity.music2Path = MainActivity.music2FileName = "voice.mp3";
        chooseRow(0);
        assertNull(MainActivity.music2Path);
        assertEquals("None", text(R.id.music2));
        assertEquals(View.GONE, main.preReLay.getVisibility());
    }

    @Test
    public void pickedDeviceFileBecomesMusic2() throws Exception {
        // Dots inside the name stay, and the label is the whole file name.
        File song = TestSupport.beep(new File(storage, "Music/song.one.mp3"), 1);
        chooseDeviceFile(song);
        assertEquals(song.getPath(), MainActivity.music2Path);
        assertEquals("song.one.mp3", text(R.id.music2));
    }

    @Test
    public void spokenNameGetsTheEchoAndBecomesMusic2() throws Exception {
        chooseRow(1);
        Intent intent = shadowOf(main).getNextStartedActivity();
        TextToSpeechActivity speech = Robolectric.buildActivity(TextToSpeechActivity.class, intent).setup().get();
        ShadowTextToSpeech engine = Shadow.extract(speech.textToSpeech);

        // An empty name must set an error and request no synthesis.
        speech.findViewById(R.id.okay).performClick();
        assertNotNull(speech.editText.getError());
        assertNull(engine.getLastSynthesizeToFile());

        speech.editText.setText("Alex");
        speech.findViewById(R.id.okay).performClick();
        assertEquals("Alex", engine.getLastSynthesizeToFileText());
        // The test writes a beep into the requested file itself, then fires onDone directly as the
        // engine would.
        File spoken = TestSupport.beep(engine.getLastSynthesizeToFile(), 1);
        engine.getUtteranceProgressListener().onDone("name");
        assertTrue(speech.isFinishing());
        echo(shadowOf(speech).getNextStartedActivity(), spoken);
    }

    @Test
    public void recordingGetsTheEchoAndBecomesMusic2() throws Exception {
        chooseRow(3);
        ShadowActivity.IntentForResult request = shadowOf(main).getNextStartedActivityForResult();
        // Main asks for the recording with request code 0.
        assertEquals(0, request.requestCode);
        AudioRecorderActivity recorder = Robolectric.buildActivity(AudioRecorderActivity.class, request.intent).setup().get();
        View button = ((ViewGroup) recorder.findViewById(android.R.id.content)).getChildAt(0);
        // Two clicks on the recorder's first view must leave it with RESULT_OK.
        button.performClick();
        button.performClick();
        assertEquals(Activity.RESULT_OK, shadowOf(recorder).getResultCode());

        // The recording at main.filePath is replaced with a beep before main receives the result
        // and starts the echo screen.
        File recording = TestSupport.beep(new File(main.filePath), 1);
        shadowOf(main).receiveResult(request.intent, Activity.RESULT_OK, null);
        echo(shadowOf(main).getNextStartedActivity(), recording);
    }

    @Test
    public void delayClipIsCopiedAndShown() throws Exception {
        main.delayLay.performClick();
        Intent intent = shadowOf(main).getNextStartedActivity();
        DelaytimeActivity delays = Robolectric.buildActivity(DelaytimeActivity.class, intent).setup().get();
        // Row 2 of the delay list is the ten second clip, copied to a file that is the only one in
        // its folder.
        TestSupport.row(delays.musicFilesRV, 2).performClick();
        assertTrue(delays.isFinishing());
        File clip = new File(MainActivity.silencePath);
        assertTrue(clip.isFile());
        assertEquals(1, clip.getParentFile().list().length);
        controller.pause().resume();
        assertEquals("10 Seconds", text(R.id.delaytime));

        // A clip that cannot be copied is not chosen.
        assertTrue(clip.delete() && clip.getParentFile().delete() && clip.getParentFile().createNewFile());
        delays = Robolectric.buildActivity(DelaytimeActivity.class, intent).setup().get();
        TestSupport.row(delays.musicFilesRV, 3).performClick();
        assertFalse(delays.isFinishing());
        // The failed choice also clears the earlier selection rather than keeping the ten second
        // clip.
        assertNull(MainActivity.silencePath);
    }

    @Test
    public void volumeBarSetsTheMusicStream() {
        // Progress maps one to one onto the music stream volume: 3 gives volume 3.
        main.volume.setProgress(3);
        AudioManager audio = (AudioManager) main.getSystemService(Context.AUDIO_SERVICE);
        assertEquals(3, audio.getStreamVolume(AudioManager.STREAM_MUSIC));
    }

    @Test
    public void playAlternatesTheShorterTrackWithTheSilence() throws Exception {
        chooseMusic1(0);
        // Music 2, the 7 beep file, is the shorter track here, so it is the one followed by
        // silence.
        chooseDeviceFile(TestSupport.beep(new File(storage, "Music/short.mp3"), 7));
        main.play.performClick();
        assertEquals(ShadowMediaPlayer.State.STARTED, shadowOf(main.music1MP).getState());
        assertEquals(ShadowMediaPlayer.State.STARTED, shadowOf(main.music2MP).getState());
        // The silence player is prepared but waits until the shorter track completes.
        assertEquals(ShadowMediaPlayer.State.PREPARED, shadowOf(main.silenceMP).getState());
        shadowOf(main.music2MP).invokeCompletionListener();
        assertEquals(ShadowMediaPlayer.State.STARTED, shadowOf(main.silenceMP).getState());
        // Destroying main releases music 1's player, leaving it in END.
        controller.pause().stop().destroy();
        assertEquals(ShadowMediaPlayer.State.END, shadowOf(main.music1MP).getState());
    }

    @Test
    public void playAndSaveWithoutMusicShowThePathEmptyDialog() {
        String message = main.getString(R.string.music_path_empty);
        main.play.performClick();
        assertEquals(message, shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
        // Resetting makes the second check see a dialog that save itself opened.
        ShadowAlertDialog.reset();
        main.save.performClick();
        assertEquals(message, shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
    }

    @Test
    public void saveMixesMusic2RepeatedWithTheSilence() throws Exception {
        chooseMusic1(0);
        chooseDeviceFile(TestSupport.beep(new File(storage, "Music/short.mp3"), 7));

        main.save.performClick();
        Dialog named = ShadowDialog.getLatestDialog();
        ((EditText) named.findViewById(R.id.editText)).setText("  ");
        // A name of spaces only is refused: the dialog stays open with an error on the field.
        named.findViewById(R.id.okay).performClick();
        assertNotNull(((EditText) named.findViewById(R.id.editText)).getError());
        assertTrue(named.isShowing());
        named.dismiss();

        // With music 2 the shorter, it is repeated with the silence to fill a mix of about 30
        // seconds, within 1 second.
        assertEquals(30, TestSupport.seconds(save("mix").getPath()), 1);
    }

    @Test
    public void saveRepeatsMusic1WhenItIsTheShorter() throws Exception {
        chooseMusic1(1);
        chooseDeviceFile(TestSupport.beep(new File(storage, "Music/long.mp3"), 25));
        // Here music 1 is the shorter track, so it is repeated and the mix lasts as long as the 25
        // beep file.
        assertEquals(25, TestSupport.seconds(save("long").getPath()), 1);
    }

    @Test
    public void saveMixesStraightAwayWhenOnePassCovers() throws Exception {
        chooseMusic1(1);
        chooseDeviceFile(TestSupport.beep(new File(storage, "Music/near.mp3"), 19));
        // A file named near.mp3 already exists in Merged; the 19 second check shows the save wrote
        // over it.
        File taken = new File(storage, "DJ Name Mixer/Merged/near.mp3");
        taken.getParentFile().mkdirs();
        assertTrue(taken.createNewFile());
        assertEquals(19, TestSupport.seconds(save("near").getPath()), 1);
    }

    @Test
    public void failedSaveKeepsTheScreenAndSelection() throws Exception {
        chooseMusic1(0);
        File broken = new File(storage, "Music/broken.mp3");
        broken.getParentFile().mkdirs();
        // Text bytes are not audio, but the faked 7000 ms duration lets the mix start, so ffmpeg
        // fails later.
        Files.write(broken.toPath(), "not audio".getBytes());
        ShadowMediaMetadataRetriever.addMetadata(broken.getPath(), MediaMetadataRetriever.METADATA_KEY_DURATION, "7000");
        chooseDeviceFile(broken);
        main.save.performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.okay).performClick();
        // The failure shows only as the error_save toast, awaited because the mix runs in the
        // background.
        TestSupport.waitFor(() -> main.getString(R.string.error_save).equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(main.isFinishing());
        // Music 2 keeps the broken file and the screen stays open.
        assertEquals(broken.getPath(), MainActivity.music2Path);
    }

    @Test
    public void backClosesTheListThenClearsAndFinishes() {
        main.music2Lay.performClick();
        // With the music 2 list open, back only closes it and shows the scroll view again.
        main.onBackPressed();
        assertEquals(View.GONE, main.preReLay.getVisibility());
        assertEquals(View.VISIBLE, main.ll_ScrollView.getVisibility());
        main.music2Lay.performClick();
        // The on-screen back button behaves the same while the list is open.
        main.back.performClick();
        assertEquals(View.VISIBLE, main.ll_ScrollView.getVisibility());
        assertFalse(main.isFinishing());

        MainActivity.music1Path = MainActivity.music1FileName = "track.mp3";
        // With the list closed, back clears the music 1 and silence selections and closes the
        // screen.
        main.onBackPressed();
        assertNull(MainActivity.music1Path);
        assertNull(MainActivity.silencePath);
        assertTrue(main.isFinishing());
    }
}
