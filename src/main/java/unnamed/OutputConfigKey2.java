/*
 * Wraps an OutputConfiguration for use as a hash key.
 */
package unnamed;

import android.hardware.camera2.params.OutputConfiguration;

// the generation tells apart keys whose configurations are equal
public final class OutputConfigKey2 {

    public final OutputConfiguration configuration;
    /**
     * Changing generation changes both equals and hashCode, so a key must not be changed while it
     * is stored in a hashed collection.
     */
    public long generation = 1;

    public OutputConfigKey2(OutputConfiguration configuration) {
        this.configuration = configuration;
    }

    @Override
    public boolean equals(Object o) {
        if (o instanceof OutputConfigKey2) {
            OutputConfigKey2 key = (OutputConfigKey2) o;
            return configuration.equals(key.configuration) &&
                    generation == key.generation;
        }
        return false;
    }

    @Override
    public int hashCode() {
        int hashcode = configuration.hashCode() ^ 31;
        // Subtraction binds tighter than XOR, so this is 31 times the first value, XORed with the
        // generation's hash.
        hashcode = (hashcode << 5) - hashcode ^ Long.hashCode(generation);
        return hashcode;
    }
}
