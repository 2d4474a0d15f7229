/*
 * Shows a background file whose path arrives in the imageURL extra and lets the user swap it. The
 * button opens the catalogue for a result with isFromSet set, and on RESULT_OK the file path in
 * the result extra replaces the picture. Cancelled results or other request codes leave the
 * picture unchanged.
 */
package com.evdanor.autobackgroundremove.new_past_photo;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.ImageView;

import com.evdanor.autobackgroundremove.R;
import com.evdanor.autobackgroundremove.list_bg.ListBGActivity;

import java.io.File;

/**
 * The editor, in its plainest form: shows the background at "imageURL", and lets the user pick
 * another one from the catalogue.
 */
public class PastPhotoOnBGActivity extends AppCompatActivity {

    /**
     * Request code that ties the catalogue's answer to this screen's request.
     */
    private static final int SELECT_MORE_BG = 1000;
    ImageView imgBackground;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_past_photo);
        imgBackground = findViewById(R.id.img_background);
        // The extra must be present, because a null path makes the File constructor throw.
        imgBackground.setImageURI(Uri.fromFile(new File(getIntent().getStringExtra("imageURL"))));
        findViewById(R.id.btn_change_bg).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(PastPhotoOnBGActivity.this, ListBGActivity.class);
                intent.putExtra("isFromSet", true);
                startActivityForResult(intent, SELECT_MORE_BG);
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == SELECT_MORE_BG && resultCode == RESULT_OK) {
            // The answer carries a plain path, not a URI, so it is wrapped as a file URI just like
            // the first picture.
            imgBackground.setImageURI(Uri.fromFile(new File(data.getStringExtra("result"))));
        }
    }
}
