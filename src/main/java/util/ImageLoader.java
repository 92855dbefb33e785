/*
 * Decodes an image file in two passes: first the bounds only, then the pixels at a power-of-two
 * sample size.
 */
package util;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

/**
 * Reads a picture file, scaled down so that neither side passes MAX_SIDE.
 */
public class ImageLoader {

    private static final int MAX_SIDE = 1280;

    public static Bitmap load(String path) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        int sample = 1;
        // Doubles the divisor until both sides fit; e.g. 4000x3000 needs 4, giving 1000x750.
        while (options.outWidth / sample > MAX_SIDE || options.outHeight / sample > MAX_SIDE) {
            sample *= 2;
        }
        options.inJustDecodeBounds = false;
        options.inSampleSize = sample;
        return BitmapFactory.decodeFile(path, options);
    }
}
