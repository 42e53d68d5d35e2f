/*
 * Every option lookup delegates to the wrapped ImmutableMap, so the typed getters are shortcuts
 * over the same keys that PreviewDefaults fills.
 */
package unnamed;

/**
 * Configuration of a preview use case: an immutable set of options, read through the DataReader
 * and OptionSource views, with its target rotation and mirror mode.
 */
public final class PreviewSettings implements DataReader, OptionSource, ScreenConfig {
    /**
     * Key of the mirror mode option, stored as an Integer; PreviewDefaults sets it to 2.
     */
    public static final OptionKey MIRROR_MODE = new OptionKey("camerax.core.imageOutput.mirrorMode", Integer.class, null);

    public final ImmutableMap options;

    public PreviewSettings(ImmutableMap options) {
        this.options = options;
    }

    @Override
    public final java.util.Set listOptions() {
        return this.options.listOptions();
    }

    @Override
    public final java.util.Set getPolicies(OptionKey key) {
        return this.options.getPolicies(key);
    }

    @Override
    public final Object getValue(OptionKey key, OptionPolicy policy) {
        return this.options.getValue(key, policy);
    }

    @Override
    public final boolean containsOption(OptionKey key) {
        return this.options.containsOption(key);
    }

    @Override
    public final Object getRequiredOption(OptionKey key) {
        return this.options.getRequiredOption(key);
    }

    @Override
    public final Object getOptionValue(OptionKey key, Object defaultValue) {
        return this.options.getOptionValue(key, defaultValue);
    }

    @Override
    public final int getTargetRotation() {
        // Falls back to 0 when no rotation is set; a stored value that is not an Integer would
        // fail the cast.
        return (Integer) this.options.getOptionValue(CaptureKeys.TARGET_ROTATION, 0);
    }

    @Override
    public final int getSensorRotation() {
        return (Integer) this.options.getOptionValue(MIRROR_MODE, 0);
    }
}
