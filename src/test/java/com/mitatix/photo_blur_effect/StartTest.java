/*
 * Drives the app's start-up flow under Robolectric. The first test checks that the launcher intent
 * resolves to the intro screen. It then clicks through the intro's two pages, which store the
 * first-start flag as "TRUE" and open the dashboard. That dashboard opens home after exactly one
 * second of main-looper time. The second test stores the flag first, so the intro forwards
 * straight to the dashboard and finishes.
 */
package com.mitatix.photo_blur_effect;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.widget.Button;
import android.widget.ImageView;

import com.mitatix.photo_blur_effect.SharePrefernce.Share_Preferances_App;
import com.mitatix.photo_blur_effect.user_interface.BlurPhoto_DashBorad_Dashbord;
import com.mitatix.photo_blur_effect.user_interface.BlurPhoto_Home_Dashbord;
import com.mitatix.photo_blur_effect.user_interface.BlurPhoto_Introducton_Dashbord;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class StartTest {

    /**
     * Samples the top-left pixel to tell intro pages apart; it throws ClassCastException if the
     * view holds anything but a BitmapDrawable.
     */
    private static int shownColour(ImageView image) {
        return ((BitmapDrawable) image.getDrawable()).getBitmap().getPixel(0, 0);
    }

    @Test
    public void firstStartShowsTheIntroThenTheSplashThenHome() {
        Application app = RuntimeEnvironment.getApplication();
        Intent launch = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(app.getPackageName());
        assertEquals(BlurPhoto_Introducton_Dashbord.class.getName(),
                app.getPackageManager().resolveActivity(launch, 0).activityInfo.name);

        BlurPhoto_Introducton_Dashbord intro = Robolectric.buildActivity(BlurPhoto_Introducton_Dashbord.class, launch).setup().get();
        Button next = intro.findViewById(R.id.btnNext);
        ImageView page = intro.findViewById(R.id.mainImage);
        int pageOne = shownColour(page);
        // The first click only turns the page: the picture changes, the button becomes "Start",
        // and no activity is started yet.
        next.performClick();
        assertNotEquals(pageOne, shownColour(page));
        assertEquals("Start", next.getText().toString());
        assertNull(shadowOf(intro).getNextStartedActivity());

        // The second click leaves the intro, so it must be finishing and must have saved the flag.
        next.performClick();
        Intent splash = shadowOf(intro).getNextStartedActivity();
        assertEquals(BlurPhoto_DashBorad_Dashbord.class.getName(), splash.getComponent().getClassName());
        assertTrue(intro.isFinishing());
        assertEquals("TRUE", new Share_Preferances_App(app).getIsFirstTimeLoading());

        BlurPhoto_DashBorad_Dashbord dashboard = Robolectric.buildActivity(BlurPhoto_DashBorad_Dashbord.class, splash).setup().get();
        // Idling 999 ms and then 1 ms pins the delay at exactly 1000 ms; one millisecond earlier,
        // nothing has started.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(999));
        assertNull(shadowOf(dashboard).getNextStartedActivity());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1));
        assertEquals(BlurPhoto_Home_Dashbord.class.getName(), shadowOf(dashboard).getNextStartedActivity().getComponent().getClassName());
        assertTrue(dashboard.isFinishing());
    }

    @Test
    public void laterStartSkipsTheIntro() {
        // The flag must be set before the activity is built, because the intro redirects during
        // setup.
        new Share_Preferances_App(RuntimeEnvironment.getApplication()).setIsFirstTimeLoading("TRUE");
        BlurPhoto_Introducton_Dashbord intro = Robolectric.buildActivity(BlurPhoto_Introducton_Dashbord.class).setup().get();
        assertEquals(BlurPhoto_DashBorad_Dashbord.class.getName(), shadowOf(intro).getNextStartedActivity().getComponent().getClassName());
        assertTrue(intro.isFinishing());
    }
}
