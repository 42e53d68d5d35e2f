/*
 * Makes a camera2 InputConfiguration comparable and hashable by value: both equality and hash go
 * through an inner Impl, which compares the platform objects with Objects.equals. A wrapper is
 * built either from width, height and format or from an existing configuration, and toString shows
 * the platform object's own text.
 */
package unnamed;

import android.hardware.camera2.params.InputConfiguration;

import java.util.Objects;

/**
 * Input (reprocessing) configuration of a capture session: wraps the platform
 * InputConfiguration.
 */
public final class InputConfigWrapper {
    public final Impl implementation;

    public InputConfigWrapper(int width, int height, int format) {
        this.implementation = new Impl(new InputConfiguration(width, height, format));
    }

    public InputConfigWrapper(InputConfiguration inputConfiguration) {
        this.implementation = new Impl(inputConfiguration);
    }

    @Override
    public final boolean equals(Object obj) {
        // Null and any other type are unequal; for two wrappers, their Impl holders decide.
        if (!(obj instanceof InputConfigWrapper)) {
            return false;
        }
        return this.implementation.equals(((InputConfigWrapper) obj).implementation);
    }

    @Override
    public final int hashCode() {
        return this.implementation.hashCode();
    }

    @Override
    public final String toString() {
        return this.implementation.inputConfiguration.toString();
    }

    /** Holder of the platform object. */
    public static final class Impl {
        public final InputConfiguration inputConfiguration;

        public Impl(InputConfiguration inputConfiguration) {
            this.inputConfiguration = inputConfiguration;
        }

        @Override
        public final boolean equals(Object obj) {
            return obj instanceof Impl && Objects.equals(this.inputConfiguration, ((Impl) obj).inputConfiguration);
        }

        @Override
        public final int hashCode() {
            // Kept consistent with equals, so equal wrappers hash alike in sets and maps.
            return this.inputConfiguration.hashCode();
        }
    }
}
