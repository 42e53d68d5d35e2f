package unnamed;

import java.util.Collections;
import java.util.List;

/**
 * What one camera capture request is made of: the target surfaces, the request options, the
 * request template, the capture callbacks, whether the repeating surface is used, the tags, and
 * the result it reprocesses (if any).
 */
public final class CaptureConfig {
    /** Options of a capture that sets none. */
    public static final ImmutableMap DEFAULT_OPTIONS = ImmutableMap.empty();

    public final List surfaces;
    public final OptionSource implementationOptions;
    public final int templateType;
    public final List cameraCaptureCallbacks;
    public final boolean useRepeatingSurface;
    public final TagBundle tagBundle;
    public final Object cameraCaptureResult;

    public CaptureConfig(List surfaces, OptionSource implementationOptions, int templateType, List cameraCaptureCallbacks, boolean useRepeatingSurface, TagBundle tagBundle, Object cameraCaptureResult) {
        this.surfaces = surfaces;
        this.implementationOptions = implementationOptions;
        this.templateType = templateType;
        this.cameraCaptureCallbacks = cameraCaptureCallbacks;
        this.useRepeatingSurface = useRepeatingSurface;
        this.tagBundle = tagBundle;
        this.cameraCaptureResult = cameraCaptureResult;
    }

    public final List getSurfaces() {
        return Collections.unmodifiableList(this.surfaces);
    }
}
