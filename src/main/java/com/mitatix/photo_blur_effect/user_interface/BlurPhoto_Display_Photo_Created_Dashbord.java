/*
 * Shows a finished image in a zoomable view, with share and rate buttons and a banner ad below it.
 * The image comes from the file path in the "path" extra. That path is decoded once in onCreate,
 * and the share button later sends the same path. The toolbar back icon and the system back key
 * both open the home screen and finish this one, so back never returns to the screen that launched
 * it.
 */
package com.mitatix.photo_blur_effect.user_interface;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.facebook.ads.AdSize;
import com.facebook.ads.AdView;
import com.mitatix.photo_blur_effect.Pref_Detect.Share_Pref_Connection_Effects;
import com.mitatix.photo_blur_effect.R;
import com.mitatix.photo_blur_effect.Utility__App.Camero_DSLR_App_Utility_;

import it.sephiroth.android.library.imagezoom.ImageViewTouch;
import it.sephiroth.android.library.imagezoom.ImageViewTouchBase;

public class BlurPhoto_Display_Photo_Created_Dashbord extends AppCompatActivity {
    /**
     * Set to this instance in onCreate and cleared in onDestroy, so it is null while no such screen
     * exists.
     */
    public static AppCompatActivity _activity;
    TextView actionbar_title;
    Share_Pref_Connection_Effects Createdconnection;
    int posCreated;
    private String Createdpath;
    ImageView back_id;

    private AdView adView;

    /**
     * One listener serves both buttons and tells them apart by view id; posCreated records the
     * last choice, 1 for rate and 2 for share.
     */
    private View.OnClickListener CreatedclickListener = new ButtonClickListener();

    class ButtonClickListener implements View.OnClickListener {
        public void onClick(View view) {
            switch (view.getId()) {
                case R.id.btn_rate:
                    posCreated = 1;
                    rateApp();
                    return;
                case R.id.btn_share:
                    posCreated = 2;
                    shareImage();
                    return;
                default:
                    return;
            }
        }
    }

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.created_photo_show_blurphoto);


        // The banner is added to banner_container before loadAd so it has a place to draw, and
        // onDestroy has to keep calling destroy on it.
        adView = new AdView(this, "YOUR_CREATED_BANNER_PLACEMENT_ID" , AdSize.BANNER_HEIGHT_50);
        // Find the Ad Container
        LinearLayout adContainer = findViewById(R.id.banner_container);
        // Add the ad view to your activity layout
        adContainer.addView(adView);
        // Request an ad
        adView.loadAd();

        Toolbar toolbar1 = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar1);
        actionbar_title = findViewById(R.id.actionbar_title);
        actionbar_title.setText("Blur Photo Editor");
        back_id = findViewById(R.id.back_id);

        back_id.setOnClickListener(view -> {
            startActivity(new Intent(getApplicationContext(), BlurPhoto_Home_Dashbord.class));
            finish();
        });
        _activity = this;
        Createdconnection = new Share_Pref_Connection_Effects(this);
        ImageViewTouch img = findViewById(R.id.img1);
        findViewById(R.id.btn_share).setOnClickListener(CreatedclickListener);
        findViewById(R.id.btn_rate).setOnClickListener(CreatedclickListener);
        // A null or empty path skips decoding and leaves the view blank, since TextUtils.isEmpty
        // covers both cases.
        this.Createdpath = getIntent().getStringExtra("path");
        if (!TextUtils.isEmpty(this.Createdpath)) {
            try {
                // Decoding the whole file at once can run out of memory on large photos; that
                // error is caught and shown as a toast instead of ending the screen.
                Bitmap bitmap = BitmapFactory.decodeFile(this.Createdpath);
                // FIT_IF_BIGGER scales images larger than the view down to fit and leaves smaller
                // ones at their own size.
                img.setDisplayType(ImageViewTouchBase.DisplayType.FIT_IF_BIGGER);
                img.setImageBitmap(bitmap);
            } catch (OutOfMemoryError e) {
                Toast.makeText(this, R.string.cannot_load_image, Toast.LENGTH_SHORT).show();
            }
        }
    }

    private void shareImage() {
        // Without a path there is nothing to share, so the tap does nothing.
        if (!TextUtils.isEmpty(this.Createdpath)) {
            Camero_DSLR_App_Utility_.shareImage(this, this.Createdpath);
        }
    }

    private void rateApp() {
        // The store page is chosen by this app's own package name, so it follows whatever package
        // the app is built with.
        Camero_DSLR_App_Utility_.goToStore(this, getPackageName());
    }

    @Override
    protected void onDestroy() {
        // The static handle is dropped so the finished screen can be collected, and the
        // banner is released.
        if (_activity == this) {
            _activity = null;
        }
        adView.destroy();
        super.onDestroy();
    }

    public void onBackPressed() {
        startActivity(new Intent(this, BlurPhoto_Home_Dashbord.class));
        finish();
    }
}
