package com.nlscan.android.scan;

/**
 * Stand-in for the Newland (nlscan) scanner SDK's ScanManager (vendor SDK, not served).
 * Holds the output mode; with {@link ScanSettings.Global#VALUE_OUT_PUT_MODE_BROADCAST} the device
 * delivers each code as the broadcast "com.android.action.SEND_SCAN_RESULT", which a test sends.
 */
public class ScanManager {
    private static ScanManager instance;
    private int outputMode = ScanSettings.Global.VALUE_OUT_PUT_MODE_BROADCAST;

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
}
