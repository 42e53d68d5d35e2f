package unnamed;

import android.util.Log;
import android.util.Pair;

import com.google.mlkit.vision.barcode.common.Barcode;

import io.reactivex.rxjava3.functions.BiFunction;

import java.util.logging.Level;

/**
 * Small callbacks that need no target, picked by kind: 3 pairs a retry source item with its
 * attempt number (zipWith), 10 is the scan listener of a preview bound only to start the camera
 * (a scanned code is dropped), 13 logs the error of a finished background task, 19 keeps a
 * status observer attached (the value itself is not used).
 */
public final class IntObserver implements BarcodeScanListener, androidx.lifecycle.Observer, BiFunction {
    public final int kind;

    public IntObserver(int kind) {
        this.kind = kind;
    }

    /** Logs a RecyclerView debug warning; the holder's description is put between the parts. */
    public static void warn(String prefix, Object holder, String suffix) {
        Log.w("RecyclerView", prefix + holder + suffix);
    }

    @Override
    public Object apply(Object item, Object attempt) {
        // kind 3: the pair is read back as (source item, attempt number).
        return new Pair(item, attempt);
    }

    @Override
    public void onBarcodeScanned(Barcode barcode) {
        // kind 10: the preview is bound only to start the camera; nothing listens for codes.
    }

    @Override
    public void onChanged(Object value) {
        // kind 19: the status value needs no handling here.
    }

    /** kind 13: the error of the finished task is only logged. */
    public void accept(Throwable error) {
        InventApp.logger.logError(Level.SEVERE, error.getMessage(), error);
    }
}
