/*
 * Robolectric tests of the creations list, driven through its real views: each test writes files
 * with set modification times into the Merged folder, builds the activity, and taps rows, the row
 * menu and dialogs. They check sort order and displayed names, the empty state, playback on tap,
 * sharing through the FileProvider, deletion after confirmation and the rules for renaming. The
 * static list and player on CreationListActivity are read directly after each action.
 */
package com.norrovo.djnamemixer.mixmyname.Activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.core.content.FileProvider;

import com.norrovo.djnamemixer.mixmyname.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;

import java.io.File;
import java.lang.reflect.Field;
import java.util.Arrays;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class CreationListActivityTest {

    /**
     * The app's output folder, resolved against the storage each test gets.
     */
    File merged = new File(Environment.getExternalStorageDirectory(), "DJ Name Mixer/Merged");
    ActivityController<CreationListActivity> controller;
    CreationListActivity list;

    @Before
    public void setUp() throws Exception {
        merged.mkdirs();
        // FileProvider keeps its roots in a static cache, while each test has its own storage.
        Field roots = FileProvider.class.getDeclaredField("sCache");
        roots.setAccessible(true);
        ((Map<?, ?>) roots.get(null)).clear();
    }

    /**
     * createNewFile must succeed, so a name can be created only once per test; the given time
     * decides the row order.
     */
    private File creation(String name, long modified) throws Exception {
        File file = new File(merged, name);
        assertTrue(file.createNewFile());
        file.setLastModified(modified);
        return file;
    }

    private void open() {
        controller = Robolectric.buildActivity(CreationListActivity.class).setup();
        list = controller.get();
    }

    /**
     * Opens a row's menu, taps one action in it, and returns whatever dialog is newest after the
     * tap, such as the rename dialog.
     */
    private Dialog more(int row, int action) {
        TestSupport.row(list.recyclerView, row).findViewById(R.id.more).performClick();
        ShadowDialog.getLatestDialog().findViewById(action).performClick();
        return ShadowDialog.getLatestDialog();
    }

    @Test
    public void listsCreationsNewestFirstWithoutExtension() throws Exception {
        creation("old.mp3", 1000000);
        // Newest first puts "mix.one" ahead of "old", and only the last extension is cut.
        creation("mix.one.mp3", 2000000);
        open();
        assertEquals(Arrays.asList("mix.one", "old"), CreationListActivity.creationNames);
        assertEquals(View.GONE, list.emptyView.getVisibility());
        assertEquals(View.GONE, list.fabNew.getVisibility());

        // Lays out the list once before a newer file appears, so the pause and resume below have
        // to refresh a list already shown.
        TestSupport.row(list.recyclerView, 0);
        creation("new.mp3", 3000000);
        controller.pause().resume();
        TextView first = TestSupport.row(list.recyclerView, 0).findViewById(R.id.pretv);
        assertEquals("new", first.getText().toString());
    }

    @Test
    public void emptyListShowsTheTextAndNewStartsAMix() {
        open();
        assertEquals(View.VISIBLE, list.emptyView.getVisibility());
        list.fabNew.performClick();
        assertEquals(MainActivity.class.getName(), shadowOf(list).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void tappingARowPlaysIt() throws Exception {
        TestSupport.beep(new File(merged, "song.mp3"), 1);
        creation("voice.wav", 1000000);
        open();
        // Row 0 is song.mp3: its modification time is now, far newer than voice.wav's.
        TestSupport.row(list.recyclerView, 0).performClick();
        assertEquals(ShadowMediaPlayer.State.STARTED, shadowOf(CreationListActivity.mediaPlayer).getState());
        // Its path ends in .mp3, so there is nothing to play.
        TestSupport.row(list.recyclerView, 1).performClick();
        assertNull(CreationListActivity.mediaPlayer);
    }

    @Test
    public void shareSendsTheFileThroughTheProvider() throws Exception {
        creation("song.mp3", 1000000);
        open();
        more(0, R.id.shareRingtone);
        // Share starts a chooser whose wrapped intent is the ACTION_SEND carrying the file.
        Intent chooser = shadowOf(list).getNextStartedActivity();
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        Uri stream = send.getParcelableExtra(Intent.EXTRA_STREAM);
        // The stream must be a content uri under the app's provider authority rather than a file
        // path.
        assertEquals("content", stream.getScheme());
        assertEquals("com.norrovo.djnamemixer.mixmyname.provider", stream.getAuthority());
        assertTrue(stream.getPath().endsWith("/Merged/song.mp3"));
    }

    @Test
    public void deleteRemovesTheFileAndRowOnceConfirmed() throws Exception {
        File file = creation("song.mp3", 1000000);
        open();
        more(0, R.id.deleteRingtone);
        // Picking delete only asks; the file stays until the positive button is pressed.
        assertTrue(file.exists());
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Idling the main looper runs whatever the confirmation posted before the checks.
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(file.exists());
        assertTrue(CreationListActivity.creationNames.isEmpty());
        assertEquals(View.VISIBLE, list.emptyView.getVisibility());
    }

    @Test
    public void renameRefusesEmptySpaceAndTakenNames() throws Exception {
        File file = creation("a.mp3", 2000000);
        creation("b.mp3", 1000000);
        open();
        Dialog dialog = more(0, R.id.renameRingtone);
        EditText name = dialog.findViewById(R.id.editText);
        // Empty, spaces only, and the name of the other creation are each refused, and the file
        // keeps its name.
        for (String refused : new String[]{"", " ", "b"}) {
            name.setText(refused);
            // Clearing the error first makes each assertion prove that this attempt set it.
            name.setError(null);
            dialog.findViewById(R.id.okay).performClick();
            assertNotNull(refused, name.getError());
            assertTrue(file.exists());
        }
        name.setText("c");
        dialog.findViewById(R.id.okay).performClick();
        // A free name renames the file, keeps the .mp3 extension and updates the first entry of
        // the list.
        assertFalse(file.exists());
        assertTrue(new File(merged, "c.mp3").exists());
        assertEquals("c", CreationListActivity.creationNames.get(0));
    }
}
