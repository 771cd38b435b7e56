/*
 * Drives the shape blur editor on a 200 px photo whose sharp blue checker shows only where no
 * effect is applied. sharp() renders the view and measures blue contrast along a 5 px run, so
 * tests find the shape by probing points inside and outside its outline. touch() builds
 * multi-pointer events, and twoFingers() feeds a whole two-finger gesture into either the view or
 * a standalone rotation detector, to check scale limits, rotation sign and angle wrap. Save tests
 * type names chunk by chunk and pass a thread snapshot to finishWorkers before reading the PNG.
 */
package com.mitatix.photo_blur_effect;

import static org.junit.Assert.*;
import static android.view.MotionEvent.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.Environment;
import android.view.MotionEvent;
import android.view.MotionEvent.PointerCoords;
import android.view.MotionEvent.PointerProperties;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.SeekBar;


import com.mitatix.photo_blur_effect.Gesture_Recongit.Rotate_Gestured_Recogantion;
import com.mitatix.photo_blur_effect.user_interface.BlurPhoto_Blur_Photo_Shape_Dashbord;
import com.mitatix.photo_blur_effect.user_interface.BlurPhoto_Display_Photo_Created_Dashbord;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.Set;
import java.util.function.Consumer;

/** The 200 px photo fills a 320 px square view; the shape starts as a circle of radius 45 in its middle. */
@RunWith(RobolectricTestRunner.class)
public class ShapeEditorTest {
    private BlurPhoto_Blur_Photo_Shape_Dashbord editor;
    private View view;

    @Before
    public void open() throws Exception {
        editor = TestSupport.open(BlurPhoto_Blur_Photo_Shape_Dashbord.class, TestSupport.photo("photo.png", 200, 200));
        view = editor.findViewById(R.id.view);
    }

    /** The photo's blue checker shows at (x, y). */
    private boolean sharp(int x, int y) {
        Bitmap shown = TestSupport.render(view);
        // Reads blue in pixels x-2 to x+2 of row y, so x must be at least 2 px from either edge. A
        // blurred area varies by 60 or less across them, while a sharp checker edge varies by
        // more.
        int min = 255, max = 0;
        for (int i = x - 2; i <= x + 2; i++) {
            min = Math.min(min, Color.blue(shown.getPixel(i, y)));
            max = Math.max(max, Color.blue(shown.getPixel(i, y)));
        }
        return max - min > 60;
    }

    /** Fingers at the given x, y pairs. */
    private static MotionEvent touch(int action, float... xy) {
        // One pointer for each x, y pair. Ids equal indexes, so pointer 0 stays the first finger
        // for the whole gesture.
        PointerProperties[] ids = new PointerProperties[xy.length / 2];
        PointerCoords[] at = new PointerCoords[ids.length];
        for (int i = 0; i < ids.length; i++) {
            (ids[i] = new PointerProperties()).id = i;
            (at[i] = new PointerCoords()).x = xy[2 * i];
            at[i].y = xy[2 * i + 1];
        }
        // After the coordinates come meta state and button state 0, x and y precision 1, and
        // device, edge flags, source and flags all 0. Down time and event time are both 0.
        return obtain(0, 0, action, ids.length, ids, at, 0, 0, 1, 1, 0, 0, 0, 0);
    }

    /** Two fingers r px either side of (160, 160), r0 -> r1, their line turning a0 -> a1 degrees clockwise. */
    private static void twoFingers(Consumer<MotionEvent> to, float r0, float r1, float a0, float a1) {
        // Puts pointer index 1 into the action, so POINTER_DOWN and POINTER_UP refer to the second
        // finger.
        int second = 1 << ACTION_POINTER_INDEX_SHIFT;
        float x = 0, y = 0;
        for (int i = -1; i <= 11; i++) {
            // f is i clamped to 0..10, divided by 10: i = -1 and 0 both give the start, and 10 and
            // 11 both give the end. For r0 = 100 and r1 = 1000, the half-spread grows by 90 per
            // step.
            float f = Math.max(0, Math.min(i, 10)) / 10f, r = r0 + (r1 - r0) * f;
            double a = Math.toRadians(a0 + (a1 - a0) * f);
            // The fingers sit at 160 ∓ (x, y), 2r apart. Because y points down the screen, a
            // growing angle turns their line clockwise.
            x = (float) (r * Math.cos(a));
            y = (float) (r * Math.sin(a));
            // Step -1 first puts finger 0 down alone, then reports both fingers down. Steps 0 to
            // 10 are moves, and step 11 lifts finger 1.
            if (i == -1) {
                to.accept(touch(ACTION_DOWN, 160 - x, 160 - y));
            }
            to.accept(touch(i == -1 ? ACTION_POINTER_DOWN | second : i == 11 ? ACTION_POINTER_UP | second : ACTION_MOVE,
                    160 - x, 160 - y, 160 + x, 160 + y));
        }
        // Finger 0 lifts last, at its final position.
        to.accept(touch(ACTION_UP, 160 - x, 160 - y));
    }

    @Test
    public void photoIsBlurredOutsideTheOutlinedShape() throws Exception {
        Bitmap shown = TestSupport.render(view);
        // Row 160 crosses the shape and stays sharp; row 20 lies outside it and is blurred.
        assertTrue(TestSupport.sharpness(shown, 160) > 1000);
        assertTrue(TestSupport.sharpness(shown, 20) < 20);
        // x 114 lies on the white outline at the circle's left edge, near 160 - 45 = 115.
        assertEquals(Color.WHITE, shown.getPixel(114, 160));

        // The border checkbox hides and shows the outline; the picked colour recolours it.
        View border = editor.findViewById(R.id.checkbox);
        border.performClick();
        assertNotEquals(Color.WHITE, TestSupport.render(view).getPixel(114, 160));
        border.performClick();
        assertEquals(Color.WHITE, TestSupport.render(view).getPixel(114, 160));
        editor.findViewById(R.id.btn_pick_color).performClick();
        androidx.appcompat.app.AlertDialog picker = (androidx.appcompat.app.AlertDialog) TestSupport.latestDialog();
        // The picker's bars are read from its custom view. Zeroing the second and third bars
        // leaves the outline blue, as asserted below.
        ViewGroup bars = (ViewGroup) ((ViewGroup) picker.findViewById(R.id.custom)).getChildAt(0);
        ((SeekBar) bars.getChildAt(1)).setProgress(0);
        ((SeekBar) bars.getChildAt(2)).setProgress(0);
        TestSupport.press(picker.getButton(DialogInterface.BUTTON_POSITIVE));
        assertEquals(Color.BLUE, TestSupport.render(view).getPixel(114, 160));

        // A triangle pointing up replaces the circle, then one finger drags it 60 px right.
        assertTrue(sharp(130, 140));
        TestSupport.tapItem(editor.findViewById(R.id.rcv_shape), 1);
        assertFalse(sharp(130, 140));
        assertTrue(sharp(130, 175));
        // A 60 px drag to the right carries the triangle's interior from (130, 175) to (190, 175).
        TestSupport.stroke(view, 160, 220, 160);
        assertFalse(sharp(130, 175));
        assertTrue(sharp(190, 175));

        // Mosaic: flat 20 px blocks outside, 5 px ones once the level bar is released at its lowest.
        Set<Thread> before = TestSupport.threads();
        editor.findViewById(R.id.btn_mosaic).performClick();
        TestSupport.finishWorkers(before);
        shown = TestSupport.render(view);
        // With blocks aligned to 20 px, (21, 21) and (38, 38) share the block from 20 to 39, while
        // (21, 41) falls in the next row of blocks.
        assertEquals(shown.getPixel(21, 21), shown.getPixel(38, 38));
        assertNotEquals(shown.getPixel(21, 21), shown.getPixel(21, 41));
        SeekBar level = editor.findViewById(R.id.sb_level);
        level.setProgress(0);
        // Moving the bar alone changes nothing; the new level applies only once tracking stops.
        assertEquals(shown.getPixel(38, 38), TestSupport.render(view).getPixel(38, 38));
        shadowOf(level).getOnSeekBarChangeListener().onStopTrackingTouch(level);
        TestSupport.finishWorkers(before);
        shown = TestSupport.render(view);
        // At 5 px blocks, (21, 21) and (24, 24) share the block from 20 to 24, while (38, 38) lies
        // in another block.
        assertEquals(shown.getPixel(21, 21), shown.getPixel(24, 24));
        assertNotEquals(shown.getPixel(21, 21), shown.getPixel(38, 38));

        // Revert: sharp outside, the effect inside.
        editor.findViewById(R.id.btn_revert).performClick();
        // After revert, the effect lies inside the shape and the surroundings are sharp.
        assertTrue(sharp(20, 20));
        assertFalse(sharp(190, 175));
    }

    @Test
    public void twoFingersScaleAndRotateTheShape() throws Exception {
        // Spreading 5x grows the circle only to 1.5 / 0.5 = 3x its radius: (160, 40) inside, (8, 8) not.
        twoFingers(view::dispatchTouchEvent, 100, 1000, 0, 0);
        // At radius 3 x 45 = 135, (160, 40) is 120 px from the centre, so inside. (8, 8) is about
        // 215 px away, so outside.
        assertTrue(sharp(160, 40));
        assertFalse(sharp(8, 8));
        // Pinching 15x shrinks it only to 0.2 / 1.5, a radius of 18.
        twoFingers(view::dispatchTouchEvent, 1500, 90, 0, 0);
        // (174, 160) is 14 px from the centre, inside radius 18; (190, 160) is 30 px away,
        // outside.
        assertFalse(sharp(190, 160));
        assertTrue(sharp(174, 160));

        // A clockwise quarter twist turns the triangle's tip from the top to the right.
        TestSupport.tapItem(editor.findViewById(R.id.rcv_shape), 1);
        assertTrue(sharp(130, 175));
        // The fingers' line turns from 0 to 90 degrees clockwise on screen, so the tip moves from
        // above the centre to its right.
        twoFingers(view::dispatchTouchEvent, 100, 100, 0, 90);
        assertFalse(sharp(130, 175));
        assertTrue(sharp(190, 160));
    }

    @Test
    public void rotationDetectorReportsCounterclockwiseAsPositive() {
        float[] sum = {0};
        Rotate_Gestured_Recogantion detector = new Rotate_Gestured_Recogantion(editor,
                new Rotate_Gestured_Recogantion.SimpleOnRotateGestureListener() {
                    public boolean onRotate(Rotate_Gestured_Recogantion d) {
                        sum[0] += d.getRotationDegreesDelta();
                        return true;
                    }
                });
        twoFingers(detector::onTouchEvent, 100, 100, 0, 90);
        // The clockwise quarter turn sums to -90, so counterclockwise turns count as positive.
        assertEquals(-90, sum[0], 0.01);
        // Crossing atan2's jump from 180 to -180 degrees is a 10 degree step, not a full turn.
        sum[0] = 0;
        twoFingers(detector::onTouchEvent, 100, 100, 90, 190);
        assertEquals(-100, sum[0], 0.01);
    }

    @Test
    public void shapeDraggedFarLeftKeepsItsCentreOnScreen() {
        // The finger moves 5300 px to the left. The shape's centre must stop at the view's left
        // edge, so the shape still shows at x 2.
        view.dispatchTouchEvent(touch(ACTION_DOWN, 300, 160));
        view.dispatchTouchEvent(touch(ACTION_MOVE, -5000, 160));
        view.dispatchTouchEvent(touch(ACTION_UP, -5000, 160));
        assertTrue(sharp(2, 160));
    }

    /** Save, the name typed as the given chunks, then OK (the negative button). */
    private void save(String... typed) throws InterruptedException {
        editor.findViewById(R.id.btn_save).performClick();
        AlertDialog ask = (AlertDialog) TestSupport.latestDialog();
        EditText name = (EditText) shadowOf(ask).getView();
        // The proposed name begins with shape_blur_ and is cleared before the chunks are typed.
        assertTrue(name.getText().toString().startsWith("shape_blur_"));
        name.setText("");
        for (String chunk : typed) {
            name.getText().append(chunk);
        }
        Set<Thread> before = TestSupport.threads();
        TestSupport.press(ask.getButton(DialogInterface.BUTTON_NEGATIVE));
        TestSupport.finishWorkers(before);
    }

    @Test
    public void saveRefusesBadNamesThenWritesThePngAndOpensTheResult() throws Exception {
        // With no chunks, the empty name is refused and no folder is made.
        save();
        assertEquals(editor.getString(R.string.error_invalid_name), ShadowToast.getTextOfLatestToast());
        File dir = new File(Environment.getExternalStorageDirectory(), "BlurPhotoEditor");
        assertFalse(dir.exists());

        // "?" and the space are each dropped whole, leaving the name "mypic".
        save("my", "?", " ", "pic");
        File saved = new File(dir, "mypic.png");
        Bitmap png = BitmapFactory.decodeFile(saved.getPath());
        // In the saved file, the shape's row must stay at least 1000 sharper than the blurred row
        // 20.
        assertTrue(TestSupport.sharpness(png, 160) > 1000 + TestSupport.sharpness(png, 20));
        Intent result = shadowOf(editor).getNextStartedActivity();
        assertEquals(BlurPhoto_Display_Photo_Created_Dashbord.class.getName(), result.getComponent().getClassName());
        assertEquals(saved.getPath(), result.getStringExtra("path"));
    }

    @Test
    public void backAsksThenOpensHome() {
        // Shared check: back asks first, then opens the home screen.
        TestSupport.backOpensHome(editor);
    }

    @Test
    public void unreadableFileShowsTheErrorAndCloses() throws Exception {
        // junk() supplies a file that cannot be decoded as an image; the editor must show the
        // error and close.
        TestSupport.errorCloses(TestSupport.open(BlurPhoto_Blur_Photo_Shape_Dashbord.class, TestSupport.junk()));
    }
}
