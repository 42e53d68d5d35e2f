package unnamed;

import java.util.HashMap;

/**
 * Small shared helpers: clamping a value to a range, and the per-options telemetry context of the
 * vision layer (obtain gives one ImageContext for each ImageOptions, made on first use).
 */
public final class ImageRuntime {
    private static final HashMap<ImageOptions, ImageContext> contexts = new HashMap<>();

    private ImageRuntime() {
    }

    public static int clamp(int value, int min, int max) {
        return value < min ? min : Math.min(value, max);
    }

    public static float clamp(float value, float min, float max) {
        return value < min ? min : Math.min(value, max);
    }

    /** Callers hold the ImageRuntime class lock. */
    public static ImageContext obtain(ImageOptions options) {
        ImageContext context = contexts.get(options);
        if (context == null) {
            context = new ImageContext(options);
            contexts.put(options, context);
        }
        return context;
    }
}
