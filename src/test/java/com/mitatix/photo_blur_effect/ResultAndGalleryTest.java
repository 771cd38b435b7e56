/*
 * Checks the screens reached after saving: the result screen that shows, shares and rates one
 * saved image, the gallery grid of saved images, and the full view of one of them. saved() writes
 * blank PNGs into the BlurPhotoEditor folder of external storage. Each screen is then built with
 * the extra it reads: a "path" for the result screen, a "FileName" for the full view. Files shared
 * or opened are checked through the intents the screens start.
 */
package com.mitatix.photo_blur_effect;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;

import com.mitatix.photo_blur_effect.user_interface.BlurPhoto_Display_Photo_Created_Dashbord;
import com.mitatix.photo_blur_effect.user_interface.BlurPhoto_FullView_Gallery_Dashbord;
import com.mitatix.photo_blur_effect.user_interface.BlurPhoto_Home_Dashbord;
import com.mitatix.photo_blur_effect.user_interface.BlurPhoto_Show_Gallery_Dashbord;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class ResultAndGalleryTest {

    /** A w x h PNG in the BlurPhotoEditor folder, where the editors save. */
    private static File saved(String name, int w, int h) throws Exception {
        File folder = new File(Environment.getExternalStorageDirectory(), "BlurPhotoEditor");
        // The folder may not exist yet in a fresh test, so it is created before writing.
        folder.mkdirs();
        File file = new File(folder, name);
        try (FileOutputStream out = new FileOutputStream(file)) {
            // A blank bitmap is enough, since only the file's presence and its size matter to
            // these tests.
            Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return file;
    }

    private static Uri sharedStream(Intent chooser) {
        // Share starts a chooser; the ACTION_SEND inside it carries the file as EXTRA_STREAM.
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        return send.getParcelableExtra(Intent.EXTRA_STREAM);
    }

    private static String startedClass(android.app.Activity activity) {
        // getNextStartedActivity removes the intent it returns, so calls in a row see successive
        // starts.
        return shadowOf(activity).getNextStartedActivity().getComponent().getClassName();
    }

    @Test
    public void resultScreenShowsSharesAndRatesTheImage() throws Exception {
        File file = saved("blur_1.png", 60, 40);
        BlurPhoto_Display_Photo_Created_Dashbord result = Robolectric.buildActivity(BlurPhoto_Display_Photo_Created_Dashbord.class,
                new Intent().putExtra("path", file.getPath())).setup().get();
        // Width 60 shows that the view holds the 60 x 40 file that was passed by path.
        assertEquals(60, ((ImageView) result.findViewById(R.id.img1)).getDrawable().getIntrinsicWidth());

        result.findViewById(R.id.btn_share).performClick();
        assertEquals(file.getPath(), sharedStream(shadowOf(result).getNextStartedActivity()).getPath());

        result.findViewById(R.id.btn_rate).performClick();
        // Without activity checking, the market link is recorded as started even though no app
        // handles it.
        assertEquals("market://details?id=com.mitatix.photo_blur_effect", shadowOf(result).getNextStartedActivity().getDataString());

        // With no store app, the web page of the app opens instead.
        String web = "https://play.google.com/store/apps/details?id=com.mitatix.photo_blur_effect";
        ResolveInfo browser = new ResolveInfo();
        browser.activityInfo = new ActivityInfo();
        browser.activityInfo.packageName = "browser";
        browser.activityInfo.name = "Browser";
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager())
                .addResolveInfoForIntent(new Intent(Intent.ACTION_VIEW, Uri.parse(web)), browser);
        // checkActivities(true) makes a start fail when no activity resolves the intent. The
        // market link then fails, and only the web link, resolved by the registered browser, can
        // open.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        result.findViewById(R.id.btn_rate).performClick();
        assertEquals(web, shadowOf(result).getNextStartedActivity().getDataString());

        // The layout's back button and system back both open home; each start is read off the
        // queue in turn.
        result.findViewById(R.id.back_id).performClick();
        assertEquals(BlurPhoto_Home_Dashbord.class.getName(), startedClass(result));
        result.onBackPressed();
        assertEquals(BlurPhoto_Home_Dashbord.class.getName(), startedClass(result));
        assertTrue(result.isFinishing());
    }

    @Test
    public void savedImagesListEachFileAndOpenItsFullView() throws Exception {
        saved("a.png", 30, 30);
        saved("b.png", 30, 30);
        BlurPhoto_Show_Gallery_Dashbord gallery = Robolectric.buildActivity(BlurPhoto_Show_Gallery_Dashbord.class).setup().get();
        GridView grid = gallery.findViewById(R.id.grid_gallery);
        // One grid item for each of the two files.
        assertEquals(2, grid.getAdapter().getCount());
        // Position 1 must open b.png, and the full view receives only the file name, not the path.
        grid.performItemClick(null, 1, 1);
        Intent full = shadowOf(gallery).getNextStartedActivity();
        assertEquals(BlurPhoto_FullView_Gallery_Dashbord.class.getName(), full.getComponent().getClassName());
        assertEquals("b.png", full.getStringExtra("FileName"));

        gallery.onBackPressed();
        assertEquals(BlurPhoto_Home_Dashbord.class.getName(), startedClass(gallery));
    }

    @Test
    public void noSavedImagesShowAnEmptyList() {
        BlurPhoto_Show_Gallery_Dashbord gallery = Robolectric.buildActivity(BlurPhoto_Show_Gallery_Dashbord.class).setup().get();
        // With nothing saved in this test, the grid has no items.
        assertEquals(0, ((GridView) gallery.findViewById(R.id.grid_gallery)).getAdapter().getCount());
    }

    @Test
    public void fullViewTogglesTheHeaderAndSharesTheShownFile() throws Exception {
        File file = saved("c.png", 30, 30);
        BlurPhoto_FullView_Gallery_Dashbord full = Robolectric.buildActivity(BlurPhoto_FullView_Gallery_Dashbord.class,
                new Intent().putExtra("FileName", "c.png")).setup().get();
        ImageView image = full.findViewById(R.id.imgGallerImageView);
        assertNotNull(image.getDrawable());

        View header = full.findViewById(R.id.header);
        // A touch on the image toggles the header, and 500 ms of idle time lets the hide complete.
        image.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 10, 10, 0));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        assertEquals(View.GONE, header.getVisibility());
        image.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 10, 10, 0));
        // Shown as its animation starts: a device runs no animation on a GONE view.
        assertEquals(View.VISIBLE, header.getVisibility());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        assertEquals(View.VISIBLE, header.getVisibility());

        // The done button shares the file named by FileName in the BlurPhotoEditor folder.
        full.findViewById(R.id.LL_Done).performClick();
        assertEquals(file.getPath(), sharedStream(shadowOf(full).getNextStartedActivity()).getPath());
    }
}
