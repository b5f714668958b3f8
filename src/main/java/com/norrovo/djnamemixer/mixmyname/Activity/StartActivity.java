/*
 * Opens the main mixing screen for a new mix or the list of saved creations, depending on which of
 * its two buttons is tapped.
 */
package com.norrovo.djnamemixer.mixmyname.Activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;

import com.norrovo.djnamemixer.mixmyname.R;

/**
 * The launcher: leads to a new mix and to my creations.
 */
public class StartActivity extends AppCompatActivity implements View.OnClickListener {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_start);
        findViewById(R.id.newMix).setOnClickListener(this);
        findViewById(R.id.myCreations).setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.newMix) {
            startActivity(new Intent(this, MainActivity.class));
        } else {
            startActivity(new Intent(this, CreationListActivity.class));
        }
    }
}
