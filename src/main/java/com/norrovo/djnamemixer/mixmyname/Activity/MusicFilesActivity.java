/*
 * Shows the bundled tracks in a list, ticks the row chosen last, and on a tap copies that raw
 * resource to a file so the track can be used by path. After a successful copy it writes the path,
 * the label and the row index into static fields shared with MainActivity and Const, then closes.
 * A failed copy leaves all three as they were and keeps the list open.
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

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.norrovo.djnamemixer.mixmyname.Module.Const;
import com.norrovo.djnamemixer.mixmyname.R;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Lets the user pick music 1 from the bundled tracks. The chosen track is copied from raw resources
 * into the app's hidden .Music folder, and its path and label are stored on MainActivity.
 */
public class MusicFilesActivity extends AppCompatActivity {
    RecyclerView musicFilesRV;
    RelativeLayout back;
    /**
     * Parallel arrays, as in DelaytimeActivity: index i of each describes the same track.
     */
    public static int[] mSongs = {R.raw.track1, R.raw.track2};
    public static String[] names = {"Track 1", "Track 2"};

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_music_files);
        musicFilesRV = findViewById(R.id.musicListRV);
        back = findViewById(R.id.back);
        ((TextView) findViewById(R.id.heading)).setText(R.string.music1);
        // The layout carries a floating button that this screen has no use for.
        findViewById(R.id.fab).setVisibility(View.GONE);
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        musicFilesRV.setLayoutManager(new LinearLayoutManager(getApplicationContext()));
        musicFilesRV.setAdapter(new TrackAdapter());
    }

    private void choose(int position) {
        File folder = new File(Environment.getExternalStorageDirectory() + "/" + getString(R.string.app_name) + "/.Music");
        folder.mkdirs();
        // The file is named after the resource id number, so each track gets its own file and
        // choosing it again overwrites the earlier copy.
        File song = new File(folder, mSongs[position] + ".mp3");
        try (InputStream in = getResources().openRawResource(mSongs[position]);
             OutputStream out = new FileOutputStream(song)) {
            byte[] buff = new byte[1024];
            // read returns -1 at end of stream, which ends the loop; each pass writes only the
            // bytes read, so the last partial buffer is not padded.
            for (int read; (read = in.read(buff)) > 0; ) {
                out.write(buff, 0, read);
            }
        } catch (IOException e) {
            e.printStackTrace();
            return;
        }
        // MainActivity shows these after this screen closes, and the row index lets this list tick
        // the same row next time.
        MainActivity.music1Path = song.getAbsolutePath();
        MainActivity.music1FileName = names[position];
        Const.musicfilepos = position;
        finish();
    }

    private class TrackAdapter extends RecyclerView.Adapter<TrackAdapter.ItemRowHolder> {

        @Override
        public ItemRowHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return new ItemRowHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.recycle_items, null));
        }

        @Override
        public void onBindViewHolder(ItemRowHolder holder, final int position) {
            holder.titleView.setText(names[position]);
            // Odd rows get the tinted colour and even rows white, giving alternating stripes.
            holder.tvLay.setBackgroundColor(getResources().getColor(position % 2 == 1 ? R.color.AquaGreenTrans : R.color.white));
            holder.ticked.setVisibility(Const.musicfilepos == position ? View.VISIBLE : View.GONE);
            holder.tvLay.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    choose(position);
                }
            });
        }

        @Override
        public int getItemCount() {
            // The count follows mSongs, so names needs an entry for every track.
            return mSongs.length;
        }

        class ItemRowHolder extends RecyclerView.ViewHolder {
            RelativeLayout tvLay;
            TextView titleView;
            ImageView ticked;

            ItemRowHolder(View itemView) {
                super(itemView);
                tvLay = itemView.findViewById(R.id.rel);
                titleView = itemView.findViewById(R.id.pretv);
                ticked = itemView.findViewById(R.id.ticked);
            }
        }
    }
}
