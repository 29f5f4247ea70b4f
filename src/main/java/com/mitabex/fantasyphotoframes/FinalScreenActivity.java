/*
 * Opens with a picture path taken from one of two intent extras, shows the picture decoded from
 * disk, and offers a delete button. final_image_path wins when both extras are present; saved_path
 * is the fallback.
 */
package com.mitabex.fantasyphotoframes;

import android.app.Activity;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import java.io.File;

/**
 * Shows a saved picture, from the albums list or just after a save, and can delete it.
 */
public class FinalScreenActivity extends Activity {

    String imagePath;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.final_screen);
        imagePath = getIntent().getStringExtra("final_image_path");
        if (imagePath == null) {
            imagePath = getIntent().getStringExtra("saved_path");
        }
        ((ImageView) findViewById(R.id.final_image)).setImageBitmap(BitmapFactory.decodeFile(imagePath));
        findViewById(R.id.delete).setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // The file is removed first, then AlbumsFragment.update gets the same path with
                // true, and then the screen closes.
                new File(imagePath).delete();
                AlbumsFragment.update(imagePath, true);
                finish();
            }
        });
    }
}
