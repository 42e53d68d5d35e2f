package com.nlscan.android.scan;

/**
 * Stand-in for the Newland (nlscan) scanner SDK's ScanSettings constants (vendor SDK, not served).
 */
public class ScanSettings {
    public static class Global {
        public static final int VALUE_OUT_PUT_MODE_FILLING = 0;
        public static final int VALUE_OUT_PUT_MODE_BROADCAST = 1;
        public static final int VALUE_OUT_PUT_MODE_EMUL = 2;
    }
}
