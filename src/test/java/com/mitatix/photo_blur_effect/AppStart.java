/*
 * Starts the app in Robolectric the way a launcher would. It resolves the MAIN/LAUNCHER activity
 * of the app's own package, builds and sets up that activity with the intent, and drains the main
 * looper so that posted work runs. It then prints the activity's class name and the text of every
 * Button in its view tree. Nothing is asserted, so the test fails only if a step throws.
 */
package com.mitatix.photo_blur_effect;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The host's part of a start (README's start command): launches the activity that the manifest
 * names for MAIN/LAUNCHER, lets the main looper run, and prints the screen and its buttons.
 */
@RunWith(RobolectricTestRunner.class)
public class AppStart {

    @Test
    public void start() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        Intent launch = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(app.getPackageName());
        ResolveInfo info = app.getPackageManager().resolveActivity(launch, 0);
        // The resolved class is put on the intent, so the activity built below receives an intent
        // that names it.
        launch.setClassName(app, info.activityInfo.name);
        Activity activity = Robolectric.buildActivity(Class.forName(info.activityInfo.name).asSubclass(Activity.class), launch)
                .setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        System.out.println("Showing: " + activity.getClass().getSimpleName());
        printButtons(activity.getWindow().getDecorView());
    }

    /**
     * Depth-first walk: a Button is printed and not searched further, and any other ViewGroup is
     * searched child by child, in order.
     */
    private static void printButtons(View view) {
        if (view instanceof Button) {
            System.out.println("Button: " + ((Button) view).getText());
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                printButtons(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
