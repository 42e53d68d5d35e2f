/*
 * Pairs an OutputConfiguration with a physical camera id and a stream use case id, so all three
 * together act as a value-equal key.
 */
package unnamed;

import android.hardware.camera2.params.OutputConfiguration;

import java.util.Objects;

/**
 * Key that wraps an {@link OutputConfiguration} together with a physical camera id and a
 * stream use case id.
 */
public final class OutputConfigKey {
    public final OutputConfiguration configuration;

    public String physicalCameraId;
    /**
     * Defaults to 1 until set.
     */
    public long streamUseCaseId = 1L;

    public OutputConfigKey(final OutputConfiguration configuration) {
        this.configuration = configuration;
    }

    @Override
    public boolean equals(Object obj) {
        if (obj instanceof OutputConfigKey) {
            OutputConfigKey other = (OutputConfigKey) obj;
            // Keys are equal only when all three parts match; two null camera ids count as equal.
            return this.configuration.equals(other.configuration)
                && this.streamUseCaseId == other.streamUseCaseId
                && Objects.equals(this.physicalCameraId, other.physicalCameraId);
        }
        return false;
    }

    @Override
    public int hashCode() {
        // Mixes the three parts with factor 31, since (h << 5) - h equals 31 * h, and folds the
        // long id by XOR of its two halves. The key fields are mutable, so changing them after
        // insertion into a hash container changes the hash.
        int hash = this.configuration.hashCode() ^ 0x1f;
        String physicalCameraId = this.physicalCameraId;
        int hash1 = (physicalCameraId == null ? 0 : physicalCameraId.hashCode()) ^ ((hash << 5) - hash);
        int hash2 = (hash1 << 5) - hash1;
        long streamUseCaseId = this.streamUseCaseId;
        return (int) (streamUseCaseId ^ (streamUseCaseId >>> 32)) ^ hash2;
    }
}
