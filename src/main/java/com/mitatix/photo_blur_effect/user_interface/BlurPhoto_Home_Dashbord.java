/*
 * Acts as the app's hub: it shows a banner and loads an interstitial ad, asks for storage
 * permissions on Android 6 and later, and wires four buttons. Three of those buttons open a pick
 * dialog whose gallery choice launches a system image picker. The request code carried through
 * that picker decides, in onActivityResult and startDestActivity, which editor receives the picked
 * image Uri. The fourth button opens the saved-photos gallery. Each route finishes this screen,
 * and back must be pressed twice within two seconds to leave.
 */
package com.mitatix.photo_blur_effect.user_interface;

import android.Manifest;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;

import com.facebook.ads.AdSettings;
import com.facebook.ads.AdSize;
import com.facebook.ads.AdView;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.mitatix.photo_blur_effect.R;
import com.mitatix.photo_blur_effect.Utility__App.Camero_DSLR_Idelegate;

import java.io.File;

public class BlurPhoto_Home_Dashbord extends AppCompatActivity {
    /**
     * Extra key under which the picked image Uri is handed to each editor.
     */
    public static final String HomePATH = "path";
    public static AppCompatActivity _activity;
    private static final String HomeTAG = BlurPhoto_Home_Dashbord.class.getSimpleName();
    private AdView adView;
    private String HomeCurrentPhotoPath = null;
    private InterstitialAd mInterstitialAd;
    /**
     * Set by the first back press and cleared by a timer two seconds later; see onBackPressed.
     */
    boolean doubleBackToExitPressedOnce = false;
    private View.OnClickListener HomeclickListener = new ButtonClickListener();

    String[] permissions = new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE};
    int pos;

    /**
     * Buttons map to a pick type: btn_effect 0, btn_clear_bg 1, btn_shape_blur 2, and chooseImage
     * adds 1 to form the request code. For example, btn_clear_bg gives 1, the request code becomes
     * 2, and startDestActivity opens BlurPhoto_BG_Deleted_Dashbord. An interstitial is shown on
     * top only if it has finished loading; otherwise the click just leaves the dialog open.
     */
    class ButtonClickListener implements View.OnClickListener {
        public void onClick(View view) {
            switch (view.getId()) {
                case R.id.btn_clear_bg:
                    Log.d("TAG", "The interstitial wasn't loaded yet.");
                    chooseImage(1);
                    if (mInterstitialAd.isLoaded()) {
                        mInterstitialAd.show();
                        return;
                    }
                    return;
                case R.id.btn_edited:
                    pos = 1;
                    // This route skips the pick dialog and goes straight to the gallery screen,
                    // finishing home.
                    startActivity(new Intent(BlurPhoto_Home_Dashbord.this, BlurPhoto_Show_Gallery_Dashbord.class));
                    finish();
                    if (mInterstitialAd.isLoaded()) {
                        mInterstitialAd.show();
                        return;
                    }
                    return;
                case R.id.btn_effect:
                    pos = 2;
                    Log.d("TAG", "The interstitial wasn't loaded yet.");
                    chooseImage(0);
                    if (mInterstitialAd.isLoaded()) {
                        mInterstitialAd.show();
                        return;
                    }
                    return;
                case R.id.btn_shape_blur:
                    Log.d("TAG", "The interstitial wasn't loaded yet.");
                    chooseImage(2);
                    if (mInterstitialAd.isLoaded()) {
                        mInterstitialAd.show();
                        return;
                    }
                    return;
                default:
                    return;
            }
        }

        /**
         * Ignores both callback arguments and opens the gallery screen, finishing home, the same
         * as btn_edited.
         */
        class OpenGalleryDelegate implements Camero_DSLR_Idelegate {
            public void callBack(Object data, int posotion) {
                startActivity(new Intent(BlurPhoto_Home_Dashbord.this, BlurPhoto_Show_Gallery_Dashbord.class));
                finish();
            }
        }
    }

    /**
     * Only closes the pick dialog, so no picker is started.
     */
    class CancelPickListener implements DialogInterface.OnClickListener {
        public void onClick(DialogInterface dialog, int which) {
            dialog.cancel();
        }
    }

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.home_blurphoto);
        _activity = this;

        Bundle params = new Bundle();

        params.putString("action", "vao_app");

        // Registers a test device with the Audience Network so that device is served test ads.
        AdSettings.addTestDevice("YOUR_AUDIENCE_NETWORK_TEST_DEVICE_ID");




        adView = new AdView(this, "YOUR_HOME_BANNER_PLACEMENT_ID", AdSize.BANNER_HEIGHT_50);
        // Find the Ad Container
        LinearLayout adContainer = findViewById(R.id.banner_container);
        // Add the ad view to your activity layout
        adContainer.addView(adView);
        // Request an ad
        adView.loadAd();





        // The interstitial is loaded once here; the button handlers check isLoaded before each
        // show.
        mInterstitialAd = new InterstitialAd(this);

        mInterstitialAd.setAdUnitId("YOUR_INTERSTITIAL_AD_UNIT_ID");

        mInterstitialAd.loadAd(new AdRequest.Builder().build());






        new AdRequest.Builder().addTestDevice("YOUR_ADMOB_TEST_DEVICE_ID").build().isTestDevice(this);

        // Runtime permission requests apply only from API 23, since earlier versions grant them at
        // install; the request uses code 100.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            // Both permissions are requested again if either one is missing.
            if (ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED || ContextCompat.checkSelfPermission(this, Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                requestPermissions(this.permissions, 100);
            }
        }

        findViewById(R.id.btn_effect).setOnClickListener(this.HomeclickListener);
        findViewById(R.id.btn_shape_blur).setOnClickListener(this.HomeclickListener);
        findViewById(R.id.btn_clear_bg).setOnClickListener(this.HomeclickListener);
        findViewById(R.id.btn_edited).setOnClickListener(this.HomeclickListener);

    }

    /**
     * The dialog lists a single Gallery item, so which is 0 for a real choice; it then passes
     * pickType + 1 on, turning 0, 1, 2 into request codes 1, 2, 3.
     */
    private void chooseImage(int pickType) {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle(R.string.pick_image).setItems(new CharSequence[]{getString(R.string.gallery)}, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                dialog.cancel();
                switch (which) {
                    case 0:
                        startChooseImage(pickType + 1);
                        return;
                    default:
                        return;
                }
            }
        });
        builder.setPositiveButton(R.string.cancel, new CancelPickListener());
        builder.show();
    }

    /**
     * The picker result returns to onActivityResult with pickType as its request code, which is
     * how the chosen editor survives the round trip.
     */
    private void startChooseImage(int pickType) {
        Intent intent = new Intent();
        intent.setType("image/*");
        intent.setAction(Intent.ACTION_GET_CONTENT);
        startActivityForResult(Intent.createChooser(intent, "Select Picture"), pickType);
    }

    protected void onActivityResult(int requestCode, int resultCode, Intent imageReturnedIntent) {
        super.onActivityResult(requestCode, resultCode, imageReturnedIntent);
        Log.e(HomeTAG, "onActivityResult: " + requestCode + "===" + resultCode);
        // A cancelled or failed pick is ignored.
        if (resultCode == RESULT_OK) {
            Uri imageUrl;
            switch (requestCode) {
                // For picker codes 1 to 3 the Uri comes from the returned intent's data, and a
                // missing intent or Uri is ignored.
                case 1:
                case 2:
                case 3:
                    if (imageReturnedIntent != null && (imageUrl = imageReturnedIntent.getData()) != null) {
                        startDestActivity(requestCode, imageUrl);
                        return;
                    }
                    return;
                // Codes 4 to 6 take their image from HomeCurrentPhotoPath instead, and also ask
                // the media scanner to index that file.
                case 4:
                case 5:
                case 6:
                    if (!TextUtils.isEmpty(this.HomeCurrentPhotoPath)) {
                        startDestActivity(requestCode, Uri.parse(this.HomeCurrentPhotoPath));
                        galleryAddPic(this.HomeCurrentPhotoPath);
                        return;
                    }
                    return;
                default:
                    return;
            }
        }
    }

    /**
     * Each editor answers two codes, the picker code and that code plus 3: 1 and 4 open
     * BlurPhoto_BlueEffect_Dashbord, 2 and 5 BlurPhoto_BG_Deleted_Dashbord, 3 and 6
     * BlurPhoto_Blur_Photo_Shape_Dashbord. Any other code starts nothing and leaves home open.
     */
    private void startDestActivity(int type, Uri imageUrl) {
        Intent intent;
        switch (type) {
            case 1:
            case 4:
                intent = new Intent(this, BlurPhoto_BlueEffect_Dashbord.class);
                // The Uri is put as a Parcelable extra, so the editor must read it back as a Uri,
                // not a String.
                intent.putExtra(HomePATH, imageUrl);
                startActivity(intent);
                finish();
                return;
            case 2:
            case 5:
                intent = new Intent(this, BlurPhoto_BG_Deleted_Dashbord.class);
                intent.putExtra(HomePATH, imageUrl);
                startActivity(intent);
                finish();
                return;
            case 3:
            case 6:
                intent = new Intent(this, BlurPhoto_Blur_Photo_Shape_Dashbord.class);
                intent.putExtra(HomePATH, imageUrl);
                startActivity(intent);
                finish();
                return;
            default:
                return;
        }
    }



    public void onBackPressed() {
        // A second press while the flag is set runs the default back handling and leaves.
        if (this.doubleBackToExitPressedOnce) {
            super.onBackPressed();
            return;
        }
        this.doubleBackToExitPressedOnce = true;
        Toast.makeText(this, "Please click BACK again to exit", Toast.LENGTH_SHORT).show();
        // The Handler posts to the main thread that created it. Example: a press at 0 ms sets the
        // flag, a press at 1500 ms exits, and one at 2500 ms finds the flag reset and shows the
        // toast again.
        new Handler().postDelayed(new Runnable() {
            public void run() {
                doubleBackToExitPressedOnce = false;
            }
        }, 2000);
    }

    @Override
    protected void onDestroy() {
        // The static handle is dropped so the finished screen can be collected.
        if (_activity == this) {
            _activity = null;
        }
        super.onDestroy();
    }

    /**
     * Broadcasts a scan request for the file so the media store, and gallery apps that read it,
     * pick up the new image.
     */
    private void galleryAddPic(String path) {
        Intent mediaScanIntent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
        mediaScanIntent.setData(Uri.fromFile(new File(path)));
        sendBroadcast(mediaScanIntent);
    }
}
