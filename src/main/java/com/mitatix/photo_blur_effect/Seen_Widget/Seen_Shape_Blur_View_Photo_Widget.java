/*
 * Shows a photo with a movable shape in which the picture switches between its sharp and its
 * blurred or mosaic version. setSrcBitmap sets the image size, onMeasure fits that aspect ratio
 * into the space given, and the first onLayout builds the mask layer and starts the first blur.
 * Touch moves the shape with one finger and scales or rotates it with two, and each event redraws
 * the ALPHA_8 mask through one matrix. onDraw paints one full-frame version, then the mask tinted
 * by a shader of the other version, then the outline through the same matrix. Blur and mosaic are
 * built on a worker thread while a progress dialog shows.
 */
package com.mitatix.photo_blur_effect.Seen_Widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.graphics.Shader;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.View;

import com.mitatix.photo_blur_effect.Design.Progress_DialogBx_Design;
import com.mitatix.photo_blur_effect.Gesture_Recongit.Rotate_Gestured_Recogantion;
import com.mitatix.photo_blur_effect.R;
import com.mitatix.photo_blur_effect.Utility__App.Camero_DSLR_App_Utility_;
import com.mitatix.photo_blur_effect.Utility__App.Camero_DSLR_Bitmap_Utility;

public class Seen_Shape_Blur_View_Photo_Widget extends View {
    private static final String WidgetTAG = Seen_Shape_Blur_View_Photo_Widget.class.getSimpleName();
    private Canvas WidgetCanvas;
    private Paint WidgetPaint;
    private Paint WidgetStrokePaint;
    private ScaleGestureDetector WidgetScaleDetector;
    private Rotate_Gestured_Recogantion WidgetRotateDetector;
    /**
     * Last touch point. It stays -1 until the first ACTION_DOWN.
     */
    private float WidgetX = -1;
    private float WidgetY = -1;
    /**
     * Top-left translation of the shape bitmap in view coordinates. It is applied after scale and
     * rotation, so the shape's centre is at WidgetposX plus half the bitmap width.
     */
    private float WidgetposX = 0;        // Shape bitmap目前位置
    private float WidgetposY = 0;        // Shape bitmap目前位置
    /**
     * Holds the source image size until onMeasure replaces it with the fitted view size.
     */
    private int WidgetWidth;//Clearly bitmap , blur bitmap, drawing bitmap
    private int WidgetHeight;//Clearly bitmap , blur bitmap, drawing bitmap
    private Bitmap WidgetClearlyBitmap;// 清晰的bitmap
    private Bitmap WidgetDrawingBitmap;// 形状遮罩的bitmap，ALPHA_8
    private Bitmap WidgetBlurBitmap;// 模糊后的bitmap
    private Bitmap WidgetShapeBitmap;// 形状bitmap
    private Bitmap WidgetStrokeBitmap; //描边的bitmap
    /**
     * Level of the current effect bitmap, or -1 if that effect is not the current one. It is
     * volatile because the worker threads in addBlur and addMosaic read it.
     */
    private volatile int WidgetBlurLevel = -1;
    private volatile int WidgetMosaicLevel = -1;
    private BitmapShader WidgetShader;
    private Progress_DialogBx_Design WidgetDialog;

    private boolean isInit = false;     // 防止onLayout重复初始化的标识符
    private boolean innerBlur = false;
    /**
     * Set when one finger of a two-finger gesture lifts, so the next move restarts from the
     * remaining finger instead of jumping by the distance between the fingers.
     */
    private boolean isSingleTap = false;      // must false

    private int WidgetShapeWidth;
    private int WidgetShapeHeight;
    private Matrix Widgetmatrix;
    private boolean isUseBorder = true;
    private float WidgetRotationDegree = 0f;
    private float WidgetScaleFactor = 0.5F;

    public Seen_Shape_Blur_View_Photo_Widget(Context context) {
        this(context, null);
    }

    public Seen_Shape_Blur_View_Photo_Widget(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public Seen_Shape_Blur_View_Photo_Widget(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }
    /**
     * Last requested levels, kept for the getters even after the other effect resets
     * WidgetBlurLevel or WidgetMosaicLevel to -1.
     */
    private int mBlurLevel;
    private int mMosaicLevel;

    private void initView(Context context) {
        WidgetDialog = new Progress_DialogBx_Design(context);


        isInit = false;
        mBlurLevel = 20;
        mMosaicLevel = 20;

        // Must run before the stroke bitmap is built below, because that uses WidgetShapeWidth,
        // which only setShapeBitmap sets.
        setShapeBitmap(BitmapFactory.decodeResource(getResources(),
                R.drawable.camera_blurphoto1,null).copy(Bitmap.Config.ARGB_8888,true));

        WidgetPaint = new Paint();
        WidgetPaint.setAntiAlias(true);
        WidgetPaint.setDither(true);
        WidgetPaint.setColor(Color.BLACK);
        WidgetPaint.setStyle(Paint.Style.STROKE);
        WidgetPaint.setStrokeJoin(Paint.Join.ROUND);
        WidgetPaint.setStrokeCap(Paint.Cap.ROUND);

        WidgetStrokePaint = new Paint();
        WidgetStrokePaint.setAntiAlias(true);
        WidgetStrokePaint.setDither(true);
        WidgetStrokePaint.setColor(Color.WHITE);

        // Both detectors write the scale and rotation fields that updateShapeMask reads.
        WidgetScaleDetector = new ScaleGestureDetector(context, new Seen_Shape_Blur_View_Photo_Widget.ScaleListener());
        WidgetRotateDetector = new Rotate_Gestured_Recogantion(context, new RotateListener());

        if (Widgetmatrix == null){
            Widgetmatrix = new Matrix();
        }
        WidgetStrokeBitmap = Camero_DSLR_App_Utility_.svgToBitmap(getContext().getResources(),
                R.raw.blurphoto1, WidgetShapeWidth, WidgetRotationDegree);
    }

    private int getDp(int dp){
        return Camero_DSLR_App_Utility_.getDp(getContext(), dp);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        float x = event.getX();
        float y = event.getY();
        int pointerCount = event.getPointerCount();

        // Every event goes to both detectors first, whatever the pointer count, so two-finger
        // scaling and rotating run alongside the single-finger branch.
        WidgetScaleDetector.onTouchEvent(event);
        WidgetRotateDetector.onTouchEvent(event);

        if (pointerCount == 1) {// 单指移动形状; 双指缩放、旋转形状
            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    touch_start(x, y);
                    break;
                case MotionEvent.ACTION_MOVE:
                    if (isSingleTap) {
                        touch_start(x, y);
                    }
                    touch_move(x, y);
                    break;
                case MotionEvent.ACTION_UP:
                case MotionEvent.ACTION_CANCEL:
                   touch_up();
                    break;
            }
        } else if (pointerCount == 2 && (event.getAction() == MotionEvent.ACTION_POINTER_UP || event.getAction() == MotionEvent.ACTION_POINTER_2_UP)) {
            isSingleTap = true;     // 设置标识为单指操作
        }
        // Runs after every event, so scale and rotation changes from the listeners also reach the
        // mask. Returning true keeps the rest of the gesture coming to this view.
        updateShapeMask();
        return true;
    }

    private void touch_start(float x, float y) {
        WidgetX = x;
        WidgetY = y;
        isSingleTap = false;   // 恢复为多指点击操作
    }

    private void touch_move(float x, float y) {
        // Moves by the change since the last event: from (100,100) to (130,90), the shape moves by
        // (30,-10).
        float dx = x - WidgetX;
        float dy = y - WidgetY;

        WidgetposX += dx;      // 基于手指点击的位置的改变，移动中
        WidgetposY += dy;
        validNewShapePos();
        WidgetX = x;
        WidgetY = y;
    }

    private void touch_up() {

    }

    /**
     * Keeps the shape's centre inside the view. With a 200-pixel-wide shape bitmap in a 1080-pixel
     * view, WidgetposX is held between -100 and 980. It uses the unscaled bitmap size, which is
     * valid because scaling and rotation act about that centre.
     */
    private void validNewShapePos() {
        int width = WidgetShapeBitmap.getWidth();
        int height = WidgetShapeBitmap.getHeight();
        if (WidgetposX  + width/2 < 0) {     // 左右越界
            WidgetposX  = -width / 2;
        }
        if (WidgetposX  + width / 2 > getWidth()) {
            WidgetposX  = getWidth() - width / 2;
        }
        if (WidgetposY  + height / 2 < 0) {
            WidgetposY  = -height / 2;
        }
        if (WidgetposY  + height / 2 > getHeight()) {
            WidgetposY  = getHeight() - height / 2;
        }
    }

    public void setShapeBitmap(Bitmap bitmap) {
        WidgetShapeBitmap = bitmap;
        WidgetShapeWidth = WidgetShapeBitmap.getWidth();
        WidgetShapeHeight = WidgetShapeBitmap.getHeight();

    }

    /**
     * Resets scale to 0.5 and rotation to 0 and rebuilds only the outline from resId at the
     * current shape width. The mask keeps drawing the bitmap given to setShapeBitmap.
     */
    public void setShapeBitmapResource(int resId) {
        WidgetScaleFactor = 0.5F;
        WidgetRotationDegree = 0f;
        WidgetStrokeBitmap = Camero_DSLR_App_Utility_.svgToBitmap(getContext().getResources(),
                resId, WidgetShapeWidth, WidgetRotationDegree);
        updateShapeMask();
        invalidate();
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        Log.e(WidgetTAG, "onLayout: " + WidgetWidth + "==" + WidgetHeight);

        // Runs only once, because createMaskLayer sets isInit. With WidgetBlurLevel still -1,
        // addBlur always builds at the default level of 20.
        if (!isInit) {
            createMaskLayer();
            addBlur(mBlurLevel);
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        int maxWidth = MeasureSpec.getSize(widthMeasureSpec);
        int maxHeight = MeasureSpec.getSize(heightMeasureSpec);
        // Fits the image into the available box with its aspect ratio kept. For a 2000x1000 image
        // in 1080x1920, scale1 is 0.5 and scale2 about 1.78, so the width limits and the result is
        // 1080x540.
        if (maxWidth > 0 && maxHeight > 0) {
            if (WidgetWidth > 0 && WidgetHeight > 0) {
                float scale1 = WidgetHeight * 1.0f / WidgetWidth;
                float scale2 = maxHeight * 1.0f / maxWidth;
                if (scale1 > scale2) {  // 高缩放
                    WidgetHeight = maxHeight;
                    WidgetWidth = (int) (WidgetHeight / scale1);
                } else {    // 宽缩放
                    WidgetWidth = maxWidth;
                    WidgetHeight = (int) (WidgetWidth * scale1);
                }
            }
            // WidgetWidth and WidgetHeight are overwritten here, so createMaskLayer and the effect
            // builds use the fitted size.
            setMeasuredDimension(WidgetWidth, WidgetHeight);
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Nothing is drawn before createMaskLayer, because the mask bitmap only exists after it.
        if (isInit){
            if (WidgetClearlyBitmap != null && !WidgetClearlyBitmap.isRecycled()
                    && WidgetBlurBitmap != null && !WidgetBlurBitmap.isRecycled()){
                // The full frame shows the version outside the shape. The mask drawn next gets its
                // colour from the WidgetPaint shader, which holds the other version, so the shape
                // shows that one.
                Bitmap bitmap = innerBlur ? WidgetClearlyBitmap : WidgetBlurBitmap;
                canvas.drawBitmap(bitmap, 0, 0, null);
            }
            /**
             * 在形状区域上draw mask层 *
             */
            if (!(WidgetDrawingBitmap.isRecycled()))
            {
                canvas.drawBitmap(WidgetDrawingBitmap, 0, 0, WidgetPaint);

                if (isUseBorder){       // 描边的draw
                    // Uses the same matrix as the mask, so the outline follows the shape's
                    // position, scale and rotation.
                    canvas.drawBitmap(WidgetStrokeBitmap, Widgetmatrix, WidgetStrokePaint);
                }
            }

        }
    }

    public void setSrcBitmap(Bitmap bitmap) {
        if (bitmap == null) {  // 默认情况下，初始化的时候产生一个空白bitmap
            bitmap = Bitmap.createBitmap(100, 100, Bitmap.Config.ARGB_8888);
        }
        // The sharp bitmap is replaced with a view-sized copy in createMaskLayer.
        WidgetClearlyBitmap = Camero_DSLR_Bitmap_Utility.getHDBitmap(bitmap);

        // 根据图片更新宽高
        int width = WidgetWidth;
        int height = WidgetHeight;
        getSize(WidgetClearlyBitmap);
        // Layout is requested only when the image size changes, so a same-size image just redraws.
        if (width != WidgetWidth || height != WidgetHeight) {
            requestLayout();
        }
        invalidate();
    }

    private void createMaskLayer() {
        // Set first so onLayout builds the layer once and updateShapeMask below is allowed to draw.
        isInit = true;
        // Scales the sharp image to the fitted view size so that it, the mask and the effect
        // bitmap share one pixel grid with the view.
        WidgetClearlyBitmap = Bitmap.createScaledBitmap(WidgetClearlyBitmap, WidgetWidth, WidgetHeight, true); // 根据控件大小调整bitmap
        WidgetPaint.setShader(new BitmapShader(WidgetClearlyBitmap, Shader.TileMode.REPEAT, Shader.TileMode.REPEAT));//设置用于在抖动绘图或滤波位图时使用计算颜色，使得颜色从位图采样
        // An ALPHA_8 bitmap holds only coverage, so the shape's alpha decides where the shader
        // colour shows when it is drawn with WidgetPaint.
        WidgetDrawingBitmap = Bitmap.createBitmap(WidgetWidth, WidgetHeight, Bitmap.Config.ALPHA_8);
        WidgetDrawingBitmap.setHasAlpha(true);
        WidgetCanvas = new Canvas();
        WidgetCanvas.drawColor(Color.GRAY);
        WidgetCanvas.setBitmap(WidgetDrawingBitmap);

        // shape
        WidgetposX = (getWidth() - WidgetShapeBitmap.getWidth()) * 1.0f / 2;
        WidgetposY = (getHeight() - WidgetShapeBitmap.getHeight()) * 1.0f / 2;
        updateShapeMask();
    }

    private void getSize(Bitmap bitmap){
        WidgetWidth = bitmap.getWidth();
        WidgetHeight = bitmap.getHeight();
    }

    public void addBlur(final int radius) {
        // A repeated request at the current level does nothing. addMosaic sets WidgetBlurLevel to
        // -1, so switching back to blur at the same level rebuilds.
        if (radius != WidgetBlurLevel) {
            WidgetPaint.setColor(Color.BLACK);
            mBlurLevel = radius;
            WidgetBlurLevel = radius;
            // Resetting the mosaic level makes a later addMosaic rebuild even at its previous
            // level, since this blur replaces the shared effect bitmap.
            WidgetMosaicLevel = -1;
            new Thread(new Runnable() {
                @Override
                public void run() {
                    post(new ShowDialogRunnable());
                    // One build at a time, and only for the level still chosen, so a slower build
                    // of an older level never overwrites the newer one.
                    synchronized (Seen_Shape_Blur_View_Photo_Widget.this) {
                        if (radius == WidgetBlurLevel) {
                            // Builds from a mutable ARGB_8888 copy so the sharp bitmap is left as
                            // it is. The level goes through getDp before it is used as the radius.
                            WidgetBlurBitmap = Bitmap.createScaledBitmap(WidgetClearlyBitmap, WidgetWidth, WidgetHeight, true).copy(Bitmap.Config.ARGB_8888, true);
                            WidgetBlurBitmap = Camero_DSLR_Bitmap_Utility.fastblur(WidgetBlurBitmap, 1f, getDp(radius));
                            WidgetShader = new BitmapShader(WidgetBlurBitmap, Shader.TileMode.REPEAT, Shader.TileMode.REPEAT);
                            // The shader is set only in inner mode, because in outer mode the
                            // effect bitmap is drawn full-frame in onDraw and the paint keeps the
                            // sharp shader.
                            if (innerBlur) {
                                WidgetPaint.setShader(WidgetShader);
                            }
                        }
                    }
                    // Dismissing and invalidating on the UI thread shows the new effect bitmap
                    // once it is built.
                    post(new DismissDialogRunnable());
                }
                class ShowDialogRunnable implements Runnable {
                    @Override
                    public void run() {
                        WidgetDialog.show();
                    }
                }

                class DismissDialogRunnable implements Runnable {
                    @Override
                    public void run() {
                        WidgetDialog.dismiss();
                        invalidate();
                    }
                }
            }).start();
        }
    }
    public void addMosaic(final int level) {
        if (level != WidgetMosaicLevel) {
            WidgetPaint.setColor(Color.BLACK);
            mMosaicLevel = level;
            WidgetMosaicLevel = level;
            // Mirrors addBlur: a later addBlur at any level, including the one set before,
            // rebuilds.
            WidgetBlurLevel = -1;
            new Thread(new Runnable() {
                @Override
                public void run() {
                    post(new ShowDialogRunnable());
                    synchronized (Seen_Shape_Blur_View_Photo_Widget.this) {
                        if (level == WidgetMosaicLevel) {
                            WidgetBlurBitmap = Bitmap.createScaledBitmap(WidgetClearlyBitmap, WidgetWidth, WidgetHeight, true).copy(Bitmap.Config.ARGB_8888, true);
                            // Mosaic uses the same locking, level check and copy steps as the
                            // blur, with getDp(level) as the block size passed to
                            // mosaicBitmapAverage.
                            WidgetBlurBitmap = Camero_DSLR_Bitmap_Utility.mosaicBitmapAverage(WidgetBlurBitmap, getDp(level));
                            WidgetShader = new BitmapShader(WidgetBlurBitmap, Shader.TileMode.REPEAT, Shader.TileMode.REPEAT);
                            if (innerBlur) {
                                WidgetPaint.setShader(WidgetShader);
                            }
                        }
                    }
                    post(new DismissDialogRunnable());
                }

                class ShowDialogRunnable implements Runnable {
                    @Override
                    public void run() {
                        WidgetDialog.show();
                    }
                }

                class DismissDialogRunnable implements Runnable {
                    @Override
                    public void run() {
                        WidgetDialog.dismiss();
                        invalidate();
                    }
                }
            }).start();
        }
    }

    /**
     * Does nothing before createMaskLayer, because the matrix would be applied to a mask canvas
     * that does not exist yet.
     */
    private void updateShapeMask() {
        if (isInit) {
            Widgetmatrix.reset();
            // Integer division before the float conversion, so an odd width such as 201 gives a
            // pivot of 100.
            float halfwidth = WidgetShapeBitmap.getWidth() / 2;
            float halfheight = WidgetShapeBitmap.getHeight() / 2;

            // Scale and rotation turn about the bitmap's own centre before the translation, so the
            // shape grows and turns in place at its current position.
            Widgetmatrix.postScale(WidgetScaleFactor, WidgetScaleFactor, halfwidth, halfheight);  // 缩放
            Widgetmatrix.postRotate(WidgetRotationDegree, halfwidth, halfheight);  // 旋转
            Widgetmatrix.postTranslate(WidgetposX, WidgetposY);   // 平移
            // Clears the previous shape, so only the current transform stays in the mask.
            WidgetDrawingBitmap.eraseColor(Color.TRANSPARENT);
            WidgetCanvas.drawBitmap(WidgetShapeBitmap, Widgetmatrix, null);
            invalidate();
        }
    }

    /**
     * Toggles which version fills the frame and gives the paint a shader of the other one, so the
     * inside and outside of the shape swap.
     */
    public void revertBlurMode() {
        innerBlur = !innerBlur;
        if (innerBlur) {
            if (!WidgetBlurBitmap.isRecycled()){
                WidgetPaint.setShader(new BitmapShader(WidgetBlurBitmap, Shader.TileMode.REPEAT, Shader.TileMode.REPEAT));
            }
        } else {
            if (!WidgetClearlyBitmap.isRecycled()){
                WidgetPaint.setShader(new BitmapShader(WidgetClearlyBitmap, Shader.TileMode.REPEAT, Shader.TileMode.REPEAT));
            }
        }
        invalidate();
    }

    public boolean isInnerBlur() {
        return innerBlur;
    }

    public void changeUseBorder(boolean isUseBorder){
        this.isUseBorder = isUseBorder;
        invalidate();
    }
    public boolean isUseBorder() {
        return isUseBorder;
    }
    // Release Bitmap
    public void release() {
        // onDraw checks isRecycled on these bitmaps, so a frame drawn after this skips them.
        WidgetClearlyBitmap.recycle();
        WidgetDrawingBitmap.recycle();
    }

    public void setBlurLevel(int level) {
        addBlur(level);
    }

    public int getBlurLevel() {
        return mBlurLevel;
    }

    public void setMosaicLevel(int level) {
        addMosaic(level);
    }

    public int getMosaicLevel() {
        return mMosaicLevel;
    }

    /**
     * 改变描边的颜色
     */
    public void setShapeStrokeColor(int color){
        // SRC_ATOP keeps the outline bitmap's alpha and replaces its colour, so the outline takes
        // the new colour without changing shape.
        WidgetStrokePaint.setColorFilter(new PorterDuffColorFilter(color, PorterDuff.Mode.SRC_ATOP));
        invalidate();
    }

    private class ScaleListener extends ScaleGestureDetector.SimpleOnScaleGestureListener {
        @Override
        public boolean onScale(ScaleGestureDetector detector) {
            // Builds on the gesture's relative factor and clamps the result to 0.2 through 1.5. At
            // 0.5, a spread of 4x gives 2.0, which is clamped to 1.5.
            WidgetScaleFactor *= detector.getScaleFactor();
            WidgetScaleFactor = Math.max(0.2f, Math.min(WidgetScaleFactor, 1.5f));
            return true;
        }
    }

    private class RotateListener extends Rotate_Gestured_Recogantion.SimpleOnRotateGestureListener {
        @Override
        public boolean onRotate(Rotate_Gestured_Recogantion detector) {
            // The delta is subtracted, so the shape turns by the negative of each reported change.
            // It takes effect at the updateShapeMask call at the end of onTouchEvent.
            WidgetRotationDegree -= detector.getRotationDegreesDelta();
            return true;
        }
    }
}
