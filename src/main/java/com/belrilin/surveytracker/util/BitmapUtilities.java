/*
 * Loads bitmaps from URIs and places them in ImageViews. bitmapFromUri sends http addresses to
 * MapBitmapFinder and decodes other URIs through the content resolver in two passes: the first
 * reads only the size, to pick a sample factor aiming at about 200 pixels high. insertBitmap
 * rotates the bitmap, crops it to the aspect ratio of the view's current drawable and cross-fades
 * from the old image to the new one.
 */
package com.belrilin.surveytracker.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.TransitionDrawable;
import android.net.Uri;
import android.widget.ImageView;

import java.io.InputStream;

public class BitmapUtilities {

    /**
     * The decode height in pixels that the sample size aims for.
     */
    private static final int TARGET_HEIGHT = 200;

    public static void insertBitmap(ImageView imageView, Bitmap bitmap, int destOrientation) {

        if (bitmap != null) {
            // get the current drawable - this determines the size to crop to
            Drawable oldDrawable = imageView.getDrawable();

            // Passing 0 for both sizes makes rotateCropCenterBitmap skip cropping and only rotate.
            if (oldDrawable == null) { // nothing to size against - rotate without cropping

                Bitmap correctedBitmap = rotateCropCenterBitmap(bitmap, destOrientation, 0, 0);
                imageView.setImageBitmap(correctedBitmap);
            } else {
                Bitmap correctedBitmap = rotateCropCenterBitmap(bitmap, destOrientation,
                        oldDrawable.getIntrinsicWidth(), oldDrawable.getIntrinsicHeight());

                BitmapDrawable newDrawable = new BitmapDrawable(imageView.getResources(), correctedBitmap);

                Drawable[] layers = new Drawable[2];
                layers[0] = oldDrawable;
                layers[1] = newDrawable;
                // Layer 0 is the old image and layer 1 the new one; startTransition fades the new
                // layer in over 500 ms.
                TransitionDrawable transition = new TransitionDrawable(layers);

                imageView.setImageDrawable(transition);
                transition.startTransition(500);
            }
        }
    }

    public static Bitmap bitmapFromUri(Context context, String uri) {
        // Any string starting with "http", including "https", goes to MapBitmapFinder; all others
        // are parsed as content URIs.
        if(uri.startsWith("http")){
            MapBitmapFinder mapBitmapFinder = new MapBitmapFinder();
            return mapBitmapFinder.getBitmap(uri);
        }else {
            return bitmapFromUri(context, Uri.parse(uri));
        }
    }

    private static Bitmap bitmapFromUri(Context context, Uri uri) {

        Bitmap thumbnail = null;

        try {
            Timer timer = new Timer("Bitmap from URI");
            timer.start();

            BitmapFactory.Options options = new BitmapFactory.Options();

            // The first pass fills outWidth and outHeight without allocating pixels; the stream is
            // then used up, so it is opened again for the real decode.
            options.inJustDecodeBounds = true;

            InputStream inputStream = context.getContentResolver().openInputStream(uri);
            BitmapFactory.decodeStream(inputStream, null, options);
            inputStream.close();

            timer.markInterval("Just decode bounds");

            options.inJustDecodeBounds = false;
            // Integer division: a height of 1000 gives 5, which the decoder rounds down to a power
            // of two, 4, giving 250 pixels; images shorter than 200 give 0, which decodes at full
            // size.
            options.inSampleSize = options.outHeight / TARGET_HEIGHT;

            inputStream = context.getContentResolver().openInputStream(uri);
            thumbnail = BitmapFactory.decodeStream(inputStream, null, options);
            inputStream.close();

            timer.markInterval("Decode bitmap");

            timer.finish();

        } catch (Exception e) {
            // Any failure, such as a stream that cannot be opened, makes the method return null.
            e.printStackTrace();
            return null;
        }

        return thumbnail;
    }

    // rotates the bitmap and crops it around its center to the aspect ratio of the destination size
    private static Bitmap rotateCropCenterBitmap(Bitmap sourceBitmap, int destOrientation, int destWidth, int destHeight) {

        // start with no trimming
        int top = 0;
        int left = 0;
        int width = sourceBitmap.getWidth();
        int height = sourceBitmap.getHeight();

        if (destWidth > 0 && destHeight > 0) {

            // if we are rotating 90 or 270, swap destWidth and destHeight
            if (Math.abs(Math.sin(Math.toRadians(destOrientation))) > 0.5) {
                int oldWidth = destWidth;
                destWidth = destHeight;
                destHeight = oldWidth;
            }

            // For a 400 by 300 source into a 100 by 100 destination, 1.33 is greater than 1.0, so
            // height stays 300, width becomes 300 and left becomes 50.
            if (sourceBitmap.getWidth() / (float) sourceBitmap.getHeight() > destWidth / (float) destHeight) {
                // source is wider than the destination - crop left and right
                height = sourceBitmap.getHeight();
                width = height * destWidth / destHeight;
                left = (sourceBitmap.getWidth() - width) / 2;
            } else {
                // source is taller than the destination - crop top and bottom
                width = sourceBitmap.getWidth();
                // Integer arithmetic truncates here, so the cropped size can be a pixel short of
                // the exact ratio.
                height = width * destHeight / destWidth;
                top = (sourceBitmap.getHeight() - height) / 2;
            }
        }

        Matrix matrix = new Matrix();
        matrix.postRotate(destOrientation);

        // The crop rectangle is taken first, then the matrix rotates it, with filtering on.
        return Bitmap.createBitmap(sourceBitmap, left, top, width, height, matrix, true);
    }
}
