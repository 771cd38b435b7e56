/*
 * Checks the bitmap helpers in Robolectric against small hand-made inputs: a 40 x 10 picture split
 * into black and white halves, a large blank PNG and a missing file. Each test traces a helper's
 * arithmetic to exact pixels or sizes: how far the blur spreads for a given radius, what a mosaic
 * block averages to, which sample size decoding picks, and how tiling covers a larger canvas.
 */
package com.mitatix.photo_blur_effect;

import static org.junit.Assert.*;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Environment;

import com.mitatix.photo_blur_effect.Utility__App.Camero_DSLR_Bitmap_Utility;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.io.FileOutputStream;

@RunWith(RobolectricTestRunner.class)
public class BitmapFiltersTest {

    /** 40 x 10: black on the left half, white on the right. */
    private static Bitmap edge() {
        Bitmap bitmap = Bitmap.createBitmap(40, 10, Bitmap.Config.ARGB_8888);
        for (int x = 0; x < 40; x++) {
            for (int y = 0; y < 10; y++) {
                bitmap.setPixel(x, y, x < 20 ? Color.BLACK : Color.WHITE);
            }
        }
        return bitmap;
    }

    @Test
    public void blurSpreadsFurtherWithALargerRadiusAndKeepsFlatAreas() {
        Bitmap source = edge();
        // At scale 1 the size is unchanged. Radius 2 gives a 5-pixel window, and three passes
        // reach at most 3 * 2 = 6 pixels, so x 12 stays pure black (it sees only up to x 18).
        // Radius 5 reaches 15 pixels, which crosses the edge at x 20.
        Bitmap soft = Camero_DSLR_Bitmap_Utility.fastblur(source, 1, 2);
        Bitmap softer = Camero_DSLR_Bitmap_Utility.fastblur(source, 1, 5);
        assertEquals(40, soft.getWidth());
        assertEquals(10, soft.getHeight());
        assertEquals(Color.BLACK, source.getPixel(19, 5));
        assertEquals(Color.BLACK, soft.getPixel(0, 5));
        assertEquals(Color.WHITE, soft.getPixel(39, 5));
        // Column 19 is the last black column, right at the edge, so the blur leaves it between
        // black and mid-grey.
        int near = Color.red(soft.getPixel(19, 5));
        assertTrue(near > 60 && near < 128);
        assertEquals(0, Color.red(soft.getPixel(12, 5)));
        assertTrue(Color.red(softer.getPixel(12, 5)) > 0);
    }

    @Test
    public void mosaicFillsEachBlockWithItsAverage() {
        Bitmap mosaic = Camero_DSLR_Bitmap_Utility.mosaicBitmapAverage(edge(), 8);
        assertEquals(Color.BLACK, mosaic.getPixel(0, 0));
        // The block from x 16 to 23 holds four black and four white columns.
        assertEquals(mosaic.getPixel(16, 0), mosaic.getPixel(23, 7));
        // The 8 x 8 block holds 32 white pixels, and (32 * 255) / 64 = 127 with integer division.
        assertEquals(127, Color.red(mosaic.getPixel(16, 0)));
        // The last row of blocks is two pixels high.
        assertEquals(Color.WHITE, mosaic.getPixel(39, 9));
    }

    @Test
    public void decodeHalvesLargePhotosAndRefusesOtherFiles() throws Exception {
        File photo = new File(Environment.getExternalStorageDirectory(), "big.png");
        try (FileOutputStream out = new FileOutputStream(photo)) {
            Bitmap.createBitmap(1300, 2700, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        Bitmap decoded = Camero_DSLR_Bitmap_Utility.decodeScaleBitmapFromPath(photo.getPath(), 600, 600);
        // Halving stops at sample size 2: 1300 / 4 = 325 would fall below 600, so the result is
        // 1300 / 2 by 2700 / 2.
        assertEquals(650, decoded.getWidth());
        assertEquals(1350, decoded.getHeight());
        // A file that isn't there gives no bounds, so the decoder returns null before any
        // sampling.
        assertNull(Camero_DSLR_Bitmap_Utility.decodeScaleBitmapFromPath(new File(photo.getParent(), "none.png").getPath(), 600, 600));
    }

    @Test
    public void cropCoversExactlyTheAskedSize() {
        Bitmap cropped = Camero_DSLR_Bitmap_Utility.getCropBitmap(edge(), 100, 25);
        assertEquals(100, cropped.getWidth());
        assertEquals(25, cropped.getHeight());
        // The source repeats from the top left. x 45 maps to column 5 (black) and x 79 to column
        // 39 (white); y 22 and 24 map to rows 2 and 4.
        assertEquals(Color.BLACK, cropped.getPixel(45, 22));
        assertEquals(Color.WHITE, cropped.getPixel(79, 24));
    }
}
