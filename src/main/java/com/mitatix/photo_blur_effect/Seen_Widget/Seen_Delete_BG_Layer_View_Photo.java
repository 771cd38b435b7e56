/*
 * Shows a foreground bitmap over a background bitmap, lets the user erase parts of the foreground
 * with a finger, and saves the result as a PNG. setForgroundBitmap must be called before the first
 * layout. onMeasure fits that bitmap's size into the parent while keeping its aspect ratio, and
 * the first onLayout then scales the bitmap to that size and builds the drawing bitmap and its
 * canvas. Touch events build a smoothed path that onDraw previews. When the finger lifts, the path
 * is handed with a clearing paint to the command manager, which also serves undo and reset. onSave
 * writes the drawing bitmap on a worker thread and then opens a display activity with the file
 * path.
 */
package com.mitatix.photo_blur_effect.Seen_Widget;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Toast;

import com.mitatix.photo_blur_effect.Design.Progress_DialogBx_Design;
import com.mitatix.photo_blur_effect.R;
import com.mitatix.photo_blur_effect.Utility__App.Camero_Command_Manager_Utitlity;
import com.mitatix.photo_blur_effect.Utility__App.Camero_Command_Utility;
import com.mitatix.photo_blur_effect.Utility__App.Camero_DSLR_App_Utility_;
import com.mitatix.photo_blur_effect.Utility__App.Camero_DSLR_Bitmap_Utility;
import com.mitatix.photo_blur_effect.user_interface.BlurPhoto_Display_Photo_Created_Dashbord;

import java.io.FileOutputStream;

public class Seen_Delete_BG_Layer_View_Photo extends View {

    // TAG
    private static final String BGLayerTAG = Seen_Delete_BG_Layer_View_Photo.class.getSimpleName();

    // X and Y
    private float BGLayerX = -1;
    /**
     * Last touch point. The initial value of -1 means no touch has happened yet, which keeps
     * onDraw from drawing the finger circle.
     */
    private float BGLayerY = -1;

    // DrawBitmap
    private Bitmap BGLayerBitmap;

    // Drawing Bitmap
    private Bitmap BGLayerDrawingBitmap;

    // Background Bitmap
    private Bitmap BGLayerBackgroundBitmap;

    // BGLayerCommand Manager
    private Camero_Command_Manager_Utitlity BGLayerCommandManager;

    // Path
    private Path BGLayerPath;

    // Paint
    private Paint BGLayerPaint;

    // Touch Paint
    private Paint BGLayerTouchPaint;

    // Preview Paint
    private Paint BGLayerPreviewPaint;

    // Stroke Width
    private int BGLayerStrokeWidth;

    // isInit
    private boolean BGLayer_isInit = false;

    // isPreview
    private boolean BGLayerisPreview = true;

    // Touch Tolerance
    private static final float BGLayerTOUCH_TOLERANCE = 1.0f;

    // Canvas
    private Canvas BGLayerCanvas;

    // DrawBitmap Size
    private int BGLayerWidth;
    /**
     * Hold the source bitmap's size after setForgroundBitmap, then the fitted size once onMeasure
     * has run. The mask bitmaps are built at this size.
     */
    private int BGLayerHeight;

    // Add Dialog
    private Progress_DialogBx_Design BGLayerDialog;

    public Seen_Delete_BG_Layer_View_Photo(Context context) {
        this(context, null);
    }

    public Seen_Delete_BG_Layer_View_Photo(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public Seen_Delete_BG_Layer_View_Photo(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        initView(context);
    }

    private void initView(Context context) {

        BGLayer_isInit = false;

        BGLayerDialog = new Progress_DialogBx_Design(getContext(), getContext().getString(R.string.saving));

        // Initialize Command Manager
        BGLayerCommandManager = new Camero_Command_Manager_Utitlity();

        // Initialize Stroke Width
        BGLayerStrokeWidth = 20;

        // Create Path
        BGLayerPath = new Path();

        // Background Bitmap
        BGLayerBackgroundBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.icon_tranparent_photo);

        // Create Paint
        BGLayerPaint = new Paint();
        BGLayerPaint.setAntiAlias(true);
        BGLayerPaint.setDither(true);
        BGLayerPaint.setColor(Color.GREEN);
        BGLayerPaint.setStyle(Paint.Style.STROKE);
        BGLayerPaint.setStrokeJoin(Paint.Join.ROUND);
        BGLayerPaint.setStrokeCap(Paint.Cap.ROUND);
        BGLayerPaint.setStrokeWidth(getDp(BGLayerStrokeWidth));
        // CLEAR makes every pixel under the stroke fully transparent whatever the color, so the
        // green setting has no visible effect. This is the paint used for committed strokes.
        BGLayerPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));

        // Create Preview Paint
        BGLayerPreviewPaint = new Paint();
        BGLayerPreviewPaint.setAntiAlias(true);
        BGLayerPreviewPaint.setDither(true);
        // Draws the stroke in progress in a visible color, since the clearing paint itself would
        // show nothing on screen.
        BGLayerPreviewPaint.setColor(getResources().getColor(R.color.color_paint));
        BGLayerPreviewPaint.setStyle(Paint.Style.STROKE);
        BGLayerPreviewPaint.setStrokeJoin(Paint.Join.ROUND);
        BGLayerPreviewPaint.setStrokeCap(Paint.Cap.ROUND);
        BGLayerPreviewPaint.setStrokeWidth(getDp(BGLayerStrokeWidth));

        // To Draw Touched Location
        BGLayerTouchPaint = new Paint();
        BGLayerTouchPaint.setAntiAlias(true);
        BGLayerTouchPaint.setColor(getResources().getColor(R.color.color_paint));
        BGLayerTouchPaint.setStyle(Paint.Style.STROKE);
        // Thin outline used for the circle that marks the finger position.
        BGLayerTouchPaint.setStrokeWidth(getDp(2));
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {

        float x = event.getX();
        float y = event.getY();

        int pointerCount = event.getPointerCount();
        // Events with exactly two pointers are declined, so two-finger gestures do not erase,
        // while one or three pointers are handled.
        if (pointerCount == 2) {
            return false;
        }

        switch (event.getAction()) {

            case MotionEvent.ACTION_POINTER_DOWN:
            case MotionEvent.ACTION_DOWN:
                // A new touch turns the finger circle back on after reset or onSave hid it.
                BGLayerisPreview = true;
                touch_start(x, y);
                break;
            case MotionEvent.ACTION_MOVE:
                touch_move(x, y);
                break;
            case MotionEvent.ACTION_POINTER_UP:
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                touch_up();
                break;
        }

        // Redraws after every handled event so the preview path and circle follow the finger.
        invalidate();
        return true;
    }

    private void touch_start(float x, float y) {

        BGLayerPath.moveTo(x, y);
        BGLayerX = x;
        BGLayerY = y;
    }

    private void touch_move(float x, float y) {

        float dx = Math.abs(x - BGLayerX);
        float dy = Math.abs(y - BGLayerY);

        // Moves under 1 pixel on both axes are skipped. Each accepted move draws a quadratic curve
        // through the previous point that ends at the midpoint, which smooths the stroke. For
        // example, from (10,10) a touch at (20,14) uses control (10,10) and ends at (15,12).
        if (dx >= BGLayerTOUCH_TOLERANCE || dy >= BGLayerTOUCH_TOLERANCE) {
            BGLayerPath.quadTo(BGLayerX, BGLayerY, (x + BGLayerX) / 2, (y + BGLayerY) / 2);
            BGLayerX = x;
            BGLayerY = y;
        }
    }

    private void touch_up() {

        // The command is built from the clearing paint and the current path and is given the
        // drawing canvas. rewind then empties the path, so the preview disappears and the next
        // touch starts a new path.
        BGLayerCommandManager.commitCommand(new Camero_Command_Utility(BGLayerPaint, BGLayerPath), BGLayerCanvas);
        BGLayerPath.rewind();
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);

        // The mask is built only on the first layout, and later layouts keep the existing drawing
        // bitmap.
        if (!BGLayer_isInit) {

            createMaskLayer();
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        // Parent Size
        int boxWidth = MeasureSpec.getSize(widthMeasureSpec);
        int boxHeight = MeasureSpec.getSize(heightMeasureSpec);

        if (boxWidth > 0 && boxHeight > 0) {

            if (BGLayerWidth > 0 && BGLayerHeight > 0) {

                // Compares height-to-width ratios to fit the bitmap inside the parent. A 1000x2000
                // bitmap (ratio 2.0) in a 500x800 box (ratio 1.6) is relatively taller, so its
                // height becomes 800 and its width 400. A 2000x1000 bitmap (ratio 0.5) becomes
                // 500x250.
                float scale = BGLayerHeight * 1.0f / BGLayerWidth;

                float boxScale = boxHeight * 1.0f / boxWidth;

                if (scale > boxScale) {
                    BGLayerHeight = boxHeight;
                    BGLayerWidth = (int) (BGLayerHeight / scale);
                } else {
                    BGLayerWidth = boxWidth;
                    BGLayerHeight = (int) (BGLayerWidth * scale);
                }
            }

            // With no bitmap set, both sizes are 0 and the view measures as 0x0. If the parent
            // gives a zero size, the measurement from super is kept.
            setMeasuredDimension(BGLayerWidth, BGLayerHeight);
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {

        // Layers are drawn bottom to top: background, erased foreground, finger circle, then the
        // uncommitted stroke.
        canvas.drawBitmap(BGLayerBackgroundBitmap, 0, 0, null);

        if (!BGLayerDrawingBitmap.isRecycled()) {
            canvas.drawBitmap(BGLayerDrawingBitmap, 0, 0, null);
        }

        if (BGLayerX >= 0 && BGLayerY >= 0 && BGLayerisPreview) {
            // Integer division halves the stroke width before dp conversion, so a width of 25
            // gives a radius of 12 dp.
            canvas.drawCircle(BGLayerX, BGLayerY, getDp(BGLayerStrokeWidth / 2), BGLayerTouchPaint);
        }

        canvas.drawPath(BGLayerPath, BGLayerPreviewPaint);
    }

    public void setForgroundBitmap(Bitmap bitmap) {

        // A null bitmap is replaced by a blank 100x100 ARGB bitmap, so sizing and scaling still
        // have a bitmap to work on.
        if (bitmap == null) {

            bitmap = Bitmap.createBitmap(100, 100, Bitmap.Config.ARGB_8888);

        }

        BGLayerBitmap = bitmap;

        int previewWidth = BGLayerWidth;
        int previewHeight = BGLayerHeight;

        getSize(bitmap);

        // Layout is requested only when the size changed, because onMeasure takes the view's size
        // from these fields.
        if (previewWidth != BGLayerWidth || previewHeight != BGLayerHeight) {
            requestLayout();
        }

        invalidate();
    }

    private void createMaskLayer() {

        BGLayer_isInit = true;

        // Scales the source to the fitted size, so erasing happens at view resolution and the
        // saved PNG has that size.
        BGLayerBitmap = Bitmap.createScaledBitmap(BGLayerBitmap, BGLayerWidth, BGLayerHeight, true);

        BGLayerBackgroundBitmap = Camero_DSLR_Bitmap_Utility.getCropBitmap(BGLayerBackgroundBitmap, BGLayerWidth, BGLayerHeight);

        // The command manager is reset with the scaled source before the drawing bitmap is copied
        // from it.
        BGLayerCommandManager.reset(BGLayerBitmap);

        BGLayerDrawingBitmap = Bitmap.createScaledBitmap(BGLayerBitmap, BGLayerWidth, BGLayerHeight, true);

        // Keeps an alpha channel on the drawing bitmap so pixels cleared by the erasing paint stay
        // transparent.
        BGLayerDrawingBitmap.setHasAlpha(true);

        BGLayerCanvas = new Canvas();
        BGLayerCanvas.setBitmap(BGLayerDrawingBitmap);

    }

    private void getSize(Bitmap bitmap) {

        BGLayerWidth = bitmap.getWidth();
        BGLayerHeight = bitmap.getHeight();
    }

    public void setPaintWidth(int strokeWidth) {

        BGLayerStrokeWidth = strokeWidth;
        // Both the erasing paint and the preview paint are updated, so the preview shows the same
        // width that will be erased.
        BGLayerPaint.setStrokeWidth(getDp(strokeWidth));
        BGLayerPreviewPaint.setStrokeWidth(getDp(strokeWidth));

        invalidate();
    }

    public int getPaintWidth() {

        return BGLayerStrokeWidth;
    }

    public void reset() {

        // Hides the finger circle and rebuilds the drawing bitmap from the scaled source, which
        // discards every erase. The canvas is pointed at the new bitmap so later strokes land on
        // it.
        BGLayerisPreview = false;
        BGLayerCommandManager.reset();

        BGLayerDrawingBitmap = Bitmap.createScaledBitmap(BGLayerBitmap, BGLayerWidth, BGLayerHeight, true);
        BGLayerDrawingBitmap.setHasAlpha(true);

        BGLayerCanvas.setBitmap(BGLayerDrawingBitmap);

        invalidate();
    }

    public void undo() {

        // Undo acts on the drawing canvas through the command manager, and the view only redraws
        // afterwards.
        BGLayerCommandManager.undoLast(BGLayerCanvas);

        invalidate();
    }

    public void onSave(final String nameEx) {

        // Hides the finger circle before the bitmap is written.
        BGLayerisPreview = false;

        invalidate();

        new Thread(new Runnable() {

            @Override
            public void run() {

                try {

                    // Runs off the UI thread. The quality value of 100 is ignored for PNG, which
                    // is lossless.
                    try (FileOutputStream out = new FileOutputStream(nameEx)) {
                        BGLayerDrawingBitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
                    }

                    // Toasts and dialog calls are posted so they run on the UI thread.
                    post(new SavedToastRunnable());

                    Intent intent = new Intent(getContext(), BlurPhoto_Display_Photo_Created_Dashbord.class);
                    intent.putExtra("path", nameEx);
                    getContext().startActivity(intent);

                    // The dialog is dismissed here and again in finally, so it is closed after
                    // both success and failure.
                    post(new DismissDialogRunnable());

                } catch (Exception e) {
                    // Any failure, including failing to open the file, shows an error toast
                    // instead of starting the activity.
                    post(new ShowErrorToastRunnable());
                    e.printStackTrace();
                } finally {
                    post(new DismissDialogRunnable());
                }
            }

            class ShowDialogRunnable implements Runnable {
                @Override
                public void run() {
                    BGLayerDialog.show();
                }
            }

            class SavedToastRunnable implements Runnable {
                @Override
                public void run() {
                    Toast.makeText(getContext(), getContext().getString(R.string.save_to) + nameEx, Toast.LENGTH_SHORT).show();
                }
            }

            class ShowErrorToastRunnable implements Runnable {
                @Override
                public void run() {
                    Toast.makeText(getContext(), R.string.error_save_image, Toast.LENGTH_SHORT).show();
                }
            }

            class DismissDialogRunnable implements Runnable {
                @Override
                public void run() {
                    BGLayerDialog.dismiss();
                }
            }

        }).start();
    }

    public void release() {

        // Recycles all three bitmaps, so the view should not be drawn or saved after this call.
        BGLayerBackgroundBitmap.recycle();
        BGLayerDrawingBitmap.recycle();
        BGLayerBitmap.recycle();
    }

    private int getDp(int value) {
        return Camero_DSLR_App_Utility_.getDp(getContext(), value);
    }
}
