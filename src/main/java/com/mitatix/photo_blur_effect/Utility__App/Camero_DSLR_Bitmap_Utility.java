package com.mitatix.photo_blur_effect.Utility__App;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Shader;
import android.media.ThumbnailUtils;

/**
 * Decoding, filters and sizing for the editors' bitmaps. The filters return a new bitmap and
 * leave their input untouched, so callers may recycle it.
 */
public class Camero_DSLR_Bitmap_Utility {

    private static final int TOOL_ICON_SIZE = 100;

    /**
     * Decodes the file, halving it while both sides stay at least width x height. Returns null
     * when the file can't be decoded.
     */
    public static Bitmap decodeScaleBitmapFromPath(String path, int width, int height) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        if (options.outWidth <= 0 || options.outHeight <= 0) {
            return null;
        }
        int sampleSize = 1;
        while (options.outWidth / (sampleSize * 2) >= width && options.outHeight / (sampleSize * 2) >= height) {
            sampleSize *= 2;
        }
        options.inJustDecodeBounds = false;
        options.inSampleSize = sampleSize;
        // Mutable, so a view that scales it to its own size still gets a copy it can draw on.
        options.inMutable = true;
        return BitmapFactory.decodeFile(path, options);
    }

    /**
     * A mutable ARGB_8888 copy, whatever the source's config.
     */
    public static Bitmap getHDBitmap(Bitmap bitmap) {
        return bitmap.copy(Bitmap.Config.ARGB_8888, true);
    }

    /**
     * Blurs the bitmap, scaled by scale first, with three box passes of 2 * radius + 1 pixels in
     * each direction, which comes close to a Gaussian blur.
     */
    public static Bitmap fastblur(Bitmap bitmap, float scale, int radius) {
        int width = Math.max(1, Math.round(bitmap.getWidth() * scale));
        int height = Math.max(1, Math.round(bitmap.getHeight() * scale));
        Bitmap scaled = Bitmap.createScaledBitmap(bitmap, width, height, true);
        int[] pixels = new int[width * height];
        scaled.getPixels(pixels, 0, width, 0, 0, width, height);
        if (scaled != bitmap) {
            scaled.recycle();
        }
        if (radius > 0) {
            int[] transposed = new int[pixels.length];
            for (int pass = 0; pass < 3; pass++) {
                boxBlurRows(pixels, transposed, width, height, radius);
                boxBlurRows(transposed, pixels, height, width, radius);
            }
        }
        return Bitmap.createBitmap(pixels, width, height, Bitmap.Config.ARGB_8888);
    }

    /**
     * Averages each row of in (width x height) over a window of 2 * radius + 1 pixels, the edge
     * pixels repeated, and writes the result transposed into out (height x width).
     */
    private static void boxBlurRows(int[] in, int[] out, int width, int height, int radius) {
        int window = 2 * radius + 1;
        for (int y = 0; y < height; y++) {
            int row = y * width;
            int[] sum = new int[4];
            for (int i = -radius; i <= radius; i++) {
                addPixel(sum, in[row + Math.min(Math.max(i, 0), width - 1)], 1);
            }
            for (int x = 0; x < width; x++) {
                out[x * height + y] = (sum[0] / window) << 24 | (sum[1] / window) << 16
                        | (sum[2] / window) << 8 | sum[3] / window;
                addPixel(sum, in[row + Math.min(x + radius + 1, width - 1)], 1);
                addPixel(sum, in[row + Math.max(x - radius, 0)], -1);
            }
        }
    }

    private static void addPixel(int[] sum, int pixel, int sign) {
        sum[0] += sign * (pixel >>> 24);
        sum[1] += sign * ((pixel >> 16) & 0xFF);
        sum[2] += sign * ((pixel >> 8) & 0xFF);
        sum[3] += sign * (pixel & 0xFF);
    }

    /**
     * Splits the bitmap into size x size blocks (smaller at the right and bottom edges) and fills
     * each with the average colour of its pixels.
     */
    public static Bitmap mosaicBitmapAverage(Bitmap bitmap, int size) {
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        int[] pixels = new int[width * height];
        bitmap.getPixels(pixels, 0, width, 0, 0, width, height);
        size = Math.max(1, size);
        for (int top = 0; top < height; top += size) {
            for (int left = 0; left < width; left += size) {
                int bottom = Math.min(top + size, height);
                int right = Math.min(left + size, width);
                int[] sum = new int[4];
                for (int y = top; y < bottom; y++) {
                    for (int x = left; x < right; x++) {
                        addPixel(sum, pixels[y * width + x], 1);
                    }
                }
                int count = (bottom - top) * (right - left);
                int average = (sum[0] / count) << 24 | (sum[1] / count) << 16 | (sum[2] / count) << 8 | sum[3] / count;
                for (int y = top; y < bottom; y++) {
                    for (int x = left; x < right; x++) {
                        pixels[y * width + x] = average;
                    }
                }
            }
        }
        return Bitmap.createBitmap(pixels, width, height, Bitmap.Config.ARGB_8888);
    }

    /**
     * The middle square of the photo, scaled to the size of a shape-list item.
     */
    public static Bitmap getShapeToolIcon(Bitmap bitmap) {
        return ThumbnailUtils.extractThumbnail(bitmap, TOOL_ICON_SIZE, TOOL_ICON_SIZE);
    }

    /**
     * A width x height bitmap covered with the given one, repeated from the top left corner.
     */
    public static Bitmap getCropBitmap(Bitmap bitmap, int width, int height) {
        Bitmap cropped = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Paint paint = new Paint();
        paint.setShader(new BitmapShader(bitmap, Shader.TileMode.REPEAT, Shader.TileMode.REPEAT));
        new Canvas(cropped).drawRect(0, 0, width, height, paint);
        return cropped;
    }
}
