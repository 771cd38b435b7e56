package com.mitatix.photo_blur_effect;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Canvas;
import android.graphics.Color;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;

import androidx.recyclerview.widget.RecyclerView;

import com.mitatix.photo_blur_effect.Design.Progress_DialogBx_Design;
import com.mitatix.photo_blur_effect.user_interface.BlurPhoto_Home_Dashbord;

import org.robolectric.Robolectric;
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

    /** Opens the screen on the photo, as home does, and waits for its first filter. */
    public static <T extends Activity> T open(Class<T> screen, Uri photo) throws InterruptedException {
        Set<Thread> before = threads();
        T activity = Robolectric.buildActivity(screen, new Intent().putExtra("path", photo)).setup().get();
        finishWorkers(before);
        return activity;
    }

    /** Taps an item of a horizontal list, laid out again first so that the item exists. */
    public static void tapItem(RecyclerView list, int position) throws InterruptedException {
        list.scrollToPosition(position);
        list.measure(View.MeasureSpec.makeMeasureSpec(list.getWidth(), View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(list.getHeight(), View.MeasureSpec.EXACTLY));
        list.layout(list.getLeft(), list.getTop(), list.getRight(), list.getBottom());
        Set<Thread> before = threads();
        list.findViewHolderForAdapterPosition(position).itemView.performClick();
        finishWorkers(before);
    }

    /** Back asks to leave; Yes closes the screen and opens home. */
    public static void backOpensHome(Activity screen) {
        screen.onBackPressed();
        androidx.appcompat.app.AlertDialog ask = (androidx.appcompat.app.AlertDialog) latestDialog();
        press(ask.getButton(DialogInterface.BUTTON_POSITIVE));
        assertEquals(BlurPhoto_Home_Dashbord.class.getName(), shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
        assertTrue(screen.isFinishing());
    }

    /** A file that holds no image. */
    public static Uri junk() throws Exception {
        File junk = new File(Environment.getExternalStorageDirectory(), "junk.jpg");
        try (FileOutputStream out = new FileOutputStream(junk)) {
            out.write("not an image".getBytes());
        }
        return Uri.fromFile(junk);
    }

    /** The cannot-open error shows; its OK closes the screen. */
    public static void errorCloses(Activity screen) {
        AlertDialog error = (AlertDialog) latestDialog();
        assertEquals(screen.getString(R.string.mss_cannot_open_image), shadowOf(error).getMessage());
        press(error.getButton(DialogInterface.BUTTON_POSITIVE));
        assertTrue(screen.isFinishing());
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
