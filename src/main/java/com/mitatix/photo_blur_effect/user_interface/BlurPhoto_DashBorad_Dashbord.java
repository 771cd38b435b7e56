/*
 * A splash screen: it shows its layout, then after 1000 ms opens the home screen and finishes
 * itself.
 */
package com.mitatix.photo_blur_effect.user_interface;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.provider.Settings;

import androidx.appcompat.app.AppCompatActivity;

import com.mitatix.photo_blur_effect.Pref_Detect.Share_Pref_Connection_Effects;
import com.mitatix.photo_blur_effect.R;

public class BlurPhoto_DashBorad_Dashbord extends AppCompatActivity {

    Share_Pref_Connection_Effects PrefConnection;

    @Override
protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dashborad_blurphoto);
        PrefConnection = new Share_Pref_Connection_Effects(this);
        Settings.Secure.getString(getApplicationContext().getContentResolver(), Settings.Secure.ANDROID_ID);
        int SPLASH_TIME_OUT = 1000;
        // Handler() binds to the current thread's looper, the main thread here. finish() takes
        // this screen off the back stack, so back from home does not return to it.
        new Handler().postDelayed(() -> {
    Intent i = new Intent(BlurPhoto_DashBorad_Dashbord.this, BlurPhoto_Home_Dashbord.class);
    startActivity(i);
    finish();
}, SPLASH_TIME_OUT);
    }
}
