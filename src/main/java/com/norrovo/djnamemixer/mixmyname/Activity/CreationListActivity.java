/*
 * Lists the mp3 files in the app's Merged folder on external storage, newest first, and lets the
 * user play, share, delete or rename each one. loadCreations fills the static creationNames list
 * with base names. The adapter, updateEmptyView and every options handler read that one list by
 * row position, so its order must match what the adapter shows. Each file path is rebuilt by
 * joining the folder, the stored name and ".mp3". onResume reloads the list, so files made on
 * another screen appear when the user returns, and playback goes through one static MediaPlayer
 * that a row tap replaces and back navigation stops.
 */
package com.norrovo.djnamemixer.mixmyname.Activity;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.FileProvider;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.norrovo.djnamemixer.mixmyname.Ads.FacebookNative;
import com.norrovo.djnamemixer.mixmyname.Ads.UtilsMAIN;
import com.norrovo.djnamemixer.mixmyname.R;
import com.facebook.ads.NativeAdLayout;
import com.google.android.material.floatingactionbutton.FloatingActionButton;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.Locale;
import java.util.Objects;

public class CreationListActivity extends AppCompatActivity implements View.OnClickListener {

    CreationAdapter adapter;
    RecyclerView recyclerView;
    TextView emptyView, heading;
    RelativeLayout backLayout;
    FloatingActionButton fabNew;
    public LinearLayout recycleLayout;
    /**
     * Static, so it outlives any one instance of this screen; a row tap releases the previous
     * player before creating the next, and onBackPressed stops it.
     */
    public static MediaPlayer mediaPlayer = null;
    public ProgressDialog progressDialog;
    /**
     * Base names without extension, in newest-first order; a row position indexes straight into
     * it, and the clear() at the start of each load keeps reloads from adding duplicate entries.
     */
    public static ArrayList<String> creationNames = new ArrayList<String>();
    /**
     * Set by loadCreations; the row tap and share handlers build file paths from it, so it must be
     * loaded before any row can be clicked.
     */
    String mergedPath;

    /**
     * Written by the rename dialog's scan over creationNames and read right after that scan to
     * decide whether the file is renamed.
     */
    boolean fileNameExists = false;

    SimpleDateFormat dateFormat = new SimpleDateFormat("yyyyMMdd hh:mm:ss",
            Locale.getDefault());

    private void setupViews() {


    }


    /**
     * Must run after setContentView and before anything reads these fields; this activity is the
     * click listener for back and the new-mix button, and onClick tells them apart by view id.
     */
    private void bindViews() {

        backLayout = findViewById(R.id.back);
        fabNew = findViewById(R.id.fabNew);
        heading = findViewById(R.id.headingMain);
        recycleLayout = findViewById(R.id.recycleRel);

        recyclerView = findViewById(R.id.recyleToneList);
        emptyView = findViewById(R.id.emptyView);

        backLayout.setOnClickListener(this);
        fabNew.setOnClickListener(this);

    }

    /**
     * Rebuilds creationNames from the Merged folder. listFiles returns null when the folder is
     * missing or unreadable; Arrays.sort then throws NullPointerException, which the catch
     * absorbs, so the list stays empty and the empty view shows.
     */
    private void loadCreations() {
        try {
            creationNames.clear();
            mergedPath = Environment.getExternalStorageDirectory()
                    .getAbsolutePath() + "/"
                    + getResources().getString(R.string.app_name)
                    + "/Merged";
            File file = new File(mergedPath);
            // Array of files in the directory
            File[] audioList = file.listFiles();
            // Newest files first
            Arrays.sort(audioList, new Comparator<File>() {
                // Returns -1 when f1 is newer, so a file modified at 2000 ms sorts before one
                // modified at 1000 ms; equal times give 0.
                public int compare(File f1, File f2) {
                    if (f1.lastModified() > f2.lastModified()) {
                        return -1;
                    } else if (f1.lastModified() < f2.lastModified()) {
                        return 1;
                    } else {
                        return 0;
                    }
                }
            });
            // Names are stored without extension, and the play, share, delete and rename handlers
            // append ".mp3" again, so their paths assume each file here ends in .mp3.
            for (File f : audioList) {
                creationNames.add(AudioFileUtils.getNameWithoutExtension(f.getName()));
            }
        } catch (NullPointerException nul) {
        }
    }

    /**
     * Shows the empty message and the new-mix button only while the list is empty; it runs after
     * each load, delete and rename so the screen follows the list size.
     */
    public void updateEmptyView() {
        if (creationNames.size() == 0) {
            emptyView.setVisibility(View.VISIBLE);
            fabNew.setVisibility(View.VISIBLE);
        } else {
            emptyView.setVisibility(View.GONE);
            fabNew.setVisibility(View.GONE);
        }
    }

    /**
     * Order matters: views are bound before loadCreations so later steps can use them, and the
     * adapter is attached only after the list has been filled.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_creation_list);
        if (UtilsMAIN.isOnline(getApplicationContext())) {
            NativeAdLayout nativeAdLayout = findViewById(R.id.native_ad_container1);
            FacebookNative.loadFBNativeAd(nativeAdLayout, getApplicationContext());
        }
        setupViews();

        bindViews();

        loadCreations();

        adapter = new CreationAdapter();

        recyclerView.setHasFixedSize(true);

        recyclerView.setLayoutManager(new LinearLayoutManager(getApplicationContext(), LinearLayoutManager.VERTICAL, false));

        recyclerView.setAdapter(adapter);

        updateEmptyView();
        // Shows the new-mix button even when rows exist, overriding what updateEmptyView just set;
        // onResume, which follows onCreate, calls updateEmptyView again and hides it when the list
        // is not empty.
        fabNew.setVisibility(View.VISIBLE);
        backLayout.setVisibility(View.VISIBLE);
        heading.setText(getResources().getString(R.string.ringtone_list));
        recycleLayout.setVisibility(View.VISIBLE);
    }

    /**
     * Rereads the folder each time the screen comes back to the front and signals a whole-list
     * change, since any row may differ after work on another screen.
     */
    @Override
    public void onResume() {
        super.onResume();

        loadCreations();
        adapter.notifyDataSetChanged();

        updateEmptyView();

    }

    /**
     * Reads creationNames directly instead of keeping its own copy, so whoever changes that list
     * must call notifyDataSetChanged afterwards.
     */
    public class CreationAdapter extends
            RecyclerView.Adapter<CreationAdapter.MyViewHolder> {


        @Override
        public CreationAdapter.MyViewHolder onCreateViewHolder(
                ViewGroup parent, int viewType) {

            View itemView = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.ring_item, null);

            return new MyViewHolder(itemView);
        }

        @Override
        public void onBindViewHolder(
                final CreationAdapter.MyViewHolder holder, final int position) {
            // The listeners below capture this position and use it later to index creationNames,
            // so they act on whatever name sits at that index when clicked.
            holder.previewText.setText(creationNames.get(position));


            // These are set on every bind because recycled holders may still carry the visibility
            // a previous row gave them.
            holder.playPauseLayout.setVisibility(View.VISIBLE);

            holder.tickedIcon.setVisibility(View.GONE);

            holder.moreLayout.setVisibility(View.VISIBLE);

            holder.itemLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // For a stored name "party" this yields mergedPath + "/party.mp3".
                    StringBuilder songPath = new StringBuilder();
                    songPath.append(mergedPath);
                    songPath.append("/");
                    songPath.append(creationNames.get(position));
                    songPath.append(".mp3");

                    File file = new File(songPath.toString());

                    Intent myIntent = new Intent(Intent.ACTION_VIEW);
                    myIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK |
                            Intent.FLAG_ACTIVITY_CLEAR_TOP);

                    Uri uri;
                    // From API 22 on, a content URI from FileProvider under the app's provider
                    // authority is used; older versions get a plain file URI.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP_MR1) {
                        uri = FileProvider.getUriForFile(getApplicationContext(),
                                "com.norrovo.djnamemixer.mixmyname.provider", file);
                    } else {
                        uri = Uri.fromFile(file);
                    }

                    myIntent.setDataAndType(uri, "audio/mp3");
                    myIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);

                    // Releases the shared static player so a previously started track stops before
                    // the new one is created. create gives null for a file it cannot play.
                    if (mediaPlayer != null) {
                        mediaPlayer.release();
                    }
                    mediaPlayer = MediaPlayer.create(CreationListActivity.this, Uri.parse(songPath.toString()));
                    if (mediaPlayer != null) {
                        mediaPlayer.start();
                    }
                }
            });

            // Opens a full-screen options dialog for this row with share, delete and rename
            // actions, each reading the row's name from creationNames when clicked.
            holder.moreLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    final Dialog dialogm = new Dialog(CreationListActivity.this);
                    dialogm.requestWindowFeature(Window.FEATURE_NO_TITLE);
                    dialogm.setCancelable(true);
                    dialogm.setContentView(R.layout.custom);
                    dialogm.getWindow().setBackgroundDrawable(
                            new ColorDrawable(
                                    Color.TRANSPARENT));
                    TextView ringToneName = dialogm.findViewById(R.id.ringtoneName);
                    RelativeLayout share = dialogm.findViewById(R.id.shareRingtone);
                    RelativeLayout delete = dialogm.findViewById(R.id.deleteRingtone);
                    RelativeLayout rename = dialogm.findViewById(R.id.renameRingtone);


                    ringToneName.setText(creationNames.get(position) + ".mp3");

                    share.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Uri.parse keeps the path text as given, so String.valueOf turns it
                            // back into the same path for the File below.
                            Uri ringtoneurl = Uri.parse(mergedPath + "/" + creationNames.get(position) + ".mp3");
                            Intent shareIntent = new Intent(Intent.ACTION_SEND);
                            shareIntent.setType("audio/*");
                            Uri finaluri;
                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP_MR1) {
                                finaluri = FileProvider.getUriForFile(getApplicationContext(),
                                        "com.norrovo.djnamemixer.mixmyname.provider", new File(String.valueOf(ringtoneurl)));
                            } else {
                                finaluri = Uri.fromFile(new File(ringtoneurl.toString()));
                            }
                            shareIntent.putExtra(Intent.EXTRA_STREAM, finaluri);
                            // The read grant lets the app picked in the chooser open the content
                            // URI.
                            shareIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                            startActivity(Intent.createChooser(shareIntent, "Share audio File"));
                            dialogm.dismiss();

                        }
                    });

                    // The file is only removed in the positive button handler; the options dialog
                    // is closed as soon as the confirmation appears.
                    delete.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Showing Alert Message
                            AlertDialog.Builder alertDialog = new AlertDialog.Builder(CreationListActivity.this);
                            alertDialog.setTitle(getResources().getString(R.string.dlg_confm_title));
                            alertDialog.setMessage(getResources().getString(R.string.dlg_delete_msg));
                            alertDialog.setPositiveButton(getResources().getString(R.string.okay),
                                    new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(final DialogInterface dialog, int which) {
                                            // Rebuilds the same path mergedPath holds, from the
                                            // storage root, app name and Merged folder.
                                            String rootpath = Environment.getExternalStorageDirectory()
                                                    .getAbsolutePath();
                                            String appName = getResources().getString(R.string.app_name);
                                            String creationName = creationNames.get(position);
                                            File file = new File(rootpath + "/" + appName
                                                    + "/" + "Merged" + "/" + creationName + ".mp3");
                                            // When delete fails the list and view stay unchanged
                                            // and only an error toast shows.
                                            if (!file.delete()) {
                                                Toast.makeText(CreationListActivity.this, getResources()
                                                        .getString(R.string.error_file_delete), Toast.LENGTH_SHORT)
                                                        .show();
                                                return;
                                            }
                                            AudioFileUtils.scanMediaFile(CreationListActivity.this, file, "audio/*");
                                            // Removes by the position captured at bind time; the
                                            // full notify afterwards redraws every row so the
                                            // remaining positions line up with the list again.
                                            creationNames.remove(position);
                                            Toast.makeText(CreationListActivity.this, getResources()
                                                    .getString(R.string.success_file_delete), Toast.LENGTH_SHORT)
                                                    .show();
                                            adapter.notifyDataSetChanged();
                                            updateEmptyView();


                                        }
                                    });
                            alertDialog.setNegativeButton(getResources().getString(R.string.cancel),
                                    new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialog, int which) {
                                        }
                                    });
                            alertDialog.show();
                            dialogm.dismiss();
                            adapter.notifyDataSetChanged();
                        }
                    });
                    // Opens a full-screen rename dialog with the current name, without ".mp3",
                    // already filled in.
                    rename.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            final Dialog dialog = new Dialog(CreationListActivity.this);
                            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                            dialogm.setCancelable(true);
                            dialog.setContentView(R.layout.rename_d);
                            dialog.getWindow().setBackgroundDrawable(
                                    new ColorDrawable(
                                            Color.TRANSPARENT));

                            final EditText editText = dialog
                                    .findViewById(R.id.editText);
                            Button buttonOk = dialog.findViewById(R.id.okay);
                            Button buttonCancel = dialog.findViewById(R.id.cancel);
                            editText.setText(creationNames.get(position));

                            buttonOk.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    String newFName = editText.getText().toString();
                                    // Only an empty name or one single space is rejected here.
                                    if (newFName.equals("")
                                            || newFName.equals(" ")) {
                                        editText.setError(getResources().getString(R.string.error_filename));
                                        return;
                                    }
                                    // Exact, case-sensitive scan over all names: a hit shows an
                                    // error and stops the loop, so renaming "mix" to "Mix" goes
                                    // ahead while renaming "mix" to "mix" is refused because it
                                    // matches itself.
                                    for (int i = 0; i <= (creationNames.size() - 1); i++) {
                                        if (!Objects.equals(newFName, creationNames.get(i))) {
                                            fileNameExists = false;
                                            continue;
                                        } else {
                                            editText.setError(getResources().getString(R.string.error_file_exist));
                                            fileNameExists = true;
                                            break;
                                        }
                                    }


                                    if (!fileNameExists) {
                                        String rootpath = Environment.getExternalStorageDirectory()
                                                .getAbsolutePath();
                                        String appName = getResources().getString(R.string.app_name);
                                        String crFName = creationNames.get(position);
                                        File file = new File(rootpath + "/" + appName
                                                + "/" + "Merged" + "/" + crFName + ".mp3");
                                        File to = new File(rootpath + "/" + appName
                                                + "/" + "Merged" + "/" + newFName + ".mp3");

                                        // renameTo reports failure by returning false rather than
                                        // throwing; the dialog then stays open showing the error.
                                        if (!file.renameTo(to)) {
                                            editText.setError(getResources().getString(R.string.error_filename));
                                            return;
                                        }
                                        // Replaces the name in place, so the row keeps its
                                        // position until the next reload sorts by modification
                                        // time again.
                                        creationNames.set(position, newFName);
                                        updateEmptyView();
                                        adapter.notifyDataSetChanged();
                                        dialog.dismiss();
                                    }
                                }
                            });

                            buttonCancel.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    dialog.dismiss();
                                }
                            });
                            dialog.show();
                            // setLayout is called after show so the dialog fills the whole screen.
                            dialog.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT);
                            dialogm.dismiss();

                        }
                    });

                    dialogm.show();
                    dialogm.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT);
                }
            });


        }

        @Override
        public int getItemCount() {
            return creationNames.size();
        }

        /**
         * Looks up each row's subviews once per inflated view so binding only sets their content.
         */
        public class MyViewHolder extends RecyclerView.ViewHolder {
            RelativeLayout itemLayout;
            TextView previewText;
            RelativeLayout playPauseLayout, moreLayout;
            ImageView tickedIcon;

            public MyViewHolder(View view) {
                super(view);
                itemLayout = view.findViewById(R.id.rel);
                playPauseLayout = view.findViewById(R.id.playPause);
                previewText = view.findViewById(R.id.pretv);
                tickedIcon = view.findViewById(R.id.ticked);
                moreLayout = view.findViewById(R.id.more);
            }
        }
    }

    /**
     * Stops a playing track as the screen closes; the player is not released here, and the next
     * row tap releases it before creating another.
     */
    @Override
    public void onBackPressed() {
        super.onBackPressed();
        if (mediaPlayer != null) {
            mediaPlayer.stop();
        }
    }

    /**
     * The new-mix button opens MainActivity with request code 12.
     */
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.back:
                onBackPressed();
                break;
            case R.id.fabNew:
                startActivityForResult(new Intent(getApplicationContext(), MainActivity.class), 12);
                break;
        }
    }
}
