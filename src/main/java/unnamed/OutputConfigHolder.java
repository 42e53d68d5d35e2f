/*
 * Wraps a camera OutputConfiguration together with a version, an active flag and a label, and
 * compares holders by all four values.
 */
package unnamed;

import android.hardware.camera2.params.OutputConfiguration;

import java.util.Objects;

public final class OutputConfigHolder {
    public final OutputConfiguration config;
    public long version = 1;
    public boolean active;
    public String label;

    public OutputConfigHolder(OutputConfiguration config) {
        this.config = config;
    }

    @Override
    public final boolean equals(Object o) {
        if (o instanceof OutputConfigHolder) {
            OutputConfigHolder other = (OutputConfigHolder) o;

            // Compares the same four values that hashCode combines, so equal holders get equal
            // hashes.
            return config.equals(other.config) && active == other.active && version == other.version && Objects.equals(label, other.label);
        }
        return false;
    }

    @Override
    public final int hashCode() {
        // Each step multiplies by 31 through (hash << 5) - hash; the 64-bit version is folded into
        // 32 bits by XOR-ing its upper half with its lower half.
        int hash = config.hashCode() ^ 31;
        hash = (active ? 1 : 0) ^ (hash << 5) - hash;
        hash = (label == null ? 0 : label.hashCode()) ^ (hash << 5) - hash;
        hash = (hash << 5) - hash;
        return (int) (version ^ version >>> 32) ^ hash;
    }
}
