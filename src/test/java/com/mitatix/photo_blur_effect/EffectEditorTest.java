/*
 * Drives the effect editor in Robolectric on a 200 x 200 photo and judges each result by rendering
 * the drawing view and reading pixels or sharpness at chosen rows. As these tests use the tool
 * list, its positions are blur (0), mosaic, pencil, erase, undo, reset and save (6). The tests
 * also cover the size and level bars, saving under a typed name, an empty name, Back, and a file
 * that can't be read. Work started by the level bar and by saving is waited on before checking:
 * the current threads are recorded first and passed to finishWorkers afterwards.
 */
package com.mitatix.photo_blur_effect;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.Environment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.SeekBar;


import com.mitatix.photo_blur_effect.user_interface.BlurPhoto_BlueEffect_Dashbord;
import com.mitatix.photo_blur_effect.user_interface.BlurPhoto_Display_Photo_Created_Dashbord;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.Set;

@RunWith(RobolectricTestRunner.class)
public class EffectEditorTest {
    private BlurPhoto_BlueEffect_Dashbord editor;
    private View view;

    @Before
    public void open() throws Exception {
        // Each test gets a fresh editor on photo.png. view is the drawing surface that receives
        // the strokes and is rendered for the checks.
        editor = TestSupport.open(BlurPhoto_BlueEffect_Dashbord.class, TestSupport.photo("photo.png", 200, 200));
        view = editor.findViewById(R.id.my_view);
    }

    @Test
    public void strokesApplyTheChosenTool() throws Exception {
        Bitmap photo = TestSupport.render(view);
        // Sharpness is measured on row 50, where the first stroke lands. The bound of 2000
        // confirms that the photo has fine detail before any blur is judged.
        int sharp = TestSupport.sharpness(photo, 50);
        assertTrue(sharp > 2000);

        // Blur greys the 2 px checker under the stroke and nowhere else.
        TestSupport.stroke(view, 20, 200, 50);
        Bitmap blurred = TestSupport.render(view);
        assertTrue(TestSupport.sharpness(blurred, 50) < sharp / 10);
        // (100, 120) lies well below the 20 px stroke on row 50, so it must keep the photo's
        // pixel.
        assertEquals(photo.getPixel(100, 120), blurred.getPixel(100, 120));

        // Mosaic: flat 5 px blocks under the stroke.
        TestSupport.tapItem(editor.findViewById(R.id.rcv_tool), 1);
        TestSupport.stroke(view, 20, 200, 150);
        Bitmap mosaic = TestSupport.render(view);
        // (101, 151) and (104, 154) lie 3 px apart on both axes inside one 5 px block, while (101,
        // 146) lies 5 px up, in the block above.
        assertEquals(mosaic.getPixel(101, 151), mosaic.getPixel(104, 154));
        assertNotEquals(mosaic.getPixel(101, 151), mosaic.getPixel(101, 146));
        assertNotEquals(photo.getPixel(101, 151), mosaic.getPixel(101, 151));

        // Pencil in the colour picked in the dialog.
        TestSupport.tapItem(editor.findViewById(R.id.rcv_tool), 2);
        editor.findViewById(R.id.btn_pick_color).performClick();
        androidx.appcompat.app.AlertDialog picker = (androidx.appcompat.app.AlertDialog) TestSupport.latestDialog();
        // The picker's layout is the first child of the dialog's custom frame. Its child 0 is the
        // preview strip, so the red, green and blue bars are children 1 to 3.
        ViewGroup bars = (ViewGroup) ((ViewGroup) picker.findViewById(R.id.custom)).getChildAt(0);
        ((SeekBar) bars.getChildAt(1)).setProgress(0);
        ((SeekBar) bars.getChildAt(2)).setProgress(255);
        ((SeekBar) bars.getChildAt(3)).setProgress(0);
        // Red 0, green 255 and blue 0 give Color.GREEN, which the next stroke must paint exactly.
        TestSupport.press(picker.getButton(DialogInterface.BUTTON_POSITIVE));
        TestSupport.stroke(view, 20, 200, 250);
        assertEquals(Color.GREEN, TestSupport.render(view).getPixel(100, 250));

        // Erase brings back the photo under the blur stroke.
        TestSupport.tapItem(editor.findViewById(R.id.rcv_tool), 3);
        TestSupport.stroke(view, 20, 200, 50);
        // Erasing over the earlier blur stroke on row 50 restores the photo's own pixel there.
        assertEquals(photo.getPixel(100, 50), TestSupport.render(view).getPixel(100, 50));

        // A larger size gives a wider next stroke: 40 px instead of 20.
        TestSupport.tapItem(editor.findViewById(R.id.rcv_tool), 0);
        SeekBar size = editor.findViewById(R.id.sb_size);
        size.setProgress(30);
        // After setProgress, the listener's onStopTrackingTouch is called directly, as at the end
        // of a drag, to pass on the new size.
        shadowOf(size).getOnSeekBarChangeListener().onStopTrackingTouch(size);
        TestSupport.stroke(view, 20, 200, 200);
        Bitmap wide = TestSupport.render(view);
        // A 40 px stroke on row 200 reaches row 215, so detail there is blurred, while row 225
        // lies outside the stroke.
        assertTrue(TestSupport.sharpness(wide, 215) < sharp / 10);
        assertEquals(photo.getPixel(100, 225), wide.getPixel(100, 225));
    }

    @Test
    public void levelChangesTheBlurStrength() throws Exception {
        // The red edge sits in the middle of the view; 25 px right of it, a level 5 blur leaves no red.
        int x = view.getWidth() / 2 + 25;
        TestSupport.stroke(view, 20, 300, 50);
        assertEquals(0, Color.red(TestSupport.render(view).getPixel(x, 50)));

        SeekBar level = editor.findViewById(R.id.sb_level);
        level.setProgress(20);
        Set<Thread> before = TestSupport.threads();
        shadowOf(level).getOnSeekBarChangeListener().onStopTrackingTouch(level);
        // The stronger level is applied by background work, so the next stroke is drawn only after
        // that work has finished.
        TestSupport.finishWorkers(before);
        TestSupport.stroke(view, 20, 300, 150);
        // The stronger blur spreads red past 25 px, so the same spot now holds some.
        assertTrue(Color.red(TestSupport.render(view).getPixel(x, 150)) > 30);
    }

    @Test
    public void undoAndReset() throws Exception {
        Bitmap photo = TestSupport.render(view);
        TestSupport.stroke(view, 20, 200, 50);
        TestSupport.stroke(view, 20, 200, 150);
        // Position 4 removes only the latest stroke, so row 50 stays blurred while row 150 comes
        // back sharp.
        TestSupport.tapItem(editor.findViewById(R.id.rcv_tool), 4);
        Bitmap undone = TestSupport.render(view);
        int sharp = TestSupport.sharpness(photo, 150);
        assertTrue(TestSupport.sharpness(undone, 50) < sharp / 10);
        assertTrue(TestSupport.sharpness(undone, 150) > sharp / 2);

        TestSupport.tapItem(editor.findViewById(R.id.rcv_tool), 5);
        AlertDialog confirm = (AlertDialog) TestSupport.latestDialog();
        assertEquals(editor.getString(R.string.mss_reset), shadowOf(confirm).getMessage());
        // Only the positive button of the reset question clears the strokes and brings back the
        // photo at row 50.
        TestSupport.press(confirm.getButton(DialogInterface.BUTTON_POSITIVE));
        assertEquals(photo.getPixel(100, 50), TestSupport.render(view).getPixel(100, 50));
    }

    @Test
    public void saveWritesTheNamedPngAndOpensTheResult() throws Exception {
        TestSupport.stroke(view, 20, 200, 50);
        TestSupport.tapItem(editor.findViewById(R.id.rcv_tool), 6);
        AlertDialog ask = (AlertDialog) TestSupport.latestDialog();
        // The save dialog's view is the name field itself, prefilled with a default name that
        // starts with blur_.
        EditText name = (EditText) shadowOf(ask).getView();
        assertTrue(name.getText().toString().startsWith("blur_"));
        name.setText("");
        // The name is typed piece by piece so that the field's filter runs on each edit. The
        // assertion below shows that '?' and the space are dropped.
        name.getText().append("my");
        name.getText().append("?");
        name.getText().append(" ");
        name.getText().append("pic");
        assertEquals("mypic", name.getText().toString());

        Set<Thread> before = TestSupport.threads();
        // In this dialog, saving is on the negative button.
        TestSupport.press(ask.getButton(DialogInterface.BUTTON_NEGATIVE));
        TestSupport.finishWorkers(before);
        File saved = new File(Environment.getExternalStorageDirectory(), "BlurPhotoEditor/mypic.png");
        Bitmap png = BitmapFactory.decodeFile(saved.getPath());
        // The PNG has the view's width, and row 50 is far less sharp than row 120, so the stroke
        // is in the file.
        assertEquals(view.getWidth(), png.getWidth());
        assertTrue(TestSupport.sharpness(png, 50) < TestSupport.sharpness(png, 120) / 10);
        Intent result = shadowOf(editor).getNextStartedActivity();
        assertEquals(BlurPhoto_Display_Photo_Created_Dashbord.class.getName(), result.getComponent().getClassName());
        // The result screen gets the saved file's full path as the path extra, and the editor then
        // finishes.
        assertEquals(saved.getPath(), result.getStringExtra("path"));
        assertTrue(editor.isFinishing());
    }

    @Test
    public void emptyNameSavesNothing() throws Exception {
        TestSupport.tapItem(editor.findViewById(R.id.rcv_tool), 6);
        AlertDialog ask = (AlertDialog) TestSupport.latestDialog();
        ((EditText) shadowOf(ask).getView()).setText("");
        TestSupport.press(ask.getButton(DialogInterface.BUTTON_NEGATIVE));
        assertEquals(editor.getString(R.string.error_invalid_name), ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(editor).getNextStartedActivity());
        // Not even the folder is created, so an empty name is rejected before any file work.
        assertFalse(new File(Environment.getExternalStorageDirectory(), "BlurPhotoEditor").exists());
    }

    @Test
    public void backAsksThenOpensHome() {
        TestSupport.backOpensHome(editor);
    }

    @Test
    public void unreadableFileShowsTheErrorAndCloses() throws Exception {
        // An editor opened on an unreadable file must show the error and close.
        TestSupport.errorCloses(TestSupport.open(BlurPhoto_BlueEffect_Dashbord.class, TestSupport.junk()));
    }
}
