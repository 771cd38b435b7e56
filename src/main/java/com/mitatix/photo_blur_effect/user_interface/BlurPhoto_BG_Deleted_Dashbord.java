/*
 * Runs the screen where the user erases the background of a chosen photo. onCreate loads the image
 * named by the "path" Uri extra into the erase view, starts a banner and an interstitial ad, and
 * wires four buttons to one shared click listener. Save, reset and brush size each open a dialog
 * whose listener then calls into the erase view, while undo calls the view directly. Leaving goes
 * through a confirm dialog that returns to the home screen, and saving hands the chosen path to
 * the view before this screen finishes.
 */
package com.mitatix.photo_blur_effect.user_interface;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.text.InputFilter;
import android.text.Spanned;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.AdSize;
import com.facebook.ads.AdView;
import com.facebook.ads.InterstitialAd;
import com.facebook.ads.InterstitialAdListener;
import com.mitatix.photo_blur_effect.Pref_Detect.Share_Pref_Connection_Effects;
import com.mitatix.photo_blur_effect.R;
import com.mitatix.photo_blur_effect.Seen_Widget.Seen_Delete_BG_Layer_View_Photo;
import com.mitatix.photo_blur_effect.Utility__App.Camero_Alert_Dialog_Utility;
import com.mitatix.photo_blur_effect.Utility__App.Camero_DSLR_App_Utility_;
import com.mitatix.photo_blur_effect.Utility__App.Camero_DSLR_Bitmap_Utility;
import com.mitatix.photo_blur_effect.Utility__App.Camero_DSLR_Idelegate;

public class BlurPhoto_BG_Deleted_Dashbord extends AppCompatActivity {
    /**
     * The button listener sets this to 2 before save and to 1 before reset.
     */
    int pos;
    private AdView adView;
    private InterstitialAd interstitialAd;
    Share_Pref_Connection_Effects _connection;
    /**
     * The erase view that holds the photo and the strokes; undo, reset, brush width and save are
     * all forwarded to it.
     */
    private Seen_Delete_BG_Layer_View_Photo DeletedView;
    private final static String DeletedTAG = Seen_Delete_BG_Layer_View_Photo.class.getSimpleName();
    public  static AppCompatActivity _activity;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.delete_background);
        // This is a static handle to the running screen, so other classes can reach it. It is
        // replaced on each onCreate and dropped in onDestroy.
        this._activity=this;

        // The banner view is created and attached to the layout's banner container, and is then
        // asked to load.
        adView = new AdView(this, "YOUR_BANNER_PLACEMENT_ID", AdSize.BANNER_HEIGHT_50);
        LinearLayout adContainer = findViewById(R.id.banner_container);
        adContainer.addView(adView);
        adView.loadAd();

        // The interstitial is loaded once here. Its listener does nothing, so the buttons check
        // isAdLoaded() when clicked instead of reacting to a load callback.
        interstitialAd = new InterstitialAd(this, "YOUR_INTERSTITIAL_PLACEMENT_ID");
        interstitialAd.setAdListener(new InterstitialAdListener() {
            @Override
            public void onError(Ad ad, AdError adError) {

            }

            @Override
            public void onAdLoaded(Ad ad) {

            }

            @Override
            public void onAdClicked(Ad ad) {

            }

            @Override
            public void onLoggingImpression(Ad ad) {

            }

            @Override
            public void onInterstitialDisplayed(Ad ad) {

            }

            @Override
            public void onInterstitialDismissed(Ad ad) {

            }
        });
         interstitialAd.loadAd();
        this._connection =new Share_Pref_Connection_Effects(this);
        DeletedView = findViewById(R.id.delete_background_view);
        // The caller must put a Uri under "path". Its path part is resolved to a file path before
        // decoding.
        Uri uri = getIntent().getParcelableExtra("path");
        String fullpath = uri.getPath();
        String myPath = Camero_DSLR_App_Utility_.getRealPath(this, fullpath);
        // The bitmap helper receives the resolved path with 600 and 600 as bounds.
        Bitmap bm = Camero_DSLR_Bitmap_Utility.decodeScaleBitmapFromPath(myPath, 600, 600);
        DeletedView.setForgroundBitmap(bm);
        // A null bitmap means the image could not be opened. The error dialog's only button
        // reaches CannotOpenListener, which closes this screen.
        if (bm == null) {
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setTitle(R.string.error).setMessage(R.string.mss_cannot_open_image);
            builder.setPositiveButton(R.string.ok,new CannotOpenListener());
            builder.show();
        }

        Button btnPointSize = findViewById(R.id.btn_point_size);
        Button btnUndo = findViewById(R.id.btn_undo);
        Button btnReset = findViewById(R.id.btn_reset);
        Button btnSave = findViewById(R.id.btn_save);

        // All four buttons share one listener that branches on the view id.
        btnPointSize.setOnClickListener(onClickListener);
        btnUndo.setOnClickListener(onClickListener);
        btnReset.setOnClickListener(onClickListener);
        btnSave.setOnClickListener(onClickListener);

    }
    /**
     * As a field initializer this runs at construction, so the listener already exists when
     * onCreate registers it on the buttons.
     */
    View.OnClickListener onClickListener = new ButtonClickListener();

    @Override
    protected void onDestroy() {
        // The static handle is dropped so the finished screen can be collected.
        if (_activity == this) {
            _activity = null;
        }
        super.onDestroy();
    }

    /**
     * Asks before clearing. Only the OK button reaches DeletedView.reset(); cancel just closes the
     * dialog.
     */
    private void reset() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle(R.string.confirm).setMessage(R.string.mss_reset)
                .setNegativeButton(R.string.cancel,new CancelListener())
                .setPositiveButton(R.string.ok,new ResetListener());
        builder.show();
    }

    private void setSize() {
        final Dialog dialog = new Dialog(this);
        dialog.setCancelable(true);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        View view = LayoutInflater.from(this).inflate(R.layout.size_seekbar_blurphoto,null);
        final SeekBar mSeekBar = view.findViewById(R.id.sb);
        // The slider covers 0 to 30 and the width is the slider value plus 10, so widths run from
        // 10 to 40. For example, a current width of 25 opens the slider at 15.
        mSeekBar.setMax(30);
        mSeekBar.setProgress(DeletedView.getPaintWidth()-10);
        mSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                // The new width is applied only when the finger lifts, not while dragging.
                // Releasing the slider at 30 sets a width of 40.
                DeletedView.setPaintWidth(mSeekBar.getProgress()+10);
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }
        });
        dialog.setContentView(view);
        dialog.show();
    }

    /**
     * Asks for a file name and hands the resolved path to the view. The dialog is not cancelable,
     * so only its two buttons close it.
     */
    private void save() {
        AlertDialog.Builder alert = new AlertDialog.Builder(this);
        alert.setCancelable(false);
        alert.setTitle(R.string.title_save_file);
        final EditText input = new EditText(this);
        InputFilter filter = new InputFilter() {
            public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
                // Any forbidden character in the inserted text, such as '?', drops the whole
                // insertion. Returning "" drops it, and null keeps it unchanged; a deletion
                // inserts nothing and is kept.
                for (int i = start; i < end; i++) {
                    if (" |\\?*<\":>+[]/'".indexOf(source.charAt(i)) >= 0) {
                        input.setError(getString(R.string.invalid_character_in_name)+" |\\?*<\":>+[]/'");
                        return "";
                    }
                }
                input.setError(null);
                return null;
            }
        };
        // The length is capped at 25 characters before the custom character check runs. The
        // default name is "clear_bg_" plus the current time in milliseconds: 9 characters plus a
        // 13-digit time gives 22, so it fits and has no forbidden character.
        input.setFilters(new InputFilter[]{new InputFilter.LengthFilter(25), filter});
        input.setText("clear_bg_" + System.currentTimeMillis());
        input.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        alert.setView(input);
        alert.setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int whichButton) {
                // The name is trimmed, so a name made only of whitespace counts as empty and gets
                // a toast instead of a path.
                String saveFileName = input.getText().toString().trim();
                dialog.cancel();
                if (TextUtils.isEmpty(saveFileName)) {
                    Toast.makeText(BlurPhoto_BG_Deleted_Dashbord.this, R.string.error_invalid_name, Toast.LENGTH_SHORT).show();
                } else {
                    String savePath = Camero_DSLR_App_Utility_.getFilePath(saveFileName);
                    if (savePath == null) {
                        // The folder could not be made: nothing is saved and the edit stays open.
                        Toast.makeText(BlurPhoto_BG_Deleted_Dashbord.this, R.string.error_save_image, Toast.LENGTH_SHORT).show();
                        return;
                    }
                    // The view's save thread opens the result screen with the saved path; this
                    // screen closes itself.
                    DeletedView.onSave(savePath);
                    finish();
                }
            }
        }).setNegativeButton(R.string.cancel, new CancelSaveListener());
        alert.show();
    }

    @Override
    public void onBackPressed() {
        // Back does not close the screen at once. The alert helper passes the user's answer to
        // BackDelegate.
        Camero_Alert_Dialog_Utility.showAlertDialog(this, "", getString(R.string.ask_back), getString(R.string.ask_back_yes), getString(R.string.ask_back_cancel), true, new BackDelegate());
    }
    class BackDelegate implements Camero_DSLR_Idelegate {
        @Override
        public void callBack(Object resp, int pos) {
            // String.valueOf turns a null answer into "null", so only the exact string "ok"
            // leaves. finish() does not end this method, so the home screen is still started after
            // it.
            if (String.valueOf(resp).equals("ok")) {
                finish();
                Intent DeletedBG = new Intent(BlurPhoto_BG_Deleted_Dashbord.this, BlurPhoto_Home_Dashbord.class);
                startActivity(DeletedBG);
            }
        }
    }
    /**
     * Cancel leaves the drawing as it is and keeps this screen open.
     */
    class CancelSaveListener implements DialogInterface.OnClickListener {
        public void onClick(DialogInterface dialog, int whichButton) {
            dialog.cancel();
        }
    }

    class CancelListener implements DialogInterface.OnClickListener {
        public void onClick(DialogInterface dialog, int whichButton) {
            dialog.cancel();
        }
    }
    /**
     * The dialog is cancelled first, then the view clears its edits.
     */
    class ResetListener implements DialogInterface.OnClickListener {
        public void onClick(DialogInterface dialog, int whichButton) {
            dialog.cancel();
            DeletedView.reset();
        }
    }

    class ButtonClickListener implements View.OnClickListener {
        public void onClick(View paramView) {
            // Save and reset try to show the interstitial only if it has loaded, then open their
            // dialog either way, so the dialog never waits on the ad. Brush size opens its slider,
            // undo goes straight to the view, and unknown ids do nothing.
            switch (paramView.getId()) {
                case R.id.btn_save:
                    pos = 2;
                    if (interstitialAd.isAdLoaded()) {
                        interstitialAd.show();
                    } else {
                        Log.d("TAG", "The interstitial wasn't loaded yet.");
                    }
                    save();
                    return;
                case R.id.btn_point_size:
                    setSize();
                    return;
                case R.id.btn_reset:
                    pos = 1;
                    if (interstitialAd.isAdLoaded()) {
                        interstitialAd.show();
                    }
                    reset();
                    return;
                case R.id.btn_undo:
                    DeletedView.undo();
                    break;
                default:
                    return;
            }
        }
    }
    /**
     * Only the cannot-open dialog uses this. With no image there is nothing to edit, so the screen
     * closes.
     */
    class CannotOpenListener implements DialogInterface.OnClickListener {
        public void onClick(DialogInterface dialog, int whichButton) {
            dialog.cancel();
            finish();
        }
    }
}
