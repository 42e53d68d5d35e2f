package com.vanstone.trans.api.jni;

/**
 * Stand-in for the Vanstone terminal SDK's JNI entry class (vendor SDK with a native library, not
 * served). SystemInit_jni initialises the SDK's native side with a work folder (NUL-terminated
 * GBK path); the stand-in keeps the path and reports success (0).
 */
public class JFun {
    public static volatile byte[] workPath;

    public static int SystemInit_jni(int mode, byte[] path) {
        workPath = path;
        return 0;
    }
}
