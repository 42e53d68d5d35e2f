package com.nlscan.android.scan;

import android.content.Context;
import android.content.Intent;

import java.nio.charset.Charset;

/**
 * Stand-in for the Newland (nlscan) scanner SDK's ScanManager (vendor SDK, not served).
 * Holds the output mode (filling by default); with {@link ScanSettings.Global#VALUE_OUT_PUT_MODE_BROADCAST} the device
 * delivers each code as the broadcast "com.android.action.SEND_SCAN_RESULT", which read() sends.
 */
public class ScanManager {
    private static ScanManager instance;
    private int outputMode = ScanSettings.Global.VALUE_OUT_PUT_MODE_FILLING;

    public static synchronized ScanManager getInstance() {
        if (instance == null) {
            instance = new ScanManager();
        }
        return instance;
    }

    public void setOutpuMode(int mode) {
        this.outputMode = mode;
    }

    public int getOutpuMode() {
        return outputMode;
    }

    /**
     * What the device's scan service does with a code it has read: in broadcast mode it sends it to the apps as
     * "com.android.action.SEND_SCAN_RESULT" (text in SCAN_BARCODE1, raw bytes in scan_result_one_bytes); in the
     * other modes it types it into the focused field, so no broadcast reaches the app.
     */
    public void read(Context context, String code) {
        if (outputMode != ScanSettings.Global.VALUE_OUT_PUT_MODE_BROADCAST) {
            return;
        }
        Intent intent = new Intent("com.android.action.SEND_SCAN_RESULT");
        intent.putExtra("SCAN_BARCODE1", code);
        intent.putExtra("scan_result_one_bytes", code.getBytes(Charset.forName("GBK")));
        context.sendBroadcast(intent);
    }
}
