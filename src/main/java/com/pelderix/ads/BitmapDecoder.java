/*
 * Decodes an image byte array into a bitmap that fits within 768 by 1024 while keeping its aspect
 * ratio. It first reads only the image bounds, then computes the target width and height with
 * fitDimension. A power-of-two sample size from calculateSampleSize lets the decoder subsample
 * cheaply, and createScaledBitmap trims whatever size still exceeds the target. It returns null
 * when the image cannot be decoded.
 */
package com.pelderix.ads;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

public class BitmapDecoder {

    public static Bitmap decodeScaled(byte[] data) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        // The bounds-only pass fills outWidth and outHeight without allocating any pixels.
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeByteArray(data, 0, data.length, options);
        int sourceWidth = options.outWidth;
        int sourceHeight = options.outHeight;

        // Example with a 2000x1000 source: the width ratio is 0.5 and 768*0.5 fits under 1024, so
        // the width is 768. The height ratio is 2 and 1024*2 exceeds 768, so the height becomes
        // 768/2 = 384, giving a 768x384 target.
        int targetWidth = fitDimension(768, 1024, sourceWidth, sourceHeight);
        int targetHeight = fitDimension(1024, 768, sourceHeight, sourceWidth);

        // This flag must be cleared, or the second decode would again return no pixels.
        options.inJustDecodeBounds = false;
        options.inSampleSize = calculateSampleSize(sourceWidth, sourceHeight, targetWidth, targetHeight);
        Bitmap bitmap = BitmapFactory.decodeByteArray(data, 0, data.length, options);

        if (bitmap == null) {
            return null;
        } else {
            if (bitmap.getWidth() > targetWidth || bitmap.getHeight() > targetHeight) {
                Bitmap scaled = Bitmap.createScaledBitmap(bitmap, targetWidth, targetHeight, true);
                // Recycling the oversized original frees its pixel memory once the scaled copy
                // exists.
                bitmap.recycle();
                bitmap = scaled;
            }
            return bitmap;
        }
    }

    // Fits the primary dimension into the given bounds, keeping the source aspect ratio.
    private static int fitDimension(int maxPrimary, int maxSecondary, int actualPrimary, int actualSecondary) {
        if (maxPrimary != 0) {
            if (maxSecondary != 0) {
                double ratio = (double) actualSecondary / actualPrimary;
                if (maxPrimary * ratio > maxSecondary) {
                    maxPrimary = (int) (maxSecondary / ratio);
                }
            }
        } else if (maxSecondary != 0) {
            maxPrimary = (int) ((double) maxSecondary / actualSecondary * actualPrimary);
        } else {
            maxPrimary = actualPrimary;
        }
        return maxPrimary;
    }

    // Largest power of two that does not exceed the smaller scale ratio.
    private static int calculateSampleSize(int sourceWidth, int sourceHeight, int targetWidth, int targetHeight) {
        // A ratio below 1 yields 1, so small sources decode at full size.
        double ratio = Math.min((double) sourceWidth / (double) targetWidth, (double) sourceHeight / (double) targetHeight);
        float sampleSize = 1.0f;
        // Example: a ratio of 2.6 stops at 2 and a ratio of 5 stops at 4, because doubling again
        // would pass the ratio.
        while ((sampleSize * 2.0f) <= ratio) {
            sampleSize *= 2.0f;
        }
        return (int) sampleSize;
    }
}
