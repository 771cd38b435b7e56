/*
 * Builds a colour-picker dialog in code: a preview strip 48 dp high above three SeekBars for red,
 * green and blue, each 0..255 and started at the matching channel of the given colour. Every bar
 * move recomputes the colour from all three bars and repaints the preview. OK passes the same
 * recomputed value to the listener, so the preview and the result agree. The given colour's alpha
 * is dropped. The dialog is only built here and appears when show() is called.
 */
package com.mitatix.photo_blur_effect.Pick_Color;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.SeekBar;

import androidx.appcompat.app.AlertDialog;

import com.mitatix.photo_blur_effect.R;
import com.mitatix.photo_blur_effect.Utility__App.Camero_DSLR_App_Utility_;

/**
 * Picks an opaque colour with a red, a green and a blue bar, which start at the given colour.
 * OK reports the colour shown in the preview; Cancel reports nothing.
 */
public class Select_Blur_Color_Picker_Dialog {

    public interface OnColorSelectedListener {
        void onColorSelected(int color);
    }

    private final AlertDialog.Builder builder;

    public Select_Blur_Color_Picker_Dialog(Context context, int color, final OnColorSelectedListener listener) {
        LinearLayout layout = new LinearLayout(context);
        layout.setOrientation(LinearLayout.VERTICAL);
        final View preview = new View(context);
        preview.setBackgroundColor(color);
        layout.addView(preview, LinearLayout.LayoutParams.MATCH_PARENT, Camero_DSLR_App_Utility_.getDp(context, 48));

        // The shared listener reads this array later, through its final reference.
        final SeekBar[] channels = new SeekBar[3];
        SeekBar.OnSeekBarChangeListener update = new SeekBar.OnSeekBarChangeListener() {
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                preview.setBackgroundColor(getColor(channels));
            }

            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            public void onStopTrackingTouch(SeekBar seekBar) {
            }
        };
        // Example: for 0xFF3366CC the bars start at 51, 102 and 204.
        int[] values = {Color.red(color), Color.green(color), Color.blue(color)};
        for (int i = 0; i < channels.length; i++) {
            channels[i] = new SeekBar(context);
            channels[i].setMax(255);
            // setProgress runs before the listener is attached, so building the bars never calls
            // getColor while later entries of channels are still null.
            channels[i].setProgress(values[i]);
            channels[i].setOnSeekBarChangeListener(update);
            layout.addView(channels[i]);
        }

        // Cancel has no handler, so it only dismisses. OK calls listener without a null check.
        builder = new AlertDialog.Builder(context)
                .setView(layout)
                .setNegativeButton(R.string.cancel, null)
                .setPositiveButton(R.string.ok, (dialog, which) -> listener.onColorSelected(getColor(channels)));
    }

    /**
     * Color.rgb makes the result opaque. Example: bars at 0, 255 and 0 give 0xFF00FF00, which is
     * Color.GREEN.
     */
    private static int getColor(SeekBar[] channels) {
        return Color.rgb(channels[0].getProgress(), channels[1].getProgress(), channels[2].getProgress());
    }

    public void show() {
        builder.show();
    }
}
