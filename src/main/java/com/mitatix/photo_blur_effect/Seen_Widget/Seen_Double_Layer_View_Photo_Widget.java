/*
 * Lets the user paint a blurred, mosaic or plain-coloured layer over a photo, stroke by stroke.
 * setSrcBitmap supplies the photo and must run before the first layout. onMeasure fits the view to
 * the photo's aspect ratio, and onLayout then creates a transparent drawing bitmap of view size
 * and builds the first blur shader. Each finished touch stroke is committed through the command
 * manager onto the canvas that wraps the drawing bitmap, and undo and reset go through that same
 * manager. addBlur and addMosaic build their mask on a worker thread and set it as the stroke
 * paint's shader, while onDraw stacks the photo, the drawing layer, a cursor circle and the live
 * path.
 */
package com.mitatix.photo_blur_effect.Seen_Widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.Shader;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;

import com.mitatix.photo_blur_effect.Design.Progress_DialogBx_Design;
import com.mitatix.photo_blur_effect.R;
import com.mitatix.photo_blur_effect.Utility__App.Camero_Command_Manager_Utitlity;
import com.mitatix.photo_blur_effect.Utility__App.Camero_Command_Utility;
import com.mitatix.photo_blur_effect.Utility__App.Camero_DSLR_App_Utility_;
import com.mitatix.photo_blur_effect.Utility__App.Camero_DSLR_Bitmap_Utility;

public class Seen_Double_Layer_View_Photo_Widget extends View {


    private static final String DoubleTAG = Seen_Double_Layer_View_Photo_Widget.class.getSimpleName();
    /**
     * Minimum movement, in touch coordinates along either axis, before a move event extends the
     * path.
     */
    private static final float DoubleTOUCH_TOLERANCE = 1;
    /**
     * Second copy of the photo, kept unscaled as the input for every blur or mosaic mask;
     * DoubleSrcBitmap is the one drawn.
     */
    private Bitmap DoubleBitmap;
    private Bitmap DoubleSrcBitmap;
    /**
     * Hold the photo's size after setSrcBitmap, then the fitted view size once onMeasure rescales
     * them; the mask and drawing bitmaps are built at this size.
     */
    private int DoubleWidth;
    private int DoubleHeight;
    private Paint DoublePaint;
    private Paint DoubleTouchPaint;
    private Canvas DoubleCanvas;
    private BitmapShader DoubleShader;
    /**
     * A value of -1 means no touch yet, which keeps onDraw from drawing the cursor circle.
     */
    private float DoubleX = -1;
    private float DoubleY = -1;
    private Paint DoublePreviewPaint;
    private Path DoublePath;
    private int DoubleBlurSize;
    private int DoubleMosaicSize;
    private int DoubleEraseSize;
    private int DoubleBrushSize;
    private Bitmap DoubleDrawingBitmap;
    private int DoubleBlurLevel;
    private Camero_Command_Manager_Utitlity DoubleCommandManager;
    private boolean DoubleisPreview = true;
    private int DoubleRadius;
    private Progress_DialogBx_Design DoubleDialog;
    /**
     * Volatile because the worker threads in addBlur and addMosaic read these markers to tell
     * whether their level is still the chosen one; -1 means no shader of that kind is current.
     */
    private volatile int DoubleCurrentBlurLevel = -1;
    private volatile int DoubleCurrentMosaicLevel = -1;
    private Rect DoubleSrcRect, DoubleViewRect;
    private Bitmap DoublemaskBitmap;
    private int DoubleMosaicLevel;
    private boolean DoubleisInit = false;


    public Seen_Double_Layer_View_Photo_Widget(Context context) {
        this(context, null);
    }

    public Seen_Double_Layer_View_Photo_Widget(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public Seen_Double_Layer_View_Photo_Widget(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initView(context);

    }


    private void initView(Context context) {
        DoubleDialog = new Progress_DialogBx_Design(context);
        DoubleisInit = false;
        DoubleCommandManager = new Camero_Command_Manager_Utitlity();
        DoubleBlurSize = 20;
        DoubleMosaicSize = 20;
        DoubleEraseSize = 20;
        DoubleBrushSize = 20;

        DoubleRadius = 20;
        DoubleBlurLevel = 5;
        DoubleMosaicLevel = 5;

        DoublePath = new Path();
        DoublePaint = new Paint();
        DoublePaint.setAntiAlias(true);
        DoublePaint.setDither(true);
        DoublePaint.setColor(Color.BLACK);
        DoublePaint.setStyle(Paint.Style.STROKE);
        DoublePaint.setStrokeJoin(Paint.Join.ROUND);
        DoublePaint.setStrokeCap(Paint.Cap.ROUND);
        DoublePaint.setStrokeWidth(getDp(DoubleBlurSize));

        DoublePreviewPaint = new Paint();
        DoublePreviewPaint.setAntiAlias(true);
        DoublePreviewPaint.setDither(true);
        DoublePreviewPaint.setColor(getResources().getColor(R.color.color_preview));
        DoublePreviewPaint.setStyle(Paint.Style.STROKE);
        DoublePreviewPaint.setStrokeJoin(Paint.Join.ROUND);
        DoublePreviewPaint.setStrokeCap(Paint.Cap.ROUND);
        DoublePreviewPaint.setStrokeWidth(getDp(DoubleBlurSize));

        DoubleTouchPaint = new Paint();
        DoubleTouchPaint.setAntiAlias(true);
        DoubleTouchPaint.setColor(getResources().getColor(R.color.color_paint));
        DoubleTouchPaint.setStyle(Paint.Style.STROKE);
        DoubleTouchPaint.setStrokeWidth(getDp(2));
    }

    private int getDp(int pixel) {
        return Camero_DSLR_App_Utility_.getDp(getContext(), pixel);
    }


    @Override
    public boolean onTouchEvent(MotionEvent event) {
        float x = event.getX();
        float y = event.getY();
        // A two-finger event is not consumed and adds nothing to the path.
        if (event.getPointerCount() == 2) {
            return false;
        }

        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // A new touch turns the cursor circle back on after onSave has hidden it.
                DoubleisPreview = true;
                touch_start(x, y);
                break;
            case MotionEvent.ACTION_MOVE:
                touch_move(x, y);
                break;
            case MotionEvent.ACTION_UP:
                touch_up();

                break;
            case MotionEvent.ACTION_CANCEL:
                touch_up();

                break;
            case MotionEvent.ACTION_POINTER_DOWN:
                DoubleisPreview = true;

                touch_start(x, y);
                break;
            case MotionEvent.ACTION_POINTER_UP:
                touch_up();

                break;
        }
        // Every handled event redraws, so the live path and the cursor follow the finger.
        invalidate();

        return true;
    }


    private void touch_start(float x, float y) {
        DoublePath.moveTo(x, y);
        DoubleX = x;
        DoubleY = y;
    }

    private void touch_move(float x, float y) {
        float dx = Math.abs(x - DoubleX);
        float dy = Math.abs(y - DoubleY);

        if (dx >= DoubleTOUCH_TOLERANCE || dy >= DoubleTOUCH_TOLERANCE) {
            // The previous point is the control point and the midpoint is the end point, which
            // smooths the stroke. For example, from (10,10) to (14,10) the curve ends at (12,10).
            DoublePath.quadTo(DoubleX, DoubleY, (x + DoubleX) / 2, (y + DoubleY) / 2);
            DoubleX = x;
            DoubleY = y;
        }
    }

    private void touch_up() {
        // The stroke is handed over with the current paint, so its mode, width and shader at lift
        // time are what it records.
        DoubleCommandManager.commitCommand(new Camero_Command_Utility(DoublePaint, DoublePath), DoubleCanvas);
        // Rewinding clears the live preview; the committed stroke now lives only on the drawing
        // bitmap.
        DoublePath.rewind();
    }


    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        Log.e(DoubleTAG, "onLayout: ");
        // Runs only until createMaskLayer sets DoubleisInit. setSrcBitmap must already have run,
        // because DoubleSrcBitmap is read here. The first addBlur always rebuilds, since
        // DoubleCurrentBlurLevel starts at -1.
        if (!DoubleisInit) {
            DoubleSrcRect = new Rect(0, 0, DoubleSrcBitmap.getWidth(), DoubleSrcBitmap.getHeight());
            DoubleViewRect = new Rect(0, 0, DoubleWidth, DoubleHeight);


            createMaskLayer();
            addBlur(DoubleBlurLevel);
        }
    }


    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        int width = MeasureSpec.getSize(widthMeasureSpec);
        int height = MeasureSpec.getSize(heightMeasureSpec);
        if (width <= 0 || height <= 0)
            return;

        // Skipped while no photo is set, so the view then measures 0 by 0. Example: a 1000x500
        // photo in a 400x800 space has ratio 0.5, which is not above 2.0, so the view becomes
        // 400x200. A 500x1000 photo in 400x400 has ratio 2 > 1, so it becomes 200x400.
        if (DoubleWidth > 0 && DoubleHeight > 0) {
            float ratio = DoubleHeight * 1.0f / DoubleWidth;
            if (ratio > height * 1.0f / width) {
                DoubleHeight = height;
                DoubleWidth = (int) (DoubleHeight / ratio);
            } else {
                DoubleWidth = width;
                DoubleHeight = (int) (DoubleWidth * ratio);
            }
        }
        setMeasuredDimension(DoubleWidth, DoubleHeight);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // The full photo is scaled into the view rectangle, and the drawing bitmap is view-sized,
        // so both layers line up pixel for pixel.
        canvas.drawBitmap(DoubleSrcBitmap, DoubleSrcRect, DoubleViewRect, null);
        if (!DoubleDrawingBitmap.isRecycled()) {
            canvas.drawBitmap(DoubleDrawingBitmap, 0, 0, null);
        }

        if (DoubleX >= 0 && DoubleY >= 0 && DoubleisPreview) {
            // Integer halving: a size of 20 gives a radius of getDp(10), and a size of 15 gives
            // getDp(7).
            canvas.drawCircle(DoubleX, DoubleY, getDp(DoubleRadius / 2), DoubleTouchPaint);
        }
        canvas.drawPath(DoublePath, DoublePreviewPaint);

    }

    public void setSrcBitmap(Bitmap bitmap) {
        if (bitmap == null) {
            // A null photo is replaced by a blank 100x100 bitmap, so later size and scaling steps
            // always have a bitmap to read.
            bitmap = Bitmap.createBitmap(100, 100, Bitmap.Config.ARGB_8888);
        }
        DoubleSrcBitmap = Camero_DSLR_Bitmap_Utility.getHDBitmap(bitmap);
        DoubleBitmap = Camero_DSLR_Bitmap_Utility.getHDBitmap(bitmap);

        int lastWidth = DoubleWidth;
        int lastHeight = DoubleHeight;

        // This resets the size to the photo's own size; layout is requested only if that differs
        // from the previous value, and onMeasure then fits it to the view again.
        getSize(DoubleSrcBitmap);
        if (lastWidth != DoubleWidth || lastHeight != DoubleHeight) {
            requestLayout();
        }
        invalidate();
    }

    //create mask layer
    private void createMaskLayer() {
        DoubleisInit = true;
        // The manager gets a mutable, view-sized copy of the photo.
        DoubleCommandManager.reset(Bitmap.createScaledBitmap(DoubleBitmap, DoubleWidth, DoubleHeight, true).copy(Bitmap.Config.ARGB_8888, true));

        // A fully transparent layer the same size as the view; the strokes committed through
        // DoubleCanvas land here and show over the photo.
        DoubleDrawingBitmap = Bitmap.createBitmap(DoubleWidth, DoubleHeight, Bitmap.Config.ARGB_8888);
        DoubleDrawingBitmap.setHasAlpha(true);
        DoubleDrawingBitmap.eraseColor(Color.TRANSPARENT);
        DoubleCanvas = new Canvas();
        DoubleCanvas.drawColor(Color.GRAY);
        DoubleCanvas.setBitmap(DoubleDrawingBitmap);

    }

    private void getSize(Bitmap bitmap) {
        DoubleWidth = bitmap.getWidth();
        DoubleHeight = bitmap.getHeight();
    }



    public void addBlur(final int radius) {
        // Asking again for the level already built does nothing, for example addBlur(5) twice in a
        // row.
        if (radius == DoubleCurrentBlurLevel) {
            return;
        }
        DoublePaint.setColor(Color.BLACK);
        DoubleBlurLevel = radius;
        DoubleCurrentBlurLevel = radius;
        // Clearing the mosaic marker makes the next addMosaic rebuild even if its level is
        // unchanged.
        DoubleCurrentMosaicLevel = -1;
        // SRC makes stroke pixels replace the drawing layer's pixels instead of blending with
        // them, which also undoes a CLEAR set by erase.
        DoublePaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC));

        new Thread(new Runnable() {
            @Override
            public void run() {
                // The dialog calls are posted to the UI thread, since this code runs on a worker
                // thread.
                post(new ShowBlurDialogRunnable());
                // One build at a time, and only for the level still chosen, so an older build
                // never recycles the newer mask or leaves its own level on the paint.
                synchronized (Seen_Double_Layer_View_Photo_Widget.this) {
                    if (radius == DoubleCurrentBlurLevel) {
                        DoublePaint.setShader(null);
                        Bitmap newBitmap = Bitmap.createScaledBitmap(DoubleBitmap, DoubleWidth, DoubleHeight, true).copy(Bitmap.Config.ARGB_8888, true);
                        if (DoublemaskBitmap != null) {
                            DoublemaskBitmap.recycle();
                        }
                        DoublemaskBitmap = Camero_DSLR_Bitmap_Utility.fastblur(newBitmap, 1, getDp(radius));
                        System.gc();

                        // The mask is view-sized and the drawing canvas uses view coordinates, so
                        // a stroke at a point samples the processed photo at that same point, and
                        // the repeat tiling never shows inside the view.
                        BitmapShader shader = new BitmapShader(DoublemaskBitmap,
                                Shader.TileMode.REPEAT, Shader.TileMode.REPEAT);
                        newBitmap.recycle();
                        DoublePaint.setShader(shader);
                    }
                }
                post(new DismissBlurDialogRunnable());
            }

            class DismissBlurDialogRunnable implements Runnable {
                public void run() {
                    DoubleDialog.dismiss();
                }
            }

            class ShowBlurDialogRunnable implements Runnable {
                public void run() {
                    DoubleDialog.show();
                }
            }
        }).start();
    }

    /**
     * Works like addBlur, but the mask is an averaged mosaic whose cell size comes from
     * getDp(radius), and it clears the blur marker.
     */
    public void addMosaic(final int radius) {
        if (radius == DoubleCurrentMosaicLevel) {
            return;
        }
        DoublePaint.setColor(Color.BLACK);
        DoubleMosaicLevel = radius;
        DoubleCurrentMosaicLevel = radius;
        DoubleCurrentBlurLevel = -1;
        DoublePaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC));
        new Thread(new Runnable() {
            @Override
            public void run() {
                post(new ShowMosaicDialogRunnable());
                synchronized (Seen_Double_Layer_View_Photo_Widget.this) {
                    if (radius == DoubleCurrentMosaicLevel) {
                        DoublePaint.setShader(null);
                        Bitmap newBitmap = Bitmap.createScaledBitmap(DoubleBitmap, DoubleWidth, DoubleHeight, true).copy(Bitmap.Config.ARGB_8888, true);
                        if (DoublemaskBitmap != null) {
                            DoublemaskBitmap.recycle();
                        }
                        DoublemaskBitmap = Camero_DSLR_Bitmap_Utility.mosaicBitmapAverage(newBitmap, getDp(radius));
                        BitmapShader shader = new BitmapShader(DoublemaskBitmap,
                                Shader.TileMode.REPEAT, Shader.TileMode.REPEAT);
                        newBitmap.recycle();
                        DoublePaint.setShader(shader);
                    }
                }
                post(new DismissMosaicDialogRunnable());
            }

            class DismissMosaicDialogRunnable implements Runnable {
                public void run() {
                    DoubleDialog.dismiss();
                }
            }

            class ShowMosaicDialogRunnable implements Runnable {
                public void run() {
                    DoubleDialog.show();
                }
            }
        }).start();
    }

    public void addPencil() {
        DoubleCurrentMosaicLevel = -1;
        DoubleCurrentBlurLevel = -1;
        // Without the shader, strokes use the plain paint colour set below.
        DoublePaint.setShader(null);
        DoublePaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC));
        DoublePaint.setColor(getContext().getResources().getColor(R.color.color_paint));

    }

    public void reset() {
        DoubleCommandManager.reset();
        // A new blank layer replaces the old one, and the canvas is pointed at it so later strokes
        // land on the visible layer.
        DoubleDrawingBitmap = Bitmap.createBitmap(DoubleWidth, DoubleHeight, Bitmap.Config.ARGB_8888);
        DoubleCanvas.setBitmap(DoubleDrawingBitmap);
        invalidate();
    }

    public void erase() {
        DoubleCurrentMosaicLevel = -1;
        DoubleCurrentBlurLevel = -1;
        // CLEAR turns stroke pixels of the drawing layer transparent, which shows the photo
        // beneath; the markers are reset so a later blur or mosaic call builds again and restores
        // SRC.
        DoublePaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));
    }

    public void undo() {
        Log.e(DoubleTAG, "undo: ");
        DoubleCommandManager.undoLast(DoubleCanvas);
        invalidate();
    }

    public void onSave() {
        // This only hides the cursor circle; the next touch down shows it again.
        DoubleisPreview = false;
    }

    public void release() {
        // onDraw checks only DoubleDrawingBitmap for recycling before drawing it.
        DoubleSrcBitmap.recycle();
        DoubleDrawingBitmap.recycle();
        DoubleBitmap.recycle();
    }


    public int getBlurSize() {
        return DoubleBlurSize;
    }

    public int getMosaicSize() {
        return DoubleMosaicSize;
    }

    public int getEraseSize() {
        return DoubleEraseSize;
    }

    public int getBrushSize() {
        return DoubleBrushSize;
    }

    public void setBlurSize(int size) {
        DoubleBlurSize = size;
        changePaintSize(size);
    }

    public void setMosaicSize(int size) {
        DoubleMosaicSize = size;
        changePaintSize(size);
    }

    public void setEraseSize(int size) {
        DoubleEraseSize = size;
        changePaintSize(size);
    }

    public void setBrushSize(int size) {
        DoubleBrushSize = size;
        changePaintSize(size);
    }

    /**
     * All four size setters share this method, so the stroke width and cursor radius follow
     * whichever size was set last, whatever the mode. DoubleRadius keeps the raw size, and getDp
     * is applied at draw time.
     */
    private void changePaintSize(int size) {
        DoublePaint.setStrokeWidth(getDp(size));
        DoublePreviewPaint.setStrokeWidth(getDp(size));
        DoubleRadius = size;
        invalidate();
    }

    public void setBlurLevel(int level) {
        // Delegates to addBlur, so the same level twice is a no-op, and the work runs on a
        // background thread.
        addBlur(level);
    }

    public void setMosaicLevel(int level) {
        addMosaic(level);
    }

    public int getBlurLevel() {
        return DoubleBlurLevel;
    }

    public int getMosaicLevel() {
        return DoubleMosaicLevel;
    }

    /**
     * The shader is cleared because a paint with a shader ignores its plain color, and so are both
     * markers, so the next addBlur or addMosaic builds a shader again.
     */
    public void setBrushColor(int color) {
        DoubleCurrentMosaicLevel = -1;
        DoubleCurrentBlurLevel = -1;
        DoublePaint.setShader(null);
        DoublePaint.setColor(color);

    }
}
