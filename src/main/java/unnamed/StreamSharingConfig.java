/*
 * Read-only option view over an OptionSource that serves three config interfaces at once. Generic
 * lookups are handed to ErrorFactory helpers together with this object. Each typed getter reads
 * one OptionKey, either through getOptionValue with a null default, so an unset option gives null,
 * or through getRequiredOption when the value must be present. The remaining getters pass this
 * object to static helpers in other classes.
 */
package unnamed;

import android.util.Range;
import android.util.Size;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

public final class StreamSharingConfig implements DataReader, ImageOutputOptions, CameraThreadConfig {
    /**
     * Capture-types key, declared with List as its value class.
     */
    public static final OptionKey STREAM_CAPTURE_TYPES = new OptionKey("camerax.core.streamSharing.captureTypes", List.class, null);
    /**
     * Returned unchanged by getConfig.
     */
    public final OptionSource config;

    public StreamSharingConfig(OptionSource optionSource) {
        this.config = optionSource;
    }

    @Override
    public final Object retrieveOption(OptionKey key, OptionPolicy policy) {
        // Each generic lookup passes this object, not the source, to its helper.
        return ErrorFactory.retrieveOption(this, key, policy);
    }

    @Override
    public final OptionPolicy getOptionPolicy(OptionKey key) {
        return ErrorFactory.getOptionPolicy(this, key);
    }

    @Override
    public final boolean containsOption(OptionKey key) {
        return ErrorFactory.containsOption(this, key);
    }

    @Override
    public final Set listOptions() {
        return ErrorFactory.listOptions(this);
    }

    @Override
    public final Object getOptionValue(OptionKey key, Object defaultValue) {
        return ErrorFactory.getOptionValue(this, key, defaultValue);
    }

    @Override
    public final Set getOptionSet(OptionKey key) {
        return ErrorFactory.getOptionSet(this, key);
    }

    @Override
    public final Object getRequiredOption(OptionKey key) {
        return ErrorFactory.getRequiredOption(this, key);
    }

    @Override
    public final OptionConfig getConfig() {
        return this.config;
    }

    @Override
    public final void forEachOption(OptionVisitor visitor) {
        ErrorFactory.forEachOption(this, visitor);
    }

    @Override
    public final List getSupportedResolutions() {
        // Null default: a null result means the option is unset.
        return (List) getOptionValue(ImageOutputOptions.OPTION_SUPPORTED_RESOLUTIONS, null);
    }

    @Override
    public final ComponentPair getDefaultSessionConfig() {
        return (ComponentPair) getOptionValue(ImageOutputOptions.OPTION_COMPONENT_PAIR, null);
    }

    @Override
    public final ComponentPair getDynamicRangeProfile() {
        // Reads the same key as getDefaultSessionConfig, but without a null fallback.
        return (ComponentPair) getRequiredOption(ImageOutputOptions.OPTION_COMPONENT_PAIR);
    }

    @Override
    public final Size getDefaultResolution() {
        return (Size) getOptionValue(ImageOutputOptions.OPTION_DEFAULT_RESOLUTION, null);
    }

    @Override
    public final Size getMaxResolution() {
        return (Size) getOptionValue(ImageOutputOptions.OPTION_MAX_RESOLUTION, null);
    }

    @Override
    public final Size getTargetResolution() {
        return (Size) getOptionValue(ImageOutputOptions.OPTION_TARGET_RESOLUTION, null);
    }

    @Override
    public final int getTargetRotation() {
        // The stored value must be an Integer; a null result would throw NullPointerException on
        // unboxing.
        return ((Integer) getRequiredOption(ImageOutputOptions.OPTION_TARGET_ROTATION)).intValue();
    }

    @Override
    public final boolean isStreamSharingEnabled() {
        // True when any target rotation is set, whatever its value; it checks the key that
        // getTargetRotation reads.
        return containsOption(ImageOutputOptions.OPTION_TARGET_ROTATION);
    }

    @Override
    public final ArrayList getSupportedSizes() {
        return ImageOutputDefaults.getSupportedSizes(this);
    }

    @Override
    public final int getImageQuality() {
        return ImageOutputDefaults.getImageQuality(this);
    }

    @Override
    public final int getImageFormat() {
        return ImageOutputDefaults.getImageFormat(this);
    }

    @Override
    public final int getSupportedFormat(int i) {
        return ImageOutputDefaults.getSupportedFormat(this, i);
    }

    @Override
    public final int getMirrorMode() {
        // Reads the mirror-mode key from ImageInputOptions, not ImageOutputOptions, and unboxes it
        // like getTargetRotation.
        return ((Integer) getRequiredOption(ImageInputOptions.OPTION_MIRROR_MODE)).intValue();
    }

    @Override
    public final RawSelectorConfig getCameraSelectorRaw() {
        // Nullable read; an unset raw selector gives null.
        return (RawSelectorConfig) getOptionValue(DataReader.OPTION_RAW_SELECTOR, null);
    }

    @Override
    public final Request getCaptureProcessor() {
        // This getter and the next three hand this object to static helpers instead of naming a
        // key here.
        return BooleanPreferenceReader.extractDataModel(this);
    }

    @Override
    public final int getInputFormat() {
        return ProtoHelpers.getRetryCount(this);
    }

    @Override
    public final boolean isZslEnabled() {
        return ProtoHelpers.isActiveFlag(this);
    }

    @Override
    public final boolean isBufferFormatEnabled() {
        return ProtoHelpers.isEnabledFlag(this);
    }

    @Override
    public final UseCaseConfig getDynamicRange() {
        // Nullable read of the use-case-config key that getCaptureMode reads as required.
        return (UseCaseConfig) getOptionValue(DataReader.OPTION_USE_CASE_CONFIG, null);
    }

    @Override
    public final Range getFrameRateRange() {
        // Null default: an unset frame-rate range gives null.
        return (Range) getOptionValue(DataReader.OPTION_FRAME_RATE_RANGE, null);
    }

    @Override
    public final UseCaseConfig getCaptureMode() {
        return (UseCaseConfig) getRequiredOption(DataReader.OPTION_USE_CASE_CONFIG);
    }

    @Override
    public final String getTargetName(String str) {
        // The argument goes to the helper unchanged, along with this object.
        return ProtoHelpers.getStringValueOrDefault(this, str);
    }

    @Override
    public final SelectorConfig getCameraSelector() {
        return (SelectorConfig) getOptionValue(DataReader.OPTION_SELECTOR, null);
    }

    @Override
    public final int getInputType() {
        return ClassRegistry.getInputType(this);
    }

    @Override
    public final int getPriorityLevel() {
        return ProtoHelpers.getSortOrder(this);
    }

    @Override
    public final SessionType getSessionConfig() {
        // The result comes from ClassRegistry.getDropMode applied to this object.
        return ClassRegistry.getDropMode(this);
    }

    @Override
    public final String getId() {
        return ProtoHelpers.getStringValue(this);
    }
}
