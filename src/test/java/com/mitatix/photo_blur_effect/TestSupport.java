package com.mitatix.photo_blur_effect;

import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.app.Dialog;
import android.graphics.Canvas;
import android.graphics.Color;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;

import com.mitatix.photo_blur_effect.Design.Progress_DialogBx_Design;

import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/** Photos, strokes and waits shared by the screen tests. */
public final class TestSupport {

    private TestSupport() {
    }

    /**
     * A w x h PNG: red in the left half, green growing downwards, blue a 2 px checker, so a blur
     * greys the blue and softens the red edge, and a mosaic makes flat blocks.
     */
    public static Uri photo(String name, int w, int h) throws Exception {
        Bitmap bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        for (int y = 0; y < h; y++) {
            for (int x = 0; x < w; x++) {
                int blue = ((x / 2 + y / 2) % 2) * 255;
                bitmap.setPixel(x, y, 0xFF000000 | (x < w / 2 ? 0xFF0000 : 0) | (y * 255 / h) << 8 | blue);
            }
        }
        File file = new File(Environment.getExternalStorageDirectory(), name);
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return Uri.fromFile(file);
    }

    /** The latest dialog shown that is not a progress spinner. */
    public static Dialog latestDialog() {
        List<Dialog> shown = ShadowDialog.getShownDialogs();
        for (int i = shown.size() - 1; i >= 0; i--) {
            if (!(shown.get(i) instanceof Progress_DialogBx_Design)) {
                return shown.get(i);
            }
        }
        return null;
    }

    /** Presses a dialog button; the dialog hands the press on through the main looper. */
    public static void press(Button button) {
        button.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** How much the blue checker still shows along row y: the sum of its steps over 80 px. */
    public static int sharpness(Bitmap bitmap, int y) {
        int sum = 0;
        for (int x = 60; x < 140; x++) {
            sum += Math.abs(Color.blue(bitmap.getPixel(x + 1, y)) - Color.blue(bitmap.getPixel(x, y)));
        }
        return sum;
    }

    public static Set<Thread> threads() {
        return new HashSet<>(Thread.getAllStackTraces().keySet());
    }

    /** Runs the main looper until the worker threads started since before have ended. */
    public static void finishWorkers(Set<Thread> before) throws InterruptedException {
        for (int round = 0; round < 3; round++) {
            for (Thread thread : Thread.getAllStackTraces().keySet()) {
                if (!before.contains(thread) && thread.getName().startsWith("Thread-")) {
                    thread.join(20000);
                }
            }
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    /** One finger down at (x0, y), moving to x1 in steps, then up. */
    public static void stroke(View view, float x0, float x1, float y) {
        long t = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x0, y, 0));
        for (float x = x0; x <= x1; x += 4) {
            view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_MOVE, x, y, 0));
        }
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, x1, y, 0));
    }

    public static Bitmap render(View view) {
        Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        return bitmap;
    }
}
