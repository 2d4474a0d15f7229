/*
 * Sets up the launcher's two buttons, each of which starts one screen with an explicit intent and
 * keeps the launcher on the back stack beneath it.
 */
package com.evdanor.autobackgroundremove.autobgchanger.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;

import com.evdanor.autobackgroundremove.R;
import com.evdanor.autobackgroundremove.list_bg.ListBGActivity;

/**
 * The launcher: opens the background catalogue and the gallery of saved pictures.
 */
public class MainActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        // No extras are sent, unlike PastPhotoOnBGActivity, which adds isFromSet when it opens the
        // same catalogue to pick a background.
        findViewById(R.id.btn_backgrounds).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(MainActivity.this, ListBGActivity.class));
            }
        });
        findViewById(R.id.btn_gallery).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(MainActivity.this, GallerySaveActivity.class));
            }
        });
    }
}
