/*
 * Shows a picked photo under a chosen shape, lets the user switch between blur and mosaic, set
 * their strength, stroke colour and border, and saves the rendered view as a PNG. onCreate decodes
 * the image from the intent's "path" Uri and gives it to the shape view. It then fills a
 * horizontal shape list and calls doFilter, which wires the seek bar and the blur, mosaic and save
 * buttons. Shapemode (0 blur, 1 mosaic) decides which level the seek bar edits. save() draws the
 * view into a bitmap on a worker thread, writes it, and opens the preview screen.
 */
package com.mitatix.photo_blur_effect.user_interface;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.net.Uri;
import android.os.Bundle;
import android.text.InputFilter;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.AppCompatCheckBox;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.facebook.ads.AdSize;
import com.facebook.ads.AdView;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.mitatix.photo_blur_effect.AppListenner.ApplicationOnItemToolClickListenerBlur;
import com.mitatix.photo_blur_effect.Capacitor.Camera_Shape_Blur_Capacitor;
import com.mitatix.photo_blur_effect.Design.Progress_DialogBx_Design;
import com.mitatix.photo_blur_effect.Pick_Color.Select_Blur_Color_Picker_Dialog;
import com.mitatix.photo_blur_effect.Pref_Detect.Share_Pref_Connection_Effects;
import com.mitatix.photo_blur_effect.R;
import com.mitatix.photo_blur_effect.Seen_Widget.Seen_Shape_Blur_View_Photo_Widget;
import com.mitatix.photo_blur_effect.Utility__App.Camero_Alert_Dialog_Utility;
import com.mitatix.photo_blur_effect.Utility__App.Camero_DSLR_App_Utility_;
import com.mitatix.photo_blur_effect.Utility__App.Camero_DSLR_Bitmap_Utility;
import com.mitatix.photo_blur_effect.Utility__App.Camero_DSLR_Idelegate;

import java.io.FileOutputStream;

public class BlurPhoto_Blur_Photo_Shape_Dashbord extends AppCompatActivity implements View.OnClickListener {
    /**
     * Fill drawables for each shape. Entry i pairs with int_stroke_Shape[i] and int_tool_Shape[i],
     * because ShapeClickListener indexes all of them with the same list position, so the three
     * arrays must keep the same order and length.
     */
    public static int[] Int_fill_Shape = new int[]{R.drawable.camera_blurphoto1, R.drawable.camera_blurphoto2, R.drawable.camera_blurphoto3, R.drawable.camera_photo4, R.drawable.camera_blurphoto12, R.drawable.camera_photo9, R.drawable.camera_photo5, R.drawable.camera_blurphoto27, R.drawable.camera_blurphoto28, R.drawable.camera_blurphoto26, R.drawable.camera_blurphoto29, R.drawable.camera_photo8, R.drawable.camera_photo42, R.drawable.camera_photo7, R.drawable.camera_photo6, R.drawable.camera_blurphoto18, R.drawable.camera_blurphoto21, R.drawable.camera_blurphoto15, R.drawable.camera_blurphoto16, R.drawable.camera_blurphoto17, R.drawable.camera_blurphoto24, R.drawable.camera_photo44, R.drawable.camera_blurphoto11, R.drawable.camera_blurphoto19, R.drawable.camera_blurphoto20, R.drawable.camera_blurphoto22, R.drawable.camera_blurphoto30, R.drawable.camera_blurphoto38, R.drawable.camera_photo39, R.drawable.camera_photo43, R.drawable.camera_photo47, R.drawable.camera_photo49, R.drawable.camera_photo48, R.drawable.camera_photo57, R.drawable.camera_photo58, R.drawable.camera_photo50, R.drawable.camera_photo51, R.drawable.camera_blurphoto31, R.drawable.camera_photo54, R.drawable.camera_blurphoto10, R.drawable.camera_photo45, R.drawable.camera_photo46, R.drawable.camera_blurphoto2, R.drawable.camera_photo53, R.drawable.camera_photo52, R.drawable.camera_blurphoto13, R.drawable.camera_blurphoto14, R.drawable.camera_blurphoto25, R.drawable.camera_blurphoto23, R.drawable.camera_blurphoto33, R.drawable.camera_photo37, R.drawable.camera_blurphoto34, R.drawable.camera_photo36, R.drawable.camera_photo35, R.drawable.camera_photo40, R.drawable.camera_blurphoto32, R.drawable.camera_photo41, R.drawable.camera_photo55, R.drawable.camera_photo56};
    /**
     * Set in onCreate and used as the Context for toasts and intents raised from the save thread
     * and the back dialog.
     */
    public static AppCompatActivity _activity;
    Progress_DialogBx_Design ShapeDialog;
    Seen_Shape_Blur_View_Photo_Widget ShapeView;
    Share_Pref_Connection_Effects Shapeconnection;
    int posShape;
    private AdView adView;
    private Button ShapeBtnBlur;
    private ImageView ShapeBtnChooseColor;
    private Button ShapeBtnMosaic;
    private Button ShapeBtnSave;
    /**
     * 0 means blur and 1 means mosaic; blur() and mosaic() act only when the mode actually
     * changes.
     */
    private int Shapemode = 0;
    private int ShapeCurrentColor;
    private SeekBar ShapeLevel;
    private InterstitialAd mInterstitialAd;
    /**
     * Raw stroke resources passed to the list adapter and to setShapeBitmapResource, in the same
     * order as Int_fill_Shape.
     */
    private int[] int_stroke_Shape = new int[]{R.raw.blurphoto1, R.raw.blurphoto2, R.raw.blurphoto3, R.raw.blurphoto4, R.raw.blurphoto12, R.raw.blurphoto9, R.raw.blurphoto5, R.raw.blurphoto27, R.raw.blurphoto28, R.raw.blurphoto26, R.raw.blurphoto29, R.raw.blurphoto8, R.raw.blurphoto42, R.raw.blurphoto7, R.raw.blurphoto6, R.raw.blurphoto18, R.raw.blurphoto21, R.raw.blurphoto15, R.raw.blurphoto16, R.raw.blurphoto17, R.raw.blurphoto24, R.raw.blurphoto44, R.raw.blurphoto11, R.raw.blurphoto19, R.raw.blurphoto20, R.raw.blurphoto22, R.raw.blurphoto30, R.raw.blurphoto38, R.raw.blurphoto39, R.raw.blurphoto43, R.raw.blurphoto47, R.raw.blurphoto49, R.raw.blurphoto48, R.raw.blurphoto57, R.raw.blurphoto58, R.raw.blurphoto50, R.raw.blurphoto51, R.raw.blurphoto31, R.raw.blurphoto54, R.raw.blurphoto10, R.raw.blurphoto45, R.raw.blurphoto46, R.raw.blurphoto2, R.raw.blurphoto53, R.raw.blurphoto52, R.raw.blurphoto13, R.raw.blurphoto14, R.raw.blurphoto25, R.raw.blurphoto23, R.raw.blurphoto33, R.raw.blurphoto37, R.raw.blurphoto34, R.raw.blurphoto36, R.raw.blurphoto35, R.raw.blurphoto40, R.raw.blurphoto32, R.raw.blurphoto41, R.raw.blurphoto55, R.raw.blurphoto56};
    /**
     * Icons drawn for each entry of the shape list, in the same order as the other two arrays.
     */
    private int[] int_tool_Shape = new int[]{R.drawable.photoeffect1, R.drawable.photoeffect2, R.drawable.photoeffect3, R.drawable.photoeffect4, R.drawable.photoeffect12, R.drawable.photoeffect9, R.drawable.photoeffect5, R.drawable.photoeffect27, R.drawable.photoeffect28, R.drawable.photoeffect26, R.drawable.photoeffect29, R.drawable.photoeffect8, R.drawable.photoeffect42, R.drawable.photoeffect7, R.drawable.photoeffect6, R.drawable.photoeffect18, R.drawable.photoeffect21, R.drawable.photoeffect15, R.drawable.photoeffect16, R.drawable.photoeffect17, R.drawable.photoeffect24, R.drawable.photoeffect44, R.drawable.photoeffect11, R.drawable.photoeffect19, R.drawable.photoeffect20, R.drawable.photoeffect22, R.drawable.photoeffect30, R.drawable.photoeffect38, R.drawable.photoeffect39, R.drawable.photoeffect43, R.drawable.photoeffect47, R.drawable.photoeffect49, R.drawable.photoeffect48, R.drawable.photoeffect57, R.drawable.photoeffect58, R.drawable.photoeffect50, R.drawable.photoeffect51, R.drawable.photoeffect31, R.drawable.photoeffect54, R.drawable.photoeffect10, R.drawable.photoeffect45, R.drawable.photoeffect46, R.drawable.photoeffect2, R.drawable.photoeffect53, R.drawable.photoeffect52, R.drawable.photoeffect13, R.drawable.photoeffect14, R.drawable.photoeffect25, R.drawable.photoeffect23, R.drawable.photoeffect33, R.drawable.photoeffect37, R.drawable.photoeffect34, R.drawable.photoeffect36, R.drawable.photoeffect35, R.drawable.photoeffect40, R.drawable.photoeffect32, R.drawable.photoeffect41, R.drawable.photoeffect55, R.drawable.photoeffect56};

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.shape_photo_blur__blurphoto);
        this.adView = new AdView(this, "YOUR_FACEBOOK_PLACEMENT_ID", AdSize.BANNER_HEIGHT_50);
        ((LinearLayout) findViewById(R.id.banner_container)).addView(this.adView);
        this.adView.loadAd();
        mInterstitialAd = new InterstitialAd(this);
        mInterstitialAd.setAdUnitId("YOUR_INTERSTITIAL_AD_UNIT_ID");
        AdRequest adRequest = new AdRequest.Builder().build();
        mInterstitialAd.loadAd(adRequest);
        AdRequest.Builder addTestDevice = new AdRequest.Builder().addTestDevice("YOUR_TEST_DEVICE_ID");
        addTestDevice.build().isTestDevice(this);
        // Assigned before any listener is attached, so every callback that uses _activity sees
        // this instance.
        _activity = this;
        this.Shapeconnection = new Share_Pref_Connection_Effects(this);
        this.ShapeDialog = new Progress_DialogBx_Design(this, getString(R.string.save));
        this.ShapeView = findViewById(R.id.view);
        AppCompatCheckBox chkStroke = findViewById(R.id.checkbox);
        this.ShapeBtnChooseColor = findViewById(R.id.btn_pick_color);
        this.ShapeLevel = findViewById(R.id.sb_level);
        this.ShapeBtnBlur = findViewById(R.id.btn_blur);
        this.ShapeBtnMosaic = findViewById(R.id.btn_mosaic);
        this.ShapeBtnSave = findViewById(R.id.btn_save);

        // The launching intent must carry a Uri under "path"; without it getPath() is called on
        // null and onCreate throws.
        Uri selectedImageUri = getIntent().getParcelableExtra("path");
        String selectedImagePath = Camero_DSLR_App_Utility_.getRealPath(this, selectedImageUri.getPath());

        // Decoded with 600 by 600 as the target size to bound memory; a failed decode yields null.
        Bitmap localBitmap = Camero_DSLR_Bitmap_Utility.decodeScaleBitmapFromPath(selectedImagePath, 600, 600);
        this.ShapeView.setSrcBitmap(localBitmap);
        // On a null bitmap the error dialog's OK button finishes the activity, but the rest of
        // onCreate still runs, so photoIcon stays null and the adapter gets no photo icon.
        if (localBitmap == null) {
            AlertDialog.Builder builder1 = new AlertDialog.Builder(this);
            builder1.setTitle(R.string.error).setMessage(R.string.mss_cannot_open_image);
            builder1.setPositiveButton(R.string.ok, new CannotOpenListener());
            builder1.show();
        }
        // The initial state is set before the listener is attached at the next step, so this
        // setChecked does not call changeUseBorder.
        chkStroke.setChecked(this.ShapeView.isUseBorder());
        Bitmap photoIcon = null;
        if (localBitmap != null) {
            photoIcon = Camero_DSLR_Bitmap_Utility.getShapeToolIcon(localBitmap);
        }
        chkStroke.setOnCheckedChangeListener(new BorderCheckListener());
        findViewById(R.id.btn_revert).setOnClickListener(new RevertListener());
        RecyclerView rcv_shape = findViewById(R.id.rcv_shape);
        // The adapter reports clicked positions to ShapeClickListener, which uses them as indexes
        // into the shape arrays.
        Camera_Shape_Blur_Capacitor capacitor = new Camera_Shape_Blur_Capacitor(this, this.int_stroke_Shape, photoIcon, this.int_tool_Shape);
        rcv_shape.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        rcv_shape.setAdapter(capacitor);
        capacitor.setListener(new ShapeClickListener());
        // Opaque white is the starting stroke color and button tint.
        this.ShapeCurrentColor = Color.WHITE;
        // SRC_ATOP tints only the opaque pixels of the button background, so its outline keeps its
        // shape in the chosen colour.
        this.ShapeBtnChooseColor.getBackground().setColorFilter(this.ShapeCurrentColor, PorterDuff.Mode.SRC_ATOP);
        this.ShapeBtnChooseColor.setOnClickListener(new PickColorListener());
        // Progress runs 0 to 20 and doFilter adds 5, so the levels handed to the view span 5 to
        // 25.
        this.ShapeLevel.setMax(20);
        // Starts in blur mode and only syncs the seek bar without re-applying the level; the blur,
        // mosaic and save buttons get their click listener inside doFilter, so they do nothing
        // until this runs.
        doFilter(0, false);
    }

    /**
     * Each button shows the interstitial if one has loaded, then carries on with its action at
     * once rather than waiting for the ad to close.
     */
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_blur:
                if (mInterstitialAd.isLoaded()) {
                    mInterstitialAd.show();
                }
                blur();
                return;
            case R.id.btn_mosaic:
                if (mInterstitialAd.isLoaded()) {
                    mInterstitialAd.show();
                }
                mosaic();
                return;
            case R.id.btn_save:
                this.posShape = 2;
                if (mInterstitialAd.isLoaded()) {
                    mInterstitialAd.show();
                } else {
                    Log.d("TAG", "The interstitial wasn't loaded yet.");
                }
                save();
                return;
            default:
                return;
        }
    }

    /**
     * A repeat tap while already in blur mode does nothing, so the view is not re-filtered
     * needlessly.
     */
    private void blur() {
        if (this.Shapemode != 0) {
            this.Shapemode = 0;
            doFilter(this.Shapemode, true);
        }
    }

    private void mosaic() {
        if (this.Shapemode != 1) {
            this.Shapemode = 1;
            doFilter(this.Shapemode, true);
        }
    }

    /**
     * Moves the seek bar to the view's stored level for the given mode as progress = level − 5,
     * optionally re-applies that level so the view redraws in the new mode, and installs a seek
     * bar listener bound to that mode. Example: a blur level of 12 shows as progress 7; dragging
     * to 10 sets level 15 when the touch ends, not during the drag.
     */
    private void doFilter(final int mode, boolean setValue) {
        int level;
        if (mode == 0) {
            level = this.ShapeView.getBlurLevel();
            this.ShapeLevel.setProgress(level - 5);
            if (setValue) {
                this.ShapeView.setBlurLevel(level);
            }
        } else {
            level = this.ShapeView.getMosaicLevel();
            this.ShapeLevel.setProgress(level - 5);
            if (setValue) {
                this.ShapeView.setMosaicLevel(level);
            }
        }
        // Each call replaces the previous listener, so later drags change only the mode captured
        // here.
        this.ShapeLevel.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            public void onStopTrackingTouch(SeekBar seekBar) {
                if (mode == 0) {
                    ShapeView.setBlurLevel(seekBar.getProgress() + 5);
                } else {
                    ShapeView.setMosaicLevel(seekBar.getProgress() + 5);
                }
            }

            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
            }

            public void onStartTrackingTouch(SeekBar seekBar) {
            }
        });
        this.ShapeBtnBlur.setOnClickListener(this);
        this.ShapeBtnMosaic.setOnClickListener(this);
        this.ShapeBtnSave.setOnClickListener(this);
        // Replaces the dialog built in onCreate with one titled "saving"; every doFilter call
        // builds a new one, and the save thread shows whichever is current.
        this.ShapeDialog = new Progress_DialogBx_Design(this, getString(R.string.saving));
    }

    /**
     * Asks for a file name, then renders and writes the image on a worker thread. The OK label
     * sits on the negative button and Cancel on the positive one; only the label the user sees
     * matters.
     */
    private void save() {
        AlertDialog.Builder alert = new AlertDialog.Builder(this);
        alert.setCancelable(false);
        alert.setTitle(R.string.title_save_file);
        final EditText input = new EditText(this);
        // Returning "" drops the whole inserted chunk when any of its characters is forbidden, and
        // null accepts it unchanged. Example: pasting "a/b" inserts nothing and shows the error.
        InputFilter filter = (source, start, end, dest, dstart, dend) -> {
            if (source != null) {
                // reject any typed character that is not allowed in a file name
                for (int i = start; i < end; i++) {
                    if (" |\\?*<\":>+[]/'".indexOf(source.charAt(i)) >= 0) {
                        input.setError("The file name could not  contain the  char |\\?*<\":>+[]/'");
                        return "";
                    }
                }
            }
            input.setError(null);
            return null;
        };
        // The length filter runs first and caps the name at 25 characters. The default is
        // "shape_blur_" plus a 13-digit millisecond count, 24 characters, which passes both
        // filters.
        input.setFilters(new InputFilter[]{new InputFilter.LengthFilter(25), filter});
        input.setText("shape_blur_" + System.currentTimeMillis());
        input.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        alert.setView(input);
        alert.setNegativeButton(R.string.ok, (dialog, whichButton) -> {
            dialog.cancel();
            // Trimmed, so a name made only of spaces counts as empty and gets the invalid-name
            // toast.
            String name = input.getText().toString().trim();
            if (!TextUtils.isEmpty(name)) {
                // File work runs off the main thread; the dialog and toasts are posted back with
                // runOnUiThread.
                new Thread() {
                    public void run() {
                        runOnUiThread(new Runnable() {
                            public void run() {
                                ShapeDialog.show();
                            }
                        });
                        String filePath = Camero_DSLR_App_Utility_.getFilePath(name);
                        // Sized to the view's current on-screen size, so the saved image matches
                        // the view, not the source photo.
                        Bitmap newBmp = Bitmap.createBitmap(ShapeView.getWidth(), ShapeView.getHeight(), Bitmap.Config.ARGB_8888);
                        try {
                            Canvas canvas = new Canvas(newBmp);
                            ShapeView.draw(canvas);
                            // try-with-resources closes the stream even if compress fails; PNG is
                            // lossless, so the quality value 100 has no effect.
                            try (FileOutputStream out = new FileOutputStream(filePath)) {
                                newBmp.compress(Bitmap.CompressFormat.PNG, 100, out);
                            }
                            runOnUiThread(() -> Toast.makeText(_activity, getString(R.string.save_to) + filePath, Toast.LENGTH_SHORT).show());
                            // The preview screen gets the path as a String extra under "path".
                            Intent gotopre = new Intent(_activity, BlurPhoto_Display_Photo_Created_Dashbord.class);
                            gotopre.putExtra("path", filePath);
                            startActivity(gotopre);
                            runOnUiThread(new Runnable() {
                                public void run() {
                                    ShapeDialog.dismiss();
                                }
                            });
                            newBmp.recycle();
                            finish();
                        } catch (Exception e) {
                            runOnUiThread(new Runnable() {
                                public void run() {
                                    Toast.makeText(_activity, R.string.error_save_image, Toast.LENGTH_SHORT).show();
                                }
                            });
                            e.printStackTrace();
                        } finally {
                            runOnUiThread(new Runnable() {
                                public void run() {
                                    ShapeDialog.dismiss();
                                }
                            });
                            newBmp.recycle();
                        }
                    }
                }.start();
            } else {
                Toast.makeText(_activity, R.string.error_invalid_name, Toast.LENGTH_SHORT).show();
            }
        });
        alert.setPositiveButton(R.string.cancel, new CancelSaveListener());
        alert.show();
    }

    /**
     * Asks before leaving; only a callback value of "ok" closes this screen and opens the home
     * screen.
     */
    public void onBackPressed() {
        String title = "";
        String msg = getString(R.string.ask_back);
        String Yes = getString(R.string.ask_back_yes);
        String No = getString(R.string.ask_back_cancel);
        Camero_Alert_Dialog_Utility.showAlertDialog(this, title, msg, Yes, No, true, new Camero_DSLR_Idelegate() {
            public void callBack(Object obj, int index) {
                if (String.valueOf(obj).equals("ok")) {
                    finish();
                    startActivity(new Intent(_activity, BlurPhoto_Home_Dashbord.class));
                }
            }
        });
    }

    /**
     * Closes the screen when the chosen image could not be decoded.
     */
    class CannotOpenListener implements DialogInterface.OnClickListener {
        public void onClick(DialogInterface dialog, int which) {
            dialog.cancel();
            finish();
        }
    }

    /**
     * Passes the checkbox state straight to the view's border setting.
     */
    class BorderCheckListener implements CompoundButton.OnCheckedChangeListener {
        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
            ShapeView.changeUseBorder(isChecked);
        }
    }

    /**
     * Sets posShape to 1 and tells the view to revert its blur mode.
     */
    class RevertListener implements View.OnClickListener {
        public void onClick(View view) {
            posShape = 1;
            ShapeView.revertBlurMode();
        }
    }

    /**
     * Opens the picker seeded with the current colour. On a pick, the field, the button tint and
     * the view's stroke colour all change together, so the next opening starts from the last
     * choice.
     */
    class PickColorListener implements View.OnClickListener {
        public void onClick(View v) {
            new Select_Blur_Color_Picker_Dialog(BlurPhoto_Blur_Photo_Shape_Dashbord.this, ShapeCurrentColor, new ColorSelectedListener()).show();
        }

        class ColorSelectedListener implements Select_Blur_Color_Picker_Dialog.OnColorSelectedListener {
            public void onColorSelected(int color) {
                ShapeCurrentColor = color;
                ShapeBtnChooseColor.getBackground().setColorFilter(color, PorterDuff.Mode.SRC_ATOP);
                ShapeView.setShapeStrokeColor(color);
            }
        }
    }

    class CancelSaveListener implements DialogInterface.OnClickListener {
        public void onClick(DialogInterface dialog, int which) {
            dialog.cancel();
        }
    }

    /**
     * Decodes the fill drawable at the clicked position and copies it as a mutable ARGB_8888
     * bitmap, then sets the stroke resource with the same index. The position must lie within the
     * arrays' bounds.
     */
    class ShapeClickListener implements ApplicationOnItemToolClickListenerBlur {
        public void onClick(int position) {
            ShapeView.setShapeBitmap(BitmapFactory.decodeResource(getResources(), Int_fill_Shape[position]).copy(Bitmap.Config.ARGB_8888, true));
            ShapeView.setShapeBitmapResource(int_stroke_Shape[position]);
        }
    }
}
