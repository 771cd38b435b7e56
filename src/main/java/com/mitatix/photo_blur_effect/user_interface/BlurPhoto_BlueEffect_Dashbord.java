/*
 * Runs the photo editing screen. It decodes the picture named by the incoming "path" extra into
 * the double-layer view, and a horizontal tool strip routes taps by position to blur, mosaic,
 * pencil, erase, undo, reset or save. Choosing one of the first four tools swaps a settings panel
 * into a shared container and rebinds its seek bars to the view's size and level setters. The
 * fields holding the current panel, its seek bars and the chosen index are shared state that each
 * swap rewrites. Saving renders the view into a bitmap on a worker thread, writes a PNG and opens
 * the result screen, while back and reset go through confirmation dialogs.
 */
package com.mitatix.photo_blur_effect.user_interface;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.PorterDuff;
import android.net.Uri;
import android.os.Bundle;
import android.text.InputFilter;
import android.text.Spanned;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.facebook.ads.AdSize;
import com.facebook.ads.AdView;
import com.mitatix.photo_blur_effect.AppListenner.ApplicationOnItemToolClickListenerBlur;
import com.mitatix.photo_blur_effect.Capacitor.Camera_Tool_Capacitor;
import com.mitatix.photo_blur_effect.Design.Progress_DialogBx_Design;
import com.mitatix.photo_blur_effect.MvcTool.Controler_Tool_Model_seen;
import com.mitatix.photo_blur_effect.Pick_Color.Select_Blur_Color_Picker_Dialog;
import com.mitatix.photo_blur_effect.Pref_Detect.Share_Pref_Connection_Effects;
import com.mitatix.photo_blur_effect.R;
import com.mitatix.photo_blur_effect.Seen_Widget.Seen_Double_Layer_View_Photo_Widget;
import com.mitatix.photo_blur_effect.Utility__App.Camero_Alert_Dialog_Utility;
import com.mitatix.photo_blur_effect.Utility__App.Camero_DSLR_App_Utility_;
import com.mitatix.photo_blur_effect.Utility__App.Camero_DSLR_Bitmap_Utility;
import com.mitatix.photo_blur_effect.Utility__App.Camero_DSLR_Idelegate;

import java.io.FileOutputStream;
import java.util.ArrayList;

public class BlurPhoto_BlueEffect_Dashbord extends AppCompatActivity implements ApplicationOnItemToolClickListenerBlur {

    /**
     * Settings-panel layouts indexed by tool position 0 to 3. Blur and mosaic share one layout, so
     * both find sb_size and sb_level in it, while setTool reads the pencil and erase layouts for
     * their own controls.
     */
    int[] Effectlayout = new int[]{
            R.layout.photeffectblur_setting_seekbar,
            R.layout.photeffectblur_setting_seekbar,
            R.layout.bluredito_pencil_setting_seekbar,
            R.layout.photo_erase_blur_setting_seekbar
    };
    /**
     * Static reference to the most recently created instance, set in onCreate so code outside this
     * class can reach the activity.
     */
    public static AppCompatActivity _activity;
    private static final String Effect_TAG = BlurPhoto_BlueEffect_Dashbord.class.getSimpleName();
    private Camera_Tool_Capacitor EffectAdapter;
    private LinearLayout EffectLlToolSetting;
    private Progress_DialogBx_Design EffectDialog;
    private Seen_Double_Layer_View_Photo_Widget EffectView;
    /**
     * Index of the tool whose settings panel is showing. It is -1 until init sets it to 0, and
     * setTool compares against it to skip rebuilding the panel that is already shown.
     */
    private int EffectcurrentIndex = -1;
    /**
     * Pencil colour, starting at the color_paint resource and replaced by the picker. It outlives
     * panel swaps, so reopening the pencil panel reapplies the last chosen colour.
     */
    private int EffectCurrentColor;
    private LinearLayout.LayoutParams EffectParams;
    /**
     * The settings panel currently inside EffectLlToolSetting, kept so the next swap can remove it
     * before adding another.
     */
    private View EffectTmpView = null;
    Share_Pref_Connection_Effects Effectconnection;
    /**
     * These point into whichever panel was last inflated and are reassigned on each swap. Only the
     * blur/mosaic layout provides sb_level.
     */
    SeekBar EffectSbSize, EffectSbLevel;
    ImageView EffectBtnChooseColor;
    private AdView adView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.blueeffect_blurphoto);
        adView = new AdView(this, "YOUR_PLACEMENT_ID", AdSize.BANNER_HEIGHT_50);
        // Find the Ad Container
        LinearLayout adContainer = findViewById(R.id.banner_container);
        // Add the ad view to your activity layout
        adContainer.addView(adView);
        // Request an ad
        adView.loadAd();
        _activity = BlurPhoto_BlueEffect_Dashbord.this;

        Effectconnection = new Share_Pref_Connection_Effects(BlurPhoto_BlueEffect_Dashbord.this);
        EffectView = findViewById(R.id.my_view);
        // The "path" extra is read as a Uri and its path is resolved to a file path before
        // decoding. The decode asks for a bitmap scaled against 600 by 600.
        final String pathImg = Camero_DSLR_App_Utility_.getRealPath(this, ((Uri) getIntent().getParcelableExtra("path")).getPath());
        Bitmap resource = Camero_DSLR_Bitmap_Utility.decodeScaleBitmapFromPath(pathImg, 600, 600);
        EffectView.setSrcBitmap(resource);
        // A null bitmap means the image could not be decoded. The dialog's OK button closes this
        // screen through CannotOpenListener.
        if (resource == null) {

            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setTitle(R.string.error)
                    .setMessage(R.string.mss_cannot_open_image);
            builder.setPositiveButton(R.string.ok, new CannotOpenListener());
            builder.show();
        }
        EffectLlToolSetting = findViewById(R.id.ll_tool_setting);
        RecyclerView rcvTool = findViewById(R.id.rcv_tool);
        rcvTool.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));

        // Entry order fixes the positions that onClick dispatches on: 0 blur, 1 mosaic, 2 pencil,
        // 3 erase, 4 undo, 5 reset, 6 save.
        ArrayList<Controler_Tool_Model_seen> listToolData = new ArrayList<>();
        listToolData.add(new Controler_Tool_Model_seen(getString(R.string.blur), R.drawable.camera_effect_blur_32));
        listToolData.add(new Controler_Tool_Model_seen(getString(R.string.mosaic), R.drawable.camera_effect_mosaic_32));
        listToolData.add(new Controler_Tool_Model_seen(getString(R.string.pencil), R.drawable.camera_effect_pencil_32));
        listToolData.add(new Controler_Tool_Model_seen(getString(R.string.erase), R.drawable.camera_effect_erase_32));
        listToolData.add(new Controler_Tool_Model_seen(getString(R.string.undo), R.drawable.camera_blureffect_undo_32));
        listToolData.add(new Controler_Tool_Model_seen(getString(R.string.reset), R.drawable.camera_effect_reset_32));
        listToolData.add(new Controler_Tool_Model_seen(getString(R.string.save), R.drawable.effect_save_32));
        EffectAdapter = new Camera_Tool_Capacitor(this, listToolData);
        EffectAdapter.setOnItemToolClickListener(this);

        rcvTool.setAdapter(EffectAdapter);

        // One fill-parent params object is reused for every panel added to the settings container.
        EffectParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        EffectCurrentColor = getResources().getColor(R.color.color_paint);
        // init must run after the adapter exists, since it highlights item 0 on it.
        init();
        EffectDialog = new Progress_DialogBx_Design(this, getString(R.string.saving));
    }

    /**
     * Shows the blur panel at startup without going through setTool and sets EffectcurrentIndex to
     * 0, so a first tap on Blur skips the rebuild. This panel's seek bars use BlurSizeListener and
     * BlurLevelListener, which always write the blur settings even if the user has not tapped a
     * tool yet.
     */
    private void init() {
        EffectAdapter.setSelected(0);
        EffectcurrentIndex = 0;

        if (EffectTmpView != null) {
            EffectLlToolSetting.removeView(EffectTmpView);
        }
        View toolBlurView = LayoutInflater.from(this).inflate(Effectlayout[0], null);
        EffectLlToolSetting.addView(toolBlurView, EffectParams);
        EffectTmpView = toolBlurView;

        // init size
        EffectSbSize = toolBlurView.findViewById(R.id.sb_size);
        EffectSbLevel = toolBlurView.findViewById(R.id.sb_level);
        EffectSbSize.setMax(30);
        // The size bar spans 0 to 30 and is offset by 10, so sizes run from 10 to 40; a blur size
        // of 25 shows as progress 15.
        EffectSbSize.setProgress(EffectView.getBlurSize() - 10);
        EffectSbSize.setOnSeekBarChangeListener(new BlurSizeListener());

        //        seekbar blur
        EffectSbLevel.setMax(20);
        // The level bar spans 0 to 20 and is offset by 5, so levels run from 5 to 25; a level of
        // 12 shows as progress 7.
        EffectSbLevel.setProgress(EffectView.getBlurLevel() - 5);
        EffectSbLevel.setOnSeekBarChangeListener(new BlurLevelListener());

    }


    /**
     * Receives taps from the tool strip by position. Positions outside 0 to 6 match no case and do
     * nothing.
     */
    @Override
    public void onClick(int position) {
        switch (position) {
            case 0:
                addBlur();
                break;
            case 1:
                addMosaic();
                break;
            case 2:
                addPencil();
                break;
            case 3:
                erase();
                break;
            case 4:
                undo();
                break;
            case 5:
                reset();
                break;
            case 6:
                save();
                break;
        }
    }

    /**
     * The view call comes before setTool, so it runs on every tap, even when setTool returns early
     * because the tool is already showing. addMosaic, addPencil and erase follow the same order.
     */
    private void addBlur() {
        EffectView.addBlur(EffectView.getBlurLevel());
        setTool(0);
    }

    private void addMosaic() {
        EffectView.addMosaic(EffectView.getMosaicLevel());
        setTool(1);
    }

    private void addPencil() {
        EffectView.addPencil();
        setTool(2);
    }

    private void erase() {
        EffectView.erase();
        setTool(3);
    }

    /**
     * Undo and reset leave the settings panel and the strip selection unchanged.
     */
    private void undo() {
        EffectView.undo();
    }

    /**
     * Reset only happens after confirmation. ResetListener closes the dialog and then calls reset
     * on the view, while CancelListener just closes it.
     */
    private void reset() {
        AlertDialog.Builder builder = new AlertDialog.Builder(BlurPhoto_BlueEffect_Dashbord.this);
        builder.setTitle(R.string.confirm)
                .setMessage(R.string.mss_reset);
        builder.setNegativeButton(R.string.cancel, new CancelListener());
        builder.setPositiveButton(R.string.ok, new ResetListener());
        builder.show();
    }

    class CancelListener implements DialogInterface.OnClickListener {
        public void onClick(DialogInterface dialog, int id) {
            dialog.cancel();
        }
    }

    class ResetListener implements DialogInterface.OnClickListener {
        public void onClick(DialogInterface dialog, int id) {
            dialog.cancel();
            EffectView.reset();
        }
    }

    /**
     * Asks for a file name, then saves off the UI thread. setCancelable(false) stops back presses
     * and outside touches from closing the dialog, so it ends only through one of its two buttons.
     */
    private void save() {
        AlertDialog.Builder builder = new AlertDialog.Builder(BlurPhoto_BlueEffect_Dashbord.this);
        builder.setCancelable(false);
        builder.setTitle(R.string.title_save_file);
        final EditText input = new EditText(this);

        InputFilter filter = new InputFilter() {
            public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
                // An insertion holding any character of this list, including space, is dropped,
                // and the error is shown. Returning null accepts the input unchanged and clears the
                // error.
                for (int i = start; i < end; i++) {
                    if (" |\\?*<\":>+[]/'".indexOf(source.charAt(i)) >= 0) {
                        input.setError("The file name could not  contain the  char |\\?*<\":>+[]/'");
                        return "";
                    }
                }
                input.setError(null);
                return null;
            }
        };
        // LengthFilter runs first and caps the name at 25 characters. The default name, "blur_"
        // plus a 13-digit millisecond count, is 18 characters, so it fits and contains none of the
        // rejected characters.
        input.setFilters(new InputFilter[]{new InputFilter.LengthFilter(25), filter});
        String fileName = "blur_" + System.currentTimeMillis();
        input.setText(fileName);
        input.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        builder.setView(input);

        // The OK-labelled save action is attached through setNegativeButton, and
        // CancelSaveListener takes the positive slot.
        builder.setNegativeButton(R.string.ok, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int i) {
                dialog.cancel();

                // Trimming means an all-blank field counts as empty. An empty name shows the
                // invalid-name toast, and nothing is saved.
                final String name = input.getText().toString().trim();
                if (TextUtils.isEmpty(name)) {
                    Toast.makeText(BlurPhoto_BlueEffect_Dashbord.this, R.string.error_invalid_name, Toast.LENGTH_SHORT).show();
                } else {
                    // Rendering and writing run on a new thread, and every dialog and toast change
                    // is posted back with runOnUiThread.
                    new Thread(new Runnable() {
                        public void run() {
                            runOnUiThread(new ShowDialogRunnable());
                            // getFilePath turns the entered name into a full output path, which
                            // both the success toast and the next screen use.
                            final String nameEx = Camero_DSLR_App_Utility_.getFilePath(name);
                            EffectView.onSave();
                            // The bitmap matches the view's current width and height, so the saved
                            // image has the on-screen size, not the decoded source size.
                            Bitmap b = Bitmap.createBitmap(EffectView.getWidth(), EffectView.getHeight(), Bitmap.Config.ARGB_8888);
                            try {
                                EffectView.draw(new Canvas(b));
                                try (FileOutputStream out = new FileOutputStream(nameEx)) {
                                    // PNG is lossless, so the quality argument of 100 does not
                                    // change the output.
                                    b.compress(Bitmap.CompressFormat.PNG, 100, out);
                                }
                                runOnUiThread(new Runnable() {
                                    public void run() {
                                        Toast.makeText(BlurPhoto_BlueEffect_Dashbord.this, getString(R.string.save_to) + nameEx, Toast.LENGTH_SHORT).show();
                                    }
                                });

                                // The result screen receives the saved file path as a String in
                                // its "path" extra, and then this screen finishes.
                                Intent intent = new Intent(BlurPhoto_BlueEffect_Dashbord.this, BlurPhoto_Display_Photo_Created_Dashbord.class);
                                intent.putExtra("path", nameEx);
                                startActivity(intent);
                                runOnUiThread(new DismissDialogRunnable());
                                b.recycle();
                                finish();
                            } catch (Exception e) {
                                Log.e(Effect_TAG, String.valueOf(e));
                                runOnUiThread(new ShowErrorToastRunnable());
                                e.printStackTrace();

                            } finally {
                                runOnUiThread(new DismissDialogRunnable());
                                b.recycle();
                            }

                        }

                        class DismissDialogRunnable implements Runnable {
                            public void run() {
                                EffectDialog.dismiss();
                            }
                        }

                        class ShowErrorToastRunnable implements Runnable {
                            public void run() {
                                Toast.makeText(BlurPhoto_BlueEffect_Dashbord.this, R.string.error_save_image, Toast.LENGTH_SHORT).show();
                            }
                        }

                        class ShowDialogRunnable implements Runnable {
                            public void run() {
                                EffectDialog.show();
                            }
                        }
                    }).start();
                }
            }
        });

        builder.setPositiveButton(R.string.cancel, new CancelSaveListener());

        builder.show();
    }

    /**
     * Closes the name dialog without saving.
     */
    class CancelSaveListener implements DialogInterface.OnClickListener {
        public void onClick(DialogInterface dialog, int id) {
            dialog.cancel();
        }
    }

    @Override
    public void onBackPressed() {
        // Leaving needs confirmation. BackDelegate decides what happens next.
        Camero_Alert_Dialog_Utility.showAlertDialog(BlurPhoto_BlueEffect_Dashbord.this, "", getString(R.string.ask_back),
                getString(R.string.ask_back_yes), getString(R.string.ask_back_cancel),
                true, new BackDelegate());
    }

    /**
     * Handles the answer of the back dialog. Only the result "ok" finishes this screen and opens
     * the home screen; any other result keeps the user editing.
     */
    class BackDelegate implements Camero_DSLR_Idelegate {

        @Override
        public void callBack(Object result, int error) {
            // String.valueOf turns a null result into "null", so the equals check cannot throw.
            String mResult = String.valueOf(result);
            if (mResult.equals("ok")) {
                finish();

                startActivity(new Intent(BlurPhoto_BlueEffect_Dashbord.this, BlurPhoto_Home_Dashbord.class));


            }
        }
    }

    class CannotOpenListener implements DialogInterface.OnClickListener {
        public void onClick(DialogInterface dialog, int id) {
            dialog.cancel();
            finish();
        }
    }


    /**
     * Highlights the tool in the strip, then replaces the settings panel with that tool's layout
     * and rebinds the seek-bar fields to the new views. A position that is already showing returns
     * before the panel is rebuilt.
     */
    private void setTool(int position) {

        // Only positions 0 to 3 are highlighted in the strip; the callers here all pass values in
        // that range.
        if (position <= 3) {
            EffectAdapter.setSelected(position);
        }

        if (EffectcurrentIndex != position) {
            EffectcurrentIndex = position;
        } else {
            return;
        }

        if (EffectTmpView != null) {
            EffectLlToolSetting.removeView(EffectTmpView);
        }

        // The layout is inflated with a null parent and then added with EffectParams, so it fills
        // the container.
        View view = LayoutInflater.from(this).inflate(Effectlayout[position], null);
        EffectLlToolSetting.addView(view, EffectParams);
        EffectTmpView = view;

        switch (position) {
            case 0:  //blur
                EffectSbSize = view.findViewById(R.id.sb_size);
                EffectSbLevel = view.findViewById(R.id.sb_level);
                setEffect(0);
                break;
            case 1: // mosaic
                EffectSbSize = view.findViewById(R.id.sb_size);
                EffectSbLevel = view.findViewById(R.id.sb_level);
                setEffect(1);
                break;
            case 2: // pencil
                EffectSbSize = view.findViewById(R.id.sb_size);
                EffectBtnChooseColor = view.findViewById(R.id.btn_pick_color);
                setBrush();
                break;
            case 3: // erase
                EffectSbSize = view.findViewById(R.id.sb_size);
                setErase();
                break;
        }

    }

    /**
     * Loads the stored size and level for blur (mode 0) or mosaic into the panel's seek bars and
     * writes them back to the view. It then attaches listeners that apply a new value only when
     * the finger lifts.
     */
    private void setEffect(final int mode) {
        // size mode : 0 - blur, 1 - mosaic
        EffectSbSize.setMax(30);
        if (mode == 0) {
            final int size = EffectView.getBlurSize();
            EffectSbSize.setProgress(size - 10);
            EffectView.setBlurSize(size);
        } else {
            final int size = EffectView.getMosaicSize();
            EffectSbSize.setProgress(size - 10);
            EffectView.setMosaicSize(size);
        }
        EffectSbSize.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            public void onProgressChanged(SeekBar seekBar, int i, boolean b) {
            }

            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            // Values reach the view only on release, so dragging does not apply every intermediate
            // step. For example, progress 20 becomes size 30.
            public void onStopTrackingTouch(SeekBar seekBar) {
                if (mode == 0) {
                    EffectView.setBlurSize(seekBar.getProgress() + 10);
                } else {
                    EffectView.setMosaicSize(seekBar.getProgress() + 10);
                }
            }
        });

        // level seekbar
        EffectSbLevel.setMax(20);
        if (mode == 0) {
            final int level = EffectView.getBlurLevel();
            EffectSbLevel.setProgress(level - 5);

            EffectView.setBlurLevel(level);
        } else {
            final int level = EffectView.getMosaicLevel();
            EffectSbLevel.setProgress(level - 5);
            EffectView.setMosaicLevel(level);
        }
        EffectSbLevel.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            public void onProgressChanged(SeekBar seekBar, int i, boolean b) {
            }

            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            // Level follows the same rule with an offset of 5, so progress 20 becomes level 25.
            public void onStopTrackingTouch(SeekBar seekBar) {
                if (mode == 0) {
                    EffectView.setBlurLevel(seekBar.getProgress() + 5);
                } else {
                    EffectView.setMosaicLevel(seekBar.getProgress() + 5);
                }
            }
        });

    }

    /**
     * Listener for the level bar of the startup panel built in init. It always writes the blur
     * level, unlike the mode-aware listener that setEffect attaches.
     */
    class BlurLevelListener implements SeekBar.OnSeekBarChangeListener {

        @Override
        public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {

        }

        @Override
        public void onStartTrackingTouch(SeekBar seekBar) {

        }

        @Override
        public void onStopTrackingTouch(SeekBar seekBar) {
            EffectView.setBlurLevel(seekBar.getProgress() + 5);
        }
    }

    /**
     * Listener for the size bar of the startup panel. It always writes the blur size with the same
     * offset of 10, applied on release.
     */
    class BlurSizeListener implements SeekBar.OnSeekBarChangeListener {

        @Override
        public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {

        }

        @Override
        public void onStartTrackingTouch(SeekBar seekBar) {
        }

        @Override
        public void onStopTrackingTouch(SeekBar seekBar) {

            EffectView.setBlurSize(seekBar.getProgress() + 10);
        }
    }

    /**
     * Pencil panel: a size bar with the same offset of 10, plus a colour button tinted with
     * EffectCurrentColor through SRC_ATOP so its background shows the current brush colour.
     */
    private void setBrush() {
        EffectSbSize.setMax(30);
        final int size = EffectView.getBrushSize();
        EffectSbSize.setProgress(size - 10);
        EffectView.setBrushSize(size);
        EffectSbSize.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            public void onProgressChanged(SeekBar seekBar, int i, boolean b) {
            }

            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            public void onStopTrackingTouch(SeekBar seekBar) {
                EffectView.setBrushSize(seekBar.getProgress() + 10);
            }
        });

        EffectBtnChooseColor.getBackground().setColorFilter(EffectCurrentColor, PorterDuff.Mode.SRC_ATOP);
        EffectView.setBrushColor(EffectCurrentColor);
        EffectBtnChooseColor.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // The picker opens on the current colour. Its callback stores the choice, retints
                // the button and sets the view's brush colour.
                new Select_Blur_Color_Picker_Dialog(BlurPhoto_BlueEffect_Dashbord.this,EffectCurrentColor, new ColorSelectedListener()).show();
            }

            class ColorSelectedListener implements Select_Blur_Color_Picker_Dialog.OnColorSelectedListener {
                public void onColorSelected(int color) {
                    EffectCurrentColor = color;
                    EffectBtnChooseColor.getBackground().setColorFilter(color, PorterDuff.Mode.SRC_ATOP);
                    EffectView.setBrushColor(color);
                }
            }
        });
    }

    /**
     * The erase panel has only a size bar, mapped to sizes 10 to 40 like the others and applied on
     * release.
     */
    private void setErase() {
        EffectSbSize.setMax(30);
        final int size = EffectView.getEraseSize();
        EffectSbSize.setProgress(size - 10);
        EffectView.setEraseSize(size);
        EffectSbSize.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            public void onProgressChanged(SeekBar seekBar, int i, boolean b) {
            }

            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            public void onStopTrackingTouch(SeekBar seekBar) {
                EffectView.setEraseSize(seekBar.getProgress() + 10);
            }
        });
    }


}
