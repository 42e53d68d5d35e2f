package unnamed;

import android.hardware.camera2.CaptureRequest;

/** Capture request options of one kind (the capture request keys of a camera request). */
public final class CaptureOptions {
    public static final String PREFIX = "camera2.captureRequest.option.";

    public final int kind;
    public final OptionSource config;

    public CaptureOptions(int kind, OptionSource config) {
        this.kind = kind;
        this.config = config;
    }

    /** The option that holds the value of a capture request key. */
    public static OptionKey optionFor(CaptureRequest.Key key) {
        return new OptionKey(PREFIX + key.getName(), Object.class, key);
    }
}
