/*
 * Shows the files of the BlurPhotoEditor folder on external storage in a grid, sorted by path,
 * each cell holding a downscaled decode of its file. Tapping a cell starts the full-view screen
 * with only the file's name as the FileName extra, so that screen must resolve the folder itself.
 * Back starts the home screen and finishes this one instead of returning to whatever was below.
 */
package com.mitatix.photo_blur_effect.user_interface;

import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.GridView;
import android.widget.ImageView;

import androidx.appcompat.app.AppCompatActivity;

import com.mitatix.photo_blur_effect.R;
import com.mitatix.photo_blur_effect.Utility__App.Camero_DSLR_Bitmap_Utility;

import java.io.File;
import java.util.Arrays;

/**
 * The images saved in the BlurPhotoEditor folder. A tap opens the full view of that file; Back
 * returns to home.
 */
public class BlurPhoto_Show_Gallery_Dashbord extends AppCompatActivity {

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.gallery_blurphoto);
        // listFiles returns null when the folder does not exist or cannot be read. The empty array
        // then gives an empty grid instead of a crash.
        File[] files = new File(Environment.getExternalStorageDirectory(), "BlurPhotoEditor").listFiles();
        if (files == null) {
            files = new File[0];
        }
        Arrays.sort(files);
        GridView grid = findViewById(R.id.grid_gallery);
        grid.setAdapter(new ArrayAdapter<File>(this, R.layout.item_gallery_blurphoto, files) {
            public View getView(int position, View convertView, ViewGroup parent) {
                ImageView image = (ImageView) (convertView != null ? convertView
                        : LayoutInflater.from(getContext()).inflate(R.layout.item_gallery_blurphoto, parent, false));
                // Decodes during each bind. With 200 x 200, the file is halved while both sides
                // stay at least 200. A file that can't be decoded gives null, which leaves the
                // cell blank.
                image.setImageBitmap(Camero_DSLR_Bitmap_Utility.decodeScaleBitmapFromPath(getItem(position).getPath(), 200, 200));
                return image;
            }
        });
        grid.setOnItemClickListener((parent, view, position, id) -> {
            Intent intent = new Intent(this, BlurPhoto_FullView_Gallery_Dashbord.class);
            intent.putExtra("FileName", ((File) parent.getItemAtPosition(position)).getName());
            startActivity(intent);
        });
    }

    public void onBackPressed() {
        startActivity(new Intent(this, BlurPhoto_Home_Dashbord.class));
        finish();
    }
}
