/*
 * Wraps a camera2 InputConfiguration so it can be held as a ConfigurationWrapper. Equality,
 * hashing and text all come from the wrapped configuration.
 */
package unnamed;

import android.hardware.camera2.params.InputConfiguration;

import java.util.Objects;

public class InputConfigurationWrapper implements ConfigurationWrapper {

    public final InputConfiguration configuration;

    /**
     * The argument must be an InputConfiguration, or the cast throws ClassCastException.
     */
    public InputConfigurationWrapper(Object configuration) {
        this.configuration = (InputConfiguration) configuration;
    }

    @Override
    public final boolean equals(Object o) {
        if (!(o instanceof ConfigurationWrapper)) {
            return false;
        }
        return Objects.equals(
                this.configuration,
                ((InputConfigurationWrapper) (ConfigurationWrapper) o).configuration
        );
    }

    @Override
    public final int hashCode() {
        // Uses the wrapped configuration's hash, which matches how equals compares wrappers.
        return this.configuration.hashCode();
    }

    @Override
    public final String toString() {
        return this.configuration.toString();
    }
}
