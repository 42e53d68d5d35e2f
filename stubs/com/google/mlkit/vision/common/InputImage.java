// Stand-in for com.google.mlkit.vision.common.InputImage (ML Kit, not served): the image handed
// to a detector, a camera image or a bitmap.
package com.google.mlkit.vision.common;

import android.graphics.Bitmap;
import android.media.Image;

public class InputImage {
    private final int width;
    private final int height;
    private final int rotationDegrees;
    private final Image mediaImage;
    private final Bitmap bitmap;

    private InputImage(int width, int height, int rotationDegrees, Image mediaImage, Bitmap bitmap) {
        this.width = width;
        this.height = height;
        this.rotationDegrees = rotationDegrees;
        this.mediaImage = mediaImage;
        this.bitmap = bitmap;
    }

    public static InputImage fromMediaImage(Image image, int rotationDegrees) {
        return new InputImage(image.getWidth(), image.getHeight(), rotationDegrees, image, null);
    }

    public static InputImage fromBitmap(Bitmap bitmap, int rotationDegrees) {
        return new InputImage(bitmap.getWidth(), bitmap.getHeight(), rotationDegrees, null, bitmap);
    }

    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return height;
    }

    public int getRotationDegrees() {
        return rotationDegrees;
    }

    /** The camera image, null for a bitmap. */
    public Image getMediaImage() {
        return mediaImage;
    }

    /** The bitmap, null for a camera image. */
    public Bitmap getBitmapInternal() {
        return bitmap;
    }
}
