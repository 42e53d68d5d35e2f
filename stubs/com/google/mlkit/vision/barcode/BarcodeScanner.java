// Stand-in for com.google.mlkit.vision.barcode.BarcodeScanner (ML Kit, not served). The on-device
// model is not available here, so every image yields no codes.
package com.google.mlkit.vision.barcode;

import com.google.android.gms.tasks.Task;
import com.google.mlkit.vision.barcode.common.Barcode;
import com.google.mlkit.vision.common.InputImage;

import java.io.Closeable;
import java.util.Collections;
import java.util.List;

public class BarcodeScanner implements Closeable {
    BarcodeScanner() {
    }

    public Task<List<Barcode>> process(InputImage image) {
        return Task.completed(Collections.<Barcode>emptyList());
    }

    @Override
    public void close() {
    }
}
