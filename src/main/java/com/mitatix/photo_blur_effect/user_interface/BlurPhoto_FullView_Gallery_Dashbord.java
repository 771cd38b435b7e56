/*
 * Shows one image from the BlurPhotoEditor folder in external storage, named by the "FileName"
 * extra, and lets the user share it. onCreate opens a progress dialog and binds the views, then
 * fillData loads the file and closes the dialog in the same pass. Each touch-down on the image
 * toggles the header out or in with an animation, tracked by FullViewCounter. The Done area builds
 * a send intent for the same file path that fillData displays.
 */
package com.mitatix.photo_blur_effect.user_interface;

import android.app.ProgressDialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.StrictMode;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.mitatix.photo_blur_effect.R;

import java.io.File;

public class BlurPhoto_FullView_Gallery_Dashbord extends AppCompatActivity implements View.OnClickListener, View.OnTouchListener {
    /**
     * Shared by both header methods; each call replaces it with a freshly loaded animation, and
     * its end listener reads this field.
     */
    private static Animation FullViewanimation;
    public ProgressDialog FullViewdia;
    /**
     * 0 while the header is shown and 1 while it is hidden; onTouch flips it on each touch-down.
     */
    int FullViewCounter = 0;
    LinearLayout FullViewllDone;
    View FullViewheader;
    ImageView FullViewimgBtnImage;
    ImageView FullViewimgMain;
    /**
     * The dialog is kept in a field that dismissProgress reads. showProgress must run
     * before dismissProgress, or that call fails on null.
     */
    public void showProgress() {
        FullViewdia = new ProgressDialog(this);
        FullViewdia.setMessage("Loading ...");
        FullViewdia.setIndeterminate(false);
        FullViewdia.setCancelable(false);
        FullViewdia.setCanceledOnTouchOutside(false);
        FullViewdia.show();
    }
    /**
     * Extras of the launching intent; fillData and shareImage both read "FileName" from it.
     */
    Bundle FullViewbundle;

    TextView FullViewtxtHeaderName;

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.galleryfullview_blurphoto);
        showProgress();
        this.FullViewllDone = findViewById(R.id.LL_Done);
        this.FullViewtxtHeaderName = findViewById(R.id.txtHeaderName);
        this.FullViewimgBtnImage = findViewById(R.id.imgButtonImage);
        // The Done area is reused as the share button, with a share icon and centred header text.
        this.FullViewllDone.setVisibility(View.VISIBLE);
        this.FullViewtxtHeaderName.setText("My Gallery ");
        this.FullViewtxtHeaderName.setTextSize(16.0f);
        this.FullViewtxtHeaderName.setGravity(Gravity.CENTER);
        this.FullViewimgBtnImage.setImageResource(R.drawable.camera_effect_share_32);
        this.FullViewbundle = getIntent().getExtras();
        this.FullViewimgMain = findViewById(R.id.imgGallerImageView);
        this.FullViewheader = findViewById(R.id.header);
        fillData();
        this.FullViewllDone.setOnClickListener(this);
        this.FullViewimgMain.setOnTouchListener(this);
    }

    public boolean onTouch(View v, MotionEvent event) {
        // Only ACTION_DOWN toggles the header, so a single tap switches it once. Returning
        // false leaves the event to the view's own handling.
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            // Starting at 0, the first tap hides the header and sets 1; the next tap shows it
            // again and sets 0.
            if (this.FullViewCounter != 0) {
                SingleHeaderIn(this.FullViewheader);
                this.FullViewCounter = 0;
            } else {
                SingleHeaderOut(this.FullViewheader);
                this.FullViewCounter = 1;
            }
        }
        return false;
    }

    public void SingleHeaderOut(final View view) {
        FullViewanimation = AnimationUtils.loadAnimation(this, R.anim.blur_editor_bottom_back);
        view.startAnimation(FullViewanimation);
        FullViewanimation.setAnimationListener(new Animation.AnimationListener() {
            public void onAnimationStart(Animation animation) {
            }

            public void onAnimationRepeat(Animation animation) {
            }

            public void onAnimationEnd(Animation animation) {
                // The listener is dropped and the animation cleared before the view goes GONE, so
                // it is not left drawn at the animation's last frame.
                FullViewanimation.setAnimationListener(null);
                view.clearAnimation();
                view.setVisibility(View.GONE);
            }
        });
    }

    /**
     * Makes the hidden header VISIBLE first, since a GONE view is not drawn and its animation never
     * runs, then plays the show animation.
     */
    public void SingleHeaderIn(final View view) {
        FullViewanimation = AnimationUtils.loadAnimation(this, R.anim.blur_editor_bottom_fast);
        view.setVisibility(View.VISIBLE);
        view.startAnimation(FullViewanimation);
        FullViewanimation.setAnimationListener(new Animation.AnimationListener() {
            public void onAnimationStart(Animation animation) {
            }

            public void onAnimationRepeat(Animation animation) {
            }

            public void onAnimationEnd(Animation animation) {
                FullViewanimation.setAnimationListener(null);
                view.clearAnimation();
                // Visibility is set again at the end so the header stays shown once the animation
                // is cleared.
                view.setVisibility(View.VISIBLE);
            }
        });
    }

    public void onClick(View v) {
        if (v.getId() == R.id.LL_Done) {
            shareImage();
        }
    }

    private void shareImage() {
        StrictMode.setVmPolicy(new StrictMode.VmPolicy.Builder().build());
        Intent sharingIntent = new Intent(Intent.ACTION_SEND);
        // Shares the file that fillData shows: BlurPhotoEditor plus the "FileName" extra.
        Uri uri = Uri.fromFile( new File(Environment.getExternalStorageDirectory().toString() + "/BlurPhotoEditor/" + this.FullViewbundle.get("FileName")));
        sharingIntent.setData(uri);
        // setType clears the data set just above, so the receiving app gets the image through
        // EXTRA_STREAM.
        sharingIntent.setType("image/*");
        // The shared text carries a store link built from this app's package name.
        sharingIntent.putExtra(Intent.EXTRA_TEXT, "Download App From here : https://play.google.com/store/apps/details?id=" + getPackageName());
        sharingIntent.putExtra(Intent.EXTRA_STREAM, uri);
        startActivity(Intent.createChooser(sharingIntent, "Share Via"));
    }

    private void fillData() {

        File file = new File(Environment.getExternalStorageDirectory().toString() + "/BlurPhotoEditor/" + this.FullViewbundle.get("FileName"));
        // When the file is missing the view stays empty, but the dialog is still dismissed below.
        if (file.exists()) {
            FullViewimgMain.setImageURI(Uri.fromFile(file));
        }
        dismissProgress();
    }
    public void dismissProgress() {
        // Only a showing dialog is dismissed, so a second call does nothing.
        if (FullViewdia.isShowing()) {
            FullViewdia.dismiss();
        }
    }

    public void onBackPressed() {
        super.onBackPressed();
        finish();
    }
}
