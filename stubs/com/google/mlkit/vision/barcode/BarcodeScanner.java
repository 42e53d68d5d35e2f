// Stand-in for com.google.mlkit.vision.barcode.BarcodeScanner (ML Kit, not served). The on-device
// model is not available here: images are decoded with zxing (served) instead, at most one code
// per image; an image without a readable code yields none.
package com.google.mlkit.vision.barcode;

import android.graphics.Bitmap;
import android.graphics.Rect;
import android.media.Image;

import com.google.android.gms.tasks.Task;
import com.google.mlkit.vision.barcode.common.Barcode;
import com.google.mlkit.vision.common.InputImage;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.DecodeHintType;
import com.google.zxing.LuminanceSource;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.PlanarYUVLuminanceSource;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.ReaderException;
import com.google.zxing.Result;
import com.google.zxing.ResultPoint;
import com.google.zxing.common.HybridBinarizer;

import java.io.Closeable;
import java.nio.ByteBuffer;
import java.util.Collections;
import java.util.EnumMap;
import java.util.List;
import java.util.Map;

public class BarcodeScanner implements Closeable {
    BarcodeScanner() {
    }

    /**
     * Decodes on the calling thread and ignores the rotation, so boxes are in the unrotated
     * frame's pixels; ML Kit detects in the background and reports boxes for the upright image.
     */
    public Task<List<Barcode>> process(InputImage image) {
        LuminanceSource source = luminance(image);
        if (source != null) {
            Map<DecodeHintType, Object> hints = new EnumMap<>(DecodeHintType.class);
            hints.put(DecodeHintType.TRY_HARDER, Boolean.TRUE);
            try {
                Result result = new MultiFormatReader().decode(new BinaryBitmap(new HybridBinarizer(source)), hints);
                return Task.completed(Collections.singletonList(
                        new Barcode(result.getText(), format(result.getBarcodeFormat()), bounds(result.getResultPoints()))));
            } catch (ReaderException | IllegalArgumentException e) {
                // nothing readable in the image
            }
        }
        return Task.completed(Collections.<Barcode>emptyList());
    }

    private static LuminanceSource luminance(InputImage image) {
        Image media = image.getMediaImage();
        if (media != null) {
            // The first plane of a camera frame (YUV_420_888) is its luminance.
            Image.Plane plane = media.getPlanes()[0];
            ByteBuffer buffer = plane.getBuffer().duplicate();
            buffer.rewind();
            byte[] data = new byte[buffer.remaining()];
            buffer.get(data);
            int rowStride = plane.getRowStride();
            return new PlanarYUVLuminanceSource(data, rowStride, data.length / rowStride, 0, 0,
                    media.getWidth(), media.getHeight(), false);
        }
        Bitmap bitmap = image.getBitmapInternal();
        if (bitmap == null) {
            return null;
        }
        int[] pixels = new int[bitmap.getWidth() * bitmap.getHeight()];
        bitmap.getPixels(pixels, 0, bitmap.getWidth(), 0, 0, bitmap.getWidth(), bitmap.getHeight());
        return new RGBLuminanceSource(bitmap.getWidth(), bitmap.getHeight(), pixels);
    }

    private static Rect bounds(ResultPoint[] points) {
        if (points == null || points.length == 0) {
            return null;
        }
        float left = Float.MAX_VALUE, top = Float.MAX_VALUE, right = -Float.MAX_VALUE, bottom = -Float.MAX_VALUE;
        for (ResultPoint point : points) {
            if (point == null) continue;
            left = Math.min(left, point.getX());
            top = Math.min(top, point.getY());
            right = Math.max(right, point.getX());
            bottom = Math.max(bottom, point.getY());
        }
        return left > right ? null : new Rect((int) left, (int) top, (int) right, (int) bottom);
    }

    /** ML Kit's format flag of a zxing format. */
    private static int format(com.google.zxing.BarcodeFormat format) {
        switch (format) {
            case CODE_128: return Barcode.FORMAT_CODE_128;
            case CODE_39: return Barcode.FORMAT_CODE_39;
            case CODE_93: return Barcode.FORMAT_CODE_93;
            case CODABAR: return Barcode.FORMAT_CODABAR;
            case DATA_MATRIX: return Barcode.FORMAT_DATA_MATRIX;
            case EAN_13: return Barcode.FORMAT_EAN_13;
            case EAN_8: return Barcode.FORMAT_EAN_8;
            case ITF: return Barcode.FORMAT_ITF;
            case QR_CODE: return Barcode.FORMAT_QR_CODE;
            case UPC_A: return Barcode.FORMAT_UPC_A;
            case UPC_E: return Barcode.FORMAT_UPC_E;
            case PDF_417: return Barcode.FORMAT_PDF417;
            case AZTEC: return Barcode.FORMAT_AZTEC;
            // zxing's other formats, such as RSS_14 or MAXICODE, still come back here as
            // FORMAT_UNKNOWN; ML Kit does not read those.
            default: return Barcode.FORMAT_UNKNOWN;
        }
    }

    /**
     * Empty here, so the scanner keeps working after close; a closed ML Kit scanner releases its
     * model and fails later calls.
     */
    @Override
    public void close() {
    }
}
