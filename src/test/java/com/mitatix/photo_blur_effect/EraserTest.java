/*
 * Drives the background eraser screen on a 320 x 320 test photo and checks both what its view
 * renders and what it saves. Each test begins from the screen built by open(). Rendered pixels are
 * compared against photo, which is the same image scaled to the view, so an untouched view must
 * match it exactly. Strokes, the size dialog, undo, reset and save are driven through clicks and
 * dialogs. The command manager is also tested on its own, on a 3 x 1 bitmap, to pin down its redo
 * and history-limit rules.
 */
package com.mitatix.photo_blur_effect;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.net.Uri;
import android.os.Environment;
import android.view.View;
import android.widget.EditText;
import android.widget.SeekBar;

import com.mitatix.photo_blur_effect.Utility__App.Camero_Command_Manager_Utitlity;
import com.mitatix.photo_blur_effect.Utility__App.Camero_Command_Utility;
import com.mitatix.photo_blur_effect.user_interface.BlurPhoto_BG_Deleted_Dashbord;
import com.mitatix.photo_blur_effect.user_interface.BlurPhoto_Display_Photo_Created_Dashbord;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.Set;

@RunWith(RobolectricTestRunner.class)
public class EraserTest {
    private BlurPhoto_BG_Deleted_Dashbord eraser;
    private View view;
    private Bitmap photo;

    @Before
    public void open() throws Exception {
        // As large as the view, so the view draws on a copy of the decoded photo, not on the photo.
        Uri uri = TestSupport.photo("photo.png", 320, 320);
        eraser = TestSupport.open(BlurPhoto_BG_Deleted_Dashbord.class, uri);
        view = eraser.findViewById(R.id.delete_background_view);
        // The photo as fitted to the view (320 x 320 here).
        photo = Bitmap.createScaledBitmap(BitmapFactory.decodeFile(uri.getPath()), view.getWidth(), view.getHeight(), true);
    }

    /** The see-through checker (grey #CCCCCC or white) shows at (x, y) instead of the photo. */
    private static boolean checker(Bitmap shown, int x, int y) {
        // Both colours are tested at the same point, since which checker square falls under (x, y)
        // depends on the position.
        return shown.getPixel(x, y) == 0xFFCCCCCC || shown.getPixel(x, y) == Color.WHITE;
    }

    private boolean showsPhoto(Bitmap shown) {
        // Bitmap.sameAs compares size, config and every pixel, so a single erased or changed pixel
        // makes this false.
        return shown.sameAs(photo);
    }

    private void click(int id) {
        eraser.findViewById(id).performClick();
    }

    @Test
    public void strokesEraseToTheCheckerUndoReplaysAndResetRestores() {
        // Nothing is erased yet, so the render must equal the fitted photo pixel for pixel.
        assertTrue(showsPhoto(TestSupport.render(view)));
        // A stroke at the default size 20 runs across row 50 and reaches about 10 px either side,
        // so row 65 stays photo (checked below).
        TestSupport.stroke(view, 20, 300, 50);

        // Size 40 (progress 30) for the next strokes instead of 20.
        click(R.id.btn_point_size);
        SeekBar size = TestSupport.latestDialog().findViewById(R.id.sb);
        size.setProgress(30);
        // setProgress only reports a progress change. The stop-tracking callback is invoked by
        // hand, as when a finger lifts, and the strokes below expect the new size to apply from
        // then on.
        shadowOf(size).getOnSeekBarChangeListener().onStopTrackingTouch(size);
        TestSupport.stroke(view, 20, 300, 150);
        TestSupport.stroke(view, 20, 300, 250);
        Bitmap erased = TestSupport.render(view);
        // With size 40, the stroke at row 250 spans rows 230 to 270, so row 265 is erased. The
        // size-20 stroke at row 50 spans only 40 to 60, so row 65 keeps the photo. Row 100 lies
        // between strokes and must keep the photo's exact pixel.
        assertTrue(checker(erased, 150, 50) && checker(erased, 150, 150) && checker(erased, 150, 265));
        assertFalse(checker(erased, 150, 65));
        assertEquals(photo.getPixel(150, 100), erased.getPixel(150, 100));

        // Two undos of three strokes: only the first stays erased.
        click(R.id.btn_undo);
        click(R.id.btn_undo);
        // Row 50 stays erased, while rows 150 and 265 must get back the photo's own pixels, not
        // just some non-checker colour.
        Bitmap undone = TestSupport.render(view);
        assertTrue(checker(undone, 150, 50));
        assertEquals(photo.getPixel(150, 150), undone.getPixel(150, 150));
        assertEquals(photo.getPixel(150, 265), undone.getPixel(150, 265));

        click(R.id.btn_reset);
        // Reset asks for confirmation first; only the positive button is pressed and expected to
        // clear every stroke.
        AlertDialog confirm = (AlertDialog) TestSupport.latestDialog();
        assertEquals(eraser.getString(R.string.mss_reset), shadowOf(confirm).getMessage());
        TestSupport.press(confirm.getButton(DialogInterface.BUTTON_POSITIVE));
        assertTrue(showsPhoto(TestSupport.render(view)));
    }

    @Test
    public void saveWritesErasedPixelsTransparentAndOpensTheResult() throws Exception {
        // The band erased at row 50 is what the saved PNG must show as transparent.
        TestSupport.stroke(view, 20, 300, 50);
        click(R.id.btn_save);
        AlertDialog ask = (AlertDialog) TestSupport.latestDialog();
        ((EditText) shadowOf(ask).getView()).setText("");
        TestSupport.press(ask.getButton(DialogInterface.BUTTON_POSITIVE));
        assertEquals(eraser.getString(R.string.error_invalid_name), ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(eraser).getNextStartedActivity());
        File dir = new File(Environment.getExternalStorageDirectory(), "BlurPhotoEditor");
        assertFalse(dir.exists());

        click(R.id.btn_save);
        ask = (AlertDialog) TestSupport.latestDialog();
        EditText name = (EditText) shadowOf(ask).getView();
        // The dialog proposes a default name beginning with clear_bg_, which is cleared here
        // before typing.
        assertTrue(name.getText().toString().startsWith("clear_bg_"));
        name.setText("");
        // A pasted chunk with a forbidden character is dropped whole; a deletion is no error.
        for (String typed : new String[]{"cut", "?", " ", "x/y", "outs"}) {
            name.getText().append(typed);
        }
        // The appended chunks leave "cutouts", because "?", the space and "x/y" are each dropped
        // whole. Deleting index 6 removes the final s.
        name.getText().delete(6, 7);
        assertEquals("cutout", name.getText().toString());
        assertNull(name.getError());
        // This snapshot of the threads that exist before OK is handed to finishWorkers, so the
        // file is read only after that call returns.
        Set<Thread> before = TestSupport.threads();
        TestSupport.press(ask.getButton(DialogInterface.BUTTON_POSITIVE));
        TestSupport.finishWorkers(before);

        File saved = new File(dir, "cutout.png");
        Bitmap png = BitmapFactory.decodeFile(saved.getPath());
        // Row 50 was erased and must be written fully transparent; row 100 was not and keeps full
        // alpha.
        assertEquals(0, Color.alpha(png.getPixel(150, 50)));
        assertEquals(255, Color.alpha(png.getPixel(150, 100)));
        // One result screen, with the saved file.
        Intent result = shadowOf(eraser).getNextStartedActivity();
        assertEquals(BlurPhoto_Display_Photo_Created_Dashbord.class.getName(), result.getComponent().getClassName());
        assertEquals(saved.getPath(), result.getStringExtra("path"));
        // A second started activity here would mean the result screen had been opened twice.
        assertNull(shadowOf(eraser).getNextStartedActivity());
        assertTrue(eraser.isFinishing());
    }

    @Test
    public void saveWhereTheFolderCannotBeMadeKeepsTheEditOpen() throws Exception {
        // A plain file serves as the parent of the storage directory, so no BlurPhotoEditor folder
        // can be created under it.
        File blocker = File.createTempFile("not-a-folder", ".txt");
        ShadowEnvironment.setExternalStorageDirectory(new File(blocker, "storage").toPath());
        click(R.id.btn_save);
        // OK is pressed with the proposed default name, so the failure can only come from the
        // folder, not from the name.
        TestSupport.press(((AlertDialog) TestSupport.latestDialog()).getButton(DialogInterface.BUTTON_POSITIVE));
        assertEquals(eraser.getString(R.string.error_save_image), ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(eraser).getNextStartedActivity());
        // The save fails without opening the result screen or finishing the editor.
        assertFalse(eraser.isFinishing());
    }

    @Test
    public void managerRedoesDropsRedoOnCommitAndFoldsTheOldestPast256() {
        // The original stays a 3 x 1 white bitmap that is handed to reset. All drawing goes to
        // image, a mutable copy, through canvas.
        Bitmap original = Bitmap.createBitmap(3, 1, Bitmap.Config.ARGB_8888);
        original.eraseColor(Color.WHITE);
        Bitmap image = original.copy(Bitmap.Config.ARGB_8888, true);
        Canvas canvas = new Canvas(image);
        Camero_Command_Manager_Utitlity manager = new Camero_Command_Manager_Utitlity();
        manager.reset(original);
        // Each dot paints one pixel with the default Paint colour, black, as the assertions below
        // expect.
        dot(manager, canvas, 0);
        dot(manager, canvas, 1);
        manager.undoLast(canvas);
        assertEquals(Color.WHITE, image.getPixel(1, 0));
        manager.redoLast(canvas);
        assertEquals(Color.BLACK, image.getPixel(1, 0));
        // A commit after an undo drops the redo entry: undo and redo bring back only the new one.
        manager.undoLast(canvas);
        dot(manager, canvas, 2);
        manager.undoLast(canvas);
        manager.redoLast(canvas);
        assertEquals(Color.WHITE, image.getPixel(1, 0));
        assertEquals(Color.BLACK, image.getPixel(2, 0));

        // 257 commands in all: the first (pixel 0) is folded into the original.
        for (int n = 0; n < 255; n++) {
            dot(manager, canvas, 2);
        }
        for (int n = 0; n < 257; n++) {
            manager.undoLast(canvas);
        }
        assertEquals(Color.BLACK, image.getPixel(0, 0));
        assertEquals(Color.WHITE, image.getPixel(2, 0));
    }

    /**
     * Commits a filled 1 x 1 square at (x, 0), which commitCommand draws through canvas.
     */
    private static void dot(Camero_Command_Manager_Utitlity manager, Canvas canvas, int x) {
        Path path = new Path();
        path.addRect(x, 0, x + 1, 1, Path.Direction.CW);
        manager.commitCommand(new Camero_Command_Utility(new Paint(), path), canvas);
    }

    @Test
    public void backAsksThenOpensHome() {
        // Shared check: back asks first, then opens the home screen.
        TestSupport.backOpensHome(eraser);
    }

    @Test
    public void unreadableFileShowsTheErrorAndCloses() throws Exception {
        // junk() supplies a file that cannot be decoded as an image; the editor must show the
        // error and close.
        TestSupport.errorCloses(TestSupport.open(BlurPhoto_BG_Deleted_Dashbord.class, TestSupport.junk()));
    }
}
