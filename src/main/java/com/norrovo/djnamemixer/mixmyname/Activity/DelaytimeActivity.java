/*
 * Shows a list of silence clips from 2 to 60 seconds; picking one copies that raw resource into a
 * hidden .Silence folder on external storage, stores its path and label in MainActivity's static
 * fields, and closes the screen. mSongs and names are parallel arrays indexed by row position.
 * Const.delaypos keeps the picked row so the tick mark follows it on later visits. A failed copy
 * clears both MainActivity fields and leaves the screen open.
 */
package com.norrovo.djnamemixer.mixmyname.Activity;

import android.os.Bundle;
import android.os.Environment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.norrovo.djnamemixer.mixmyname.Ads.FacebookNativeBannerAds;
import com.norrovo.djnamemixer.mixmyname.Ads.UtilsMAIN;
import com.norrovo.djnamemixer.mixmyname.Module.Const;
import com.norrovo.djnamemixer.mixmyname.R;
import com.facebook.ads.NativeAdLayout;
import com.google.android.material.floatingactionbutton.FloatingActionButton;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

public class DelaytimeActivity extends AppCompatActivity {
    RecyclerView musicFilesRV;
    FloatingActionButton fab;
    TextView next,heading;
    RelativeLayout back;
    RecycleAdapter adapter;
    /**
     * Raw resource ids parallel to names: position 2 pairs R.raw.s10 with "10 Seconds".
     * getItemCount uses this array's length, so names needs at least as many entries in the same
     * order.
     */
    public static int[] mSongs = {R.raw.s2,R.raw.s5,R.raw.s10,R.raw.s15,R.raw.s20,R.raw.s30,R.raw.s60};
    File tempFile;
    public static String[] names={"2 Seconds","5 Seconds","10 Seconds","15 Seconds","20 Seconds","30 Seconds"
    ,"60 Seconds"};

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_music_files);
        if (UtilsMAIN.isOnline(getApplicationContext())) {
            NativeAdLayout nativeAdLayout = findViewById(R.id.native_ad_container);
            FacebookNativeBannerAds.loadFBNativeBannerAd(nativeAdLayout,getApplicationContext());
        }
        musicFilesRV = findViewById(R.id.musicListRV);
        fab = findViewById(R.id.fab);
        next = findViewById(R.id.nextTV);
        back = findViewById(R.id.back);
        heading = findViewById(R.id.heading);
        heading.setText(R.string.delaytime);
        adapter = new RecycleAdapter();
        fab.setVisibility(View.GONE);
       back.setOnClickListener(new View.OnClickListener() {
           @Override
           public void onClick(View view) {
               finish();
           }
       });
        musicFilesRV.setHasFixedSize(true);
        musicFilesRV.setLayoutManager(new LinearLayoutManager(getApplicationContext(), LinearLayoutManager.VERTICAL, false));
        musicFilesRV.setAdapter(adapter);
    }
    private class RecycleAdapter extends RecyclerView.Adapter<RecycleAdapter.ItemRowHolder> {

        @Override
        public RecycleAdapter.ItemRowHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View itemView = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.recycle_items, null);

            return new ItemRowHolder(itemView);
        }

        @Override
        public void onBindViewHolder(ItemRowHolder holder, final int position) {
            holder.titleView.setText(names[position]);
            // Odd rows get the tinted background and even rows white, so rows 1 and 3 are tinted;
            // both branches set a colour because holders are reused.
            if(position%2 == 1){
                holder.tvLay.setBackgroundColor(getResources().getColor(R.color.AquaGreenTrans));
            }else{
                holder.tvLay.setBackgroundColor(getResources().getColor(R.color.white));
            }

            // Only the row stored in Const.delaypos shows the tick; the others are hidden
            // explicitly for the same reuse reason.
            if(Const.delaypos == position){
                holder.ticked.setVisibility(View.VISIBLE);
            } else {
                holder.ticked.setVisibility(View.GONE);
            }


            holder.tvLay.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    // The copied file is named after the integer resource id plus ".mp3", not
                    // after the label shown in the row.
                    MainActivity.silencePath = Environment.getExternalStorageDirectory()
                            + "/"
                            + getString(R.string.app_name) +"/.Silence"
                            + File.separator + mSongs[position] +".mp3";
                    MainActivity.delayfileName = names[position];
                    // A copy already on disk is reused as it is; only a missing file leads to the
                    // copy below.
                    if(checkPathAvailability(MainActivity.silencePath)){

                    }else {
                        // The app folder and .Silence are created one level at a time because
                        // mkdir creates no missing parent folders.
                        File folder = new File(Environment.getExternalStorageDirectory() + "/" + getString(R.string.app_name));

                        if (!folder.exists()) {
                            folder.mkdir(); 
                        }

                        File fold = new File(Environment.getExternalStorageDirectory() + "/" + getString(R.string.app_name) + "/" + ".Silence");
                        if (!fold.exists()) {
                            fold.mkdir();
                        }

                        // Removes the files already in .Silence before copying, so after a
                        // successful copy the chosen clip is the only file added there.
                        if (fold.exists())
                            deleteDirectory(fold);
                        String songFile = mSongs[position] + ".mp3";
                        try {
                            CopyRAWtoSDCard(mSongs[position], fold.getAbsolutePath() + File.separator + songFile);
                        } catch (IOException e) {
                            // A failed copy chooses no clip, and the screen stays open.
                            e.printStackTrace();
                            MainActivity.silencePath = null;
                            MainActivity.delayfileName = null;
                            Toast.makeText(DelaytimeActivity.this, R.string.error_delay, Toast.LENGTH_SHORT).show();
                            return;

                        }
                    }
                    // finish only schedules the close, so the lines after it still run and record
                    // the picked row in Const.delaypos.
                    finish();
                    Const.delaypos = position;
                    adapter.notifyDataSetChanged();
                }

                private boolean checkPathAvailability(String path) {
                    File f = new File(path);
                    return f.exists();
                }
            });
        }

        @Override
        public int getItemCount() {
            return mSongs.length;
        }

        class ItemRowHolder extends RecyclerView.ViewHolder {
            RelativeLayout tvLay, playPause,more;
            TextView titleView;
            ImageView ticked;

            ItemRowHolder(View itemView) {
                super(itemView);
                tvLay = itemView.findViewById(R.id.rel);
                playPause = itemView.findViewById(R.id.playPause);
                titleView = itemView.findViewById(R.id.pretv);
                more = itemView.findViewById(R.id.more);
                ticked = itemView.findViewById(R.id.ticked);

            }
        }
    }
    /**
     * Streams the raw resource to path in 1 KB chunks until read reports end of stream; the
     * finally block closes both streams even when a read or write throws.
     */
    private void CopyRAWtoSDCard(int id, String path) throws IOException {
        FileOutputStream out = new FileOutputStream(path);
        InputStream in = getResources().openRawResource(id);
        byte[] buff = new byte[1024];
        int read = 0;
        try {
            while ((read = in.read(buff)) > 0) {
                out.write(buff, 0, read);
            }
        } finally {
            in.close();
            out.close();
        }
    }
    /**
     * Deletes each direct child of a directory and leaves the directory itself; a child folder
     * that still has files stays, since File.delete removes only files and empty folders, and a
     * plain file passed in is left alone.
     */
    public void deleteDirectory(File file) {
        if(file.isDirectory()) {
            for (String child : file.list()) {
                new File(file, child).delete();

            }
        }
    }
}
