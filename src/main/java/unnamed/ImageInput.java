/*
 * Describes one input frame, built from either a bitmap or a media image, with its size, rotation
 * and format, and logs a throttled metric when an input is built. The bitmap constructor reads the
 * size from the bitmap and fixes rotation 0 and format -1; the media constructor wraps the image
 * and marks it YUV_420_888. logInputImage maps the format and source codes to enum values, masks
 * the numbers to non-negative, and hands the event to MainExecutor.
 */
package unnamed;

import android.graphics.Bitmap;
import android.graphics.ImageFormat;
import android.media.Image;
import android.os.SystemClock;

import java.util.HashMap;

/** Input image backed either by a bitmap or by a media image. */
public final class ImageInput {

    public final int width;
    public final int height;

    /** Frame format */
    public final int format;

    /** Wrapper of the media image, if the input was built from one. */
    public volatile AppBridge imageProxy;

    /** Bitmap, if the input was built from one. */
    public volatile Bitmap bitmap;

    /**
     * Rotation degree of the frame, one of 0, 90, 180 or 270.
     */
    public final int rotation;

    public ImageInput(Bitmap bitmap) {
        Preconditions3.checkNotNull(bitmap);
        this.bitmap = bitmap;

        width = bitmap.getWidth();
        height = bitmap.getHeight();
        checkRotation(0);
        rotation = 0;

        format = -1;
    }

    /**
     * Constructor to be used when input data is a media image.
     */
    public ImageInput(
            Image image,
            int width,
            int height,
            int rotation
    ) {

        imageProxy = new AppBridge(image);
        this.width = width;
        this.height = height;
        checkRotation(rotation);
        this.rotation = rotation;

        format = ImageFormat.YUV_420_888;
    }

    public static void checkRotation(int rotation) {
        Preconditions3.checkArgument("Invalid rotation. Only 0, 90, 180, 270 are supported currently.",
                rotation == 0
                        || rotation == 90
                        || rotation == 180
                        || rotation == 270);
    }

    /** Returns the planes of the media image, or null for a bitmap input. */
    public Image.Plane[] getPlanes2() {
        // Bitmap inputs have no wrapped image, so they get null instead of planes.
        if (imageProxy == null) {
            return null;
        }
        return ((Image) imageProxy.target).getPlanes();
    }

    /**
     * Logs the construction of an input image, at most once every 30 seconds.
     */
    public static void logInputImage(
            int imageFormat,
            int imageSource,
            long startTimeMillis,
            int imageWidth,
            int imageHeight,
            int rotation,
            int additionalInfo) {
        ImageContext myInstance;
        synchronized (ImageRuntime.class) {
            myInstance = ImageRuntime.obtain(new ImageOptions());
        }
        long currentTimeMillis = SystemClock.elapsedRealtime();
        // The difference uses the elapsedRealtime clock, so startTimeMillis must come from that
        // same clock.
        long timeDiffMs = currentTimeMillis - startTimeMillis;
        var eventKey = MetricKey.INPUT_IMAGE_CONSTRUCTION;

        java.util.Optional modelInfo = myInstance.nameOverride;
        long nowMs = SystemClock.elapsedRealtime();
        HashMap lastLogMs = myInstance.lastLogTimes;
        // Logging is throttled per event key: if the last log was at 10000 ms, a call at 35000 ms
        // (25000 apart, not over 30000) returns early, while a call at 41000 ms logs and stores
        // 41000.
        if (lastLogMs.get(eventKey) != null && nowMs - (Long) lastLogMs.get(eventKey) <= 30000L) {
            return;
        }
        lastLogMs.put(eventKey, nowMs);

        ImageFormatType convertedImageFormat;
        switch (imageFormat) {
            // -1 is the format the bitmap constructor stores, so bitmap inputs map to BITMAP; the
            // other cases are the platform ImageFormat codes.
            case -1 -> convertedImageFormat = ImageFormatType.BITMAP;
            case 35 -> convertedImageFormat = ImageFormatType.YUV_420_888;
            case 842094169 -> convertedImageFormat = ImageFormatType.YV12;
            case 16 -> convertedImageFormat = ImageFormatType.NV16;
            case 17 -> convertedImageFormat = ImageFormatType.NV21;
            default -> convertedImageFormat = ImageFormatType.UNKNOWN_FORMAT;
        }
        ImageSourceType convertedImageSource;
        switch (imageSource) {
            case 1 -> convertedImageSource = ImageSourceType.BITMAP;
            case 2 -> convertedImageSource = ImageSourceType.BYTEARRAY;
            case 3 -> convertedImageSource = ImageSourceType.BYTEBUFFER;
            case 4 -> convertedImageSource = ImageSourceType.FILEPATH;
            // Any source code outside 1 to 4 is reported as a media image.
            default -> convertedImageSource = ImageSourceType.ANDROID_MEDIA_IMAGE;
        }
        ImageEventBuilder builder = new ImageEventBuilder(0);
        builder.format = convertedImageFormat;
        builder.source = convertedImageSource;
        // Masking with 0x7fffffff clears the sign bit, so a negative value such as -1 becomes
        // 2147483647 instead of being stored as negative.
        builder.rotation = rotation & 0x7fffffff;
        builder.width = imageWidth & 0x7fffffff;
        builder.height = imageHeight & 0x7fffffff;
        builder.elapsedMs = timeDiffMs & 0x7fffffffffffffffL;
        builder.additionalInfo = additionalInfo & 0x7fffffff;
        ImageEvent imgMetadata = new ImageEvent(builder);

        UdrPacketHandler mlTask = new UdrPacketHandler(15);
        mlTask.holder = imgMetadata;
        ResultHolder2 eventTask = new ResultHolder2(mlTask);
        // A name override, when present, takes precedence over the name derived from nameSource.
        String name = modelInfo.isPresent()
                ? (String) modelInfo.get()
                : DefaultNameProvider.instance.nameFor(myInstance.nameSource);
        MainExecutor.INSTANCE.execute(new MultiTaskRunnable2(myInstance, eventTask, name));
    }
}
