/*
 * Static image helpers. They size an image by decoding only its bounds, choose a downsampling
 * factor, read the EXIF rotation, rotate bitmaps, and save them in memory first, lowering quality
 * until they fit. They also resolve a content URI to a file path. Every bitmap passed in stays
 * owned by the caller, and nothing here recycles it except recycle.
 */
package com.iflytek.mobilex.utils;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.media.ExifInterface;
import android.net.Uri;
import android.provider.MediaStore;

import java.io.ByteArrayOutputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

public class BitmapUtils {

    public static Bitmap rotateBitmap(Bitmap bitmap, int degree) {
        Matrix matrix = new Matrix();
        matrix.postRotate(degree);
        // The output is a new bitmap sized to the rotated bounds; 90 degrees on 400x300 gives
        // 300x400. Filtering is on, which smooths angles that are not multiples of 90. The input
        // is left for the caller to recycle.
        return Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
    }

    public static boolean saveTo(String filePath, Bitmap bitmap, int quality, Bitmap.CompressFormat format) {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        // Encodes into memory first, so a failed write never leaves a half-encoded image in its
        // place.
        bitmap.compress(format, quality, bytes);
        return write(filePath, bytes);
    }

    /** Saves with the quality lowered in steps of 10 (down to 10) until the file fits maxSizeKb. */
    public static boolean saveTo(String filePath, Bitmap bitmap, int quality, float maxSizeKb, Bitmap.CompressFormat format) {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        bitmap.compress(format, quality, bytes);
        // Example: starting at 90 with a 100 KB limit, sizes of 150, 120 and then 95 KB stop at
        // quality 70. The loop ends once quality is 10 or lower, so starting at 15 ends at 5. The
        // last encoding is written even if it is still over the limit.
        while (bytes.size() > maxSizeKb * 1024 && quality > 10) {
            quality -= 10;
            bytes.reset();
            bitmap.compress(format, quality, bytes);
        }
        return write(filePath, bytes);
    }

    private static boolean write(String filePath, ByteArrayOutputStream bytes) {
        FileOutputStream out = null;
        try {
            out = new FileOutputStream(filePath);
            bytes.writeTo(out);
            return true;
        } catch (IOException e) {
            // An IOException from opening or writing turns into false; the file may then be
            // missing or partly written.
            return false;
        } finally {
            StreamUtils.close(out);
        }
    }

    /**
     * The power-of-two sample size that keeps the image within maxNumOfPixels pixels (-1: any) and,
     * when that allows, its shorter side at least minSideLength (-1: any).
     */
    public static int computeSampleSize(String imagePath, int minSideLength, int maxNumOfPixels) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        // Only the header is decoded; outWidth and outHeight are filled in, and no pixels are
        // loaded.
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(imagePath, options);
        double w = options.outWidth;
        double h = options.outHeight;
        if (w <= 0 || h <= 0) {
            // An unreadable file reports a width and height of 0 or less and gets 1, no
            // downsampling.
            return 1;
        }
        // The smallest factor that fits the pixel cap. For 4000x3000 with a cap of 1 000 000,
        // sqrt(12) ≈ 3.46 rounds up to 4.
        int lower = maxNumOfPixels == -1 ? 1 : (int) Math.ceil(Math.sqrt(w * h / maxNumOfPixels));
        int upper = minSideLength == -1 ? Integer.MAX_VALUE
                : (int) Math.min(Math.floor(w / minSideLength), Math.floor(h / minSideLength));
        int sampleSize = 1;
        // Rounds up to the next power of two, so the pixel cap is never exceeded.
        while (sampleSize < lower) {
            sampleSize <<= 1;
        }
        // Keeps doubling while the doubled factor stays within upper. In the example, 4 becomes 8,
        // and 16 > 10 stops. It never lowers the factor, so the pixel cap wins over the minimum
        // side.
        while (minSideLength != -1 && (sampleSize << 1) <= upper) {
            sampleSize <<= 1;
        }
        return sampleSize;
    }

    /** The rotation the EXIF orientation of the image asks for: 0, 90, 180 or 270. */
    public static int getDegree(String imagePath) {
        try {
            int orientation = new ExifInterface(imagePath)
                    .getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL);
            switch (orientation) {
                case ExifInterface.ORIENTATION_ROTATE_90:
                    return 90;
                case ExifInterface.ORIENTATION_ROTATE_180:
                    return 180;
                case ExifInterface.ORIENTATION_ROTATE_270:
                    return 270;
                default:
                    // Normal, flipped, transposed and unknown orientations all return 0, so
                    // mirroring is not reported.
                    return 0;
            }
        } catch (IOException e) {
            return 0;
        }
    }

    public static void recycle(Bitmap bitmap) {
        if (bitmap != null && !bitmap.isRecycled()) {
            // Safe to call with null or twice; an already recycled bitmap is skipped.
            bitmap.recycle();
        }
    }

    /** {width, height} of the image at the URI; {0, 0} when it cannot be read. */
    public static int[] getImageSize(Context context, String uri) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        InputStream in = null;
        try {
            in = context.getContentResolver().openInputStream(Uri.parse(uri));
            BitmapFactory.decodeStream(in, null, options);
        } catch (IOException e) {
            return new int[]{0, 0};
        } finally {
            StreamUtils.close(in);
        }
        // On a decode failure BitmapFactory sets the bounds to -1, which is clamped to 0 here.
        return new int[]{Math.max(options.outWidth, 0), Math.max(options.outHeight, 0)};
    }

    /** The file path of a file or media content URI, or null. */
    public static String getRealFilePath(Context context, Uri uri) {
        if (uri == null) {
            return null;
        }
        String scheme = uri.getScheme();
        if (scheme == null || ContentResolver.SCHEME_FILE.equals(scheme)) {
            return uri.getPath();
        }
        String path = null;
        // Other schemes ask the provider for the media DATA column. A provider without it, or an
        // empty result, leaves the null below.
        Cursor cursor = context.getContentResolver().query(uri, new String[]{MediaStore.Images.ImageColumns.DATA}, null, null, null);
        if (cursor != null) {
            if (cursor.moveToFirst()) {
                path = cursor.getString(0);
            }
            // Closed on both the found and the not-found path once the cursor exists.
            cursor.close();
        }
        return path;
    }
}
