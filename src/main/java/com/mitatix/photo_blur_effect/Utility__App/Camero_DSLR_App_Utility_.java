/*
 * Groups static helpers that keep no shared state and do not call one another. They share a saved
 * image through a chooser, open an app's store page, convert dp to pixels and build the output
 * path on external storage. They also resolve a picked image string to a file path through the
 * media store and render an SVG resource into a square bitmap.
 */
package com.mitatix.photo_blur_effect.Utility__App;

import android.content.ActivityNotFoundException;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.os.StrictMode;
import android.provider.MediaStore;
import android.util.Log;
import android.util.TypedValue;

import com.caverock.androidsvg.SVG;

import java.io.File;
import java.net.URLDecoder;

public class Camero_DSLR_App_Utility_ {

    private static final String DSRL_TAG = Camero_DSLR_App_Utility_.class.getSimpleName();
    public static final String DSRL_PLAY_STORE_LINK = "https://play.google.com/store/apps/details?id=";
    public static final String DSRL_MARKET_DETAILS_ID = "market://details?id=";

    public static void shareImage(Context context, String path) {

        StrictMode.VmPolicy.Builder builder = new StrictMode.VmPolicy.Builder();
        // Installs an empty VM policy, which turns off StrictMode's check that rejects handing a
        // file URI to another app on newer platform versions.
        StrictMode.setVmPolicy(builder.build());

        File imgFile = new File(path);
        if (imgFile.exists()) {
            Log.e("file", "exits");
        }
        Uri myUri = null;
        if (Build.VERSION.SDK_INT < 24) {
            myUri = Uri.parse("file://" + path);
        } else {
            myUri = Uri.parse("file://" + path);
        }
        Log.e("uri", myUri.getPath());

        Intent shareIntent = new Intent();
        shareIntent.setAction(Intent.ACTION_SEND);
        shareIntent.setType("image/jpeg");
        shareIntent.putExtra(Intent.EXTRA_SUBJECT, "Subject Here");
        shareIntent.putExtra(Intent.EXTRA_STREAM, myUri);
        context.startActivity(Intent.createChooser(shareIntent, "Share Image"));

    }


    public static void goToStore(Context context, String appId) {

        // Tries the store app's market scheme first. If no activity handles it, the same app id is
        // opened as a web store address instead.
        try {
            context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(DSRL_MARKET_DETAILS_ID + appId)));
        } catch (ActivityNotFoundException anfe) {
            context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(DSRL_PLAY_STORE_LINK + appId)));
        }
    }


    public static int getDp(Context appContext, int size) {
        // Converts dp to whole pixels with the display density: 10 dp at density 2.0 gives 20.0,
        // which rounds to 20.
        float dp = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, size, appContext.getResources().getDisplayMetrics());
        return Math.round(dp);
    }


    public static String getFilePath(String fileName) {

        // The result is the external storage root, then BlurPhotoEditor, then fileName with a .png
        // ending. Directories that already exist are reused, and null is returned if one is
        // missing and cannot be created.
        String rootPath = Environment.getExternalStorageDirectory().getPath();

        File rootDir = new File(rootPath);
        if (!rootDir.exists()) {
            if (!rootDir.mkdir()) {

                return null;
            }
        }
        File CameraDir = new File(rootPath + "/BlurPhotoEditor");
        if (!CameraDir.exists()) {
            if (!CameraDir.mkdir()) {

                return null;
            }
        }
        return CameraDir.getPath() + "/" + fileName + ".png";
    }

    public static String getRealPath(Context context, String selectedImgPath) {
        String filePath = "";

        String decodeFile = URLDecoder.decode(selectedImgPath);

        if (decodeFile.contains(":")) {

            // The input is URL-decoded first. The text between its first and second colon is then
            // used as the media store image ID, so a decoded "image:42" gives the ID "42".
            String wholeID = decodeFile.split(":")[1];

            String[] column = {MediaStore.Images.Media.DATA};

            // where id is equal
            String sel = MediaStore.Images.Media._ID + "=?";

            ContentResolver resolver = context.getContentResolver();

            Cursor cursor = resolver.query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                    column, sel, new String[]{wholeID}, null);

            int columnIndex = cursor.getColumnIndex(column[0]);

            // If no image has that ID, filePath stays empty and "" is returned.
            if (cursor.moveToFirst()) {
                filePath = cursor.getString(columnIndex);
            }
            cursor.close();
        } else {
            // Input without a colon is treated as a file path already and is returned decoded.
            return decodeFile;
        }

        return filePath;
    }


    public static Bitmap svgToBitmap(Resources _resources, int _id, int _size, float _rotation) {
        Bitmap drawing = null;
        Canvas canvas;

        try {
            float _density = _resources.getDisplayMetrics().density;
            // Size is given in dp and converted to pixels: 48 at density 2.0 gives a 96 by 96
            // bitmap.
            int size = (int) (_size * _density);

            SVG svg = SVG.getFromResource(_resources, _id);

            drawing = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888);
            canvas = new Canvas(drawing);
            canvas.save();
            // The pivot is the dp half-size, 96 / 2 / 2.0 = 24 in that example.
            canvas.rotate(_rotation, size / 2.0f / _density, size / 2.0f / _density);
            // SVG artwork is designed on a 370-unit canvas
            canvas.scale((float) size / (370 * _density), (float) size / (370 * _density));
            svg.renderToCanvas(canvas);
            canvas.restore();

        } catch (java.lang.OutOfMemoryError e) {
            e.printStackTrace();
            // An out-of-memory error or any other failure, such as a missing or unparsable
            // resource, returns null, so callers must check the result.
            drawing = null;
        } catch (Exception e) {
            drawing = null;
        }
        return drawing;
    }
}
