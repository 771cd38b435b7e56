/*
 * Shows a two-page introduction on first launch and skips it once the user has finished it. A
 * stored "TRUE" sends the user straight to BlurPhoto_DashBorad_Dashbord. Otherwise Next moves from
 * page one to page two and relabels itself Start. Start then saves "TRUE", opens the dashboard and
 * finishes.
 */
package com.mitatix.photo_blur_effect.user_interface;

import android.content.Intent;
import android.os.Bundle;
import android.widget.Button;
import android.widget.ImageView;

import androidx.appcompat.app.AppCompatActivity;

import com.facebook.ads.AdSettings;
import com.mitatix.photo_blur_effect.R;
import com.mitatix.photo_blur_effect.SharePrefernce.Share_Preferances_App;

public class BlurPhoto_Introducton_Dashbord extends AppCompatActivity {
    Button Introducton_Next;
    Share_Preferances_App Introducton_Preferances;
    ImageView IntroductonmainImage;
    int Introductonflag = 0;

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.Introducton_Preferances = new Share_Preferances_App(this);
        // The check runs before setContentView, so returning users never inflate the introduction
        // layout.
        if (this.Introducton_Preferances.getIsFirstTimeLoading().equals("TRUE")) {
            startActivity(new Intent(this, BlurPhoto_DashBorad_Dashbord.class));
            finish();
            return;
        }
        setContentView(R.layout.introduction_blurphoto);


        AdSettings.addTestDevice("YOUR_AUDIENCE_NETWORK_TEST_DEVICE_ID");

        this.IntroductonmainImage = findViewById(R.id.mainImage);
        this.Introducton_Next = findViewById(R.id.btnNext);
        this.Introductonflag = 1;
        this.Introducton_Next.setOnClickListener(view -> {
            if (Introductonflag == 1) {
                Introductonflag = 2;
                IntroductonmainImage.setImageResource(R.drawable.introduction_page_2);
                Introducton_Next.setText("Start");
            } else if (Introductonflag == 2) {
                // Moving to 3 makes any further taps before the screen closes do nothing, so the
                // dashboard is not started twice.
                Introductonflag = 3;
                startActivity(new Intent(this, BlurPhoto_DashBorad_Dashbord.class));
                Introducton_Preferances.setIsFirstTimeLoading("TRUE");
                finish();
            }
        });
    }
}
