/*
 * Checks the home screen's navigation. Each edit button opens a source dialog whose Gallery item
 * starts a chooser for an image, and a picked result opens the matching editor with the image's
 * Uri. A cancelled pick opens nothing, the edited button opens the saved-images gallery, and back
 * exits only on a second press inside the time window.
 */
package com.mitatix.photo_blur_effect;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.widget.ListView;

import androidx.appcompat.app.AlertDialog;

import com.mitatix.photo_blur_effect.user_interface.BlurPhoto_BG_Deleted_Dashbord;
import com.mitatix.photo_blur_effect.user_interface.BlurPhoto_BlueEffect_Dashbord;
import com.mitatix.photo_blur_effect.user_interface.BlurPhoto_Blur_Photo_Shape_Dashbord;
import com.mitatix.photo_blur_effect.user_interface.BlurPhoto_Home_Dashbord;
import com.mitatix.photo_blur_effect.user_interface.BlurPhoto_Show_Gallery_Dashbord;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class HomeTest {

    private static BlurPhoto_Home_Dashbord home() {
        // setup() takes the activity through create, start and resume, so its views and click
        // listeners exist.
        return Robolectric.buildActivity(BlurPhoto_Home_Dashbord.class).setup().get();
    }

    /** Taps the button, then Gallery in the dialog it opens; returns the chooser it starts. */
    private static ShadowActivity.IntentForResult pickFromGallery(BlurPhoto_Home_Dashbord home, int button) {
        // Counting shown dialogs before the click proves that exactly one new dialog appeared.
        int shown = ShadowDialog.getShownDialogs().size();
        home.findViewById(button).performClick();
        assertEquals(shown + 1, ShadowDialog.getShownDialogs().size());
        AlertDialog dialog = (AlertDialog) TestSupport.latestDialog();
        ListView items = dialog.getListView();
        assertEquals(home.getString(R.string.gallery), items.getAdapter().getItem(0));
        // Item 0 is Gallery, as asserted above; the click must start the chooser for a result.
        items.performItemClick(null, 0, 0);
        return shadowOf(home).getNextStartedActivityForResult();
    }

    @Test
    public void eachEditButtonPicksAPhotoAndOpensItsEditor() {
        int[] buttons = {R.id.btn_effect, R.id.btn_clear_bg, R.id.btn_shape_blur};
        Class<?>[] editors = {BlurPhoto_BlueEffect_Dashbord.class, BlurPhoto_BG_Deleted_Dashbord.class, BlurPhoto_Blur_Photo_Shape_Dashbord.class};
        Uri photo = Uri.parse("file:///sdcard/photo.jpg");
        for (int i = 0; i < buttons.length; i++) {
            // A fresh home screen for each button, because a successful pick finishes the previous
            // one.
            BlurPhoto_Home_Dashbord home = home();
            ShadowActivity.IntentForResult chooser = pickFromGallery(home, buttons[i]);
            // Buttons map in order to request codes 1, 2 and 3.
            assertEquals(i + 1, chooser.requestCode);
            // The started intent is a chooser; the GET_CONTENT pick it wraps is read from
            // EXTRA_INTENT.
            Intent pick = chooser.intent.getParcelableExtra(Intent.EXTRA_INTENT);
            assertEquals(Intent.ACTION_GET_CONTENT, pick.getAction());
            assertEquals("image/*", pick.getType());

            // The picked Uri must reach the editor unchanged as its Parcelable "path" extra.
            shadowOf(home).receiveResult(chooser.intent, Activity.RESULT_OK, new Intent().setData(photo));
            Intent editor = shadowOf(home).getNextStartedActivity();
            assertEquals(editors[i].getName(), editor.getComponent().getClassName());
            assertEquals(photo, editor.getParcelableExtra("path"));
            assertTrue(home.isFinishing());
        }
    }

    @Test
    public void cancelledPickOpensNothing() {
        BlurPhoto_Home_Dashbord home = home();
        ShadowActivity.IntentForResult chooser = pickFromGallery(home, R.id.btn_effect);
        // Clears the chooser still queued, so the null below means nothing was started after the
        // cancel.
        shadowOf(home).clearNextStartedActivities();
        shadowOf(home).receiveResult(chooser.intent, Activity.RESULT_CANCELED, null);
        assertNull(shadowOf(home).getNextStartedActivity());
        assertFalse(home.isFinishing());
    }

    @Test
    public void editedOpensTheSavedImages() {
        BlurPhoto_Home_Dashbord home = home();
        home.findViewById(R.id.btn_edited).performClick();
        assertEquals(BlurPhoto_Show_Gallery_Dashbord.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void backLeavesOnlyWhenPressedTwiceWithinTwoSeconds() {
        BlurPhoto_Home_Dashbord home = home();
        home.onBackPressed();
        assertEquals("Please click BACK again to exit", ShadowToast.getTextOfLatestToast());
        assertFalse(home.isFinishing());
        // After 2000 ms the first press has expired. The next press only shows the toast again,
        // and the third, inside the new window, exits.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2000));
        home.onBackPressed();
        assertFalse(home.isFinishing());
        home.onBackPressed();
        assertTrue(home.isFinishing());
    }
}
