/*
 * Pair of an API key and a feature version, compared and hashed on both final fields, so pairs
 * with equal parts match as map or set keys. toString lists both fields through ImportLogger.
 */
package unnamed;

import java.util.Arrays;

public final class KeyFeaturePair {
    public final ApiKey key;
    public final FeatureVersion feature;

    public KeyFeaturePair(ApiKey apiKey, FeatureVersion featureVersion) {
        this.key = apiKey;
        this.feature = featureVersion;
    }

    @Override
    public final boolean equals(Object obj) {
        if (obj == null || !(obj instanceof KeyFeaturePair)) {
            return false;
        }
        KeyFeaturePair keyFeaturePair = (KeyFeaturePair) obj;
        return ObjectUtils2.equal(this.key, keyFeaturePair.key) && ObjectUtils2.equal(this.feature, keyFeaturePair.feature);
    }

    @Override
    public final int hashCode() {
        // Hashes the two fields in order inside a fresh array, and either field may be null.
        return Arrays.hashCode(new Object[]{this.key, this.feature});
    }

    @Override
    public final String toString() {
        ImportLogger importLogger = new ImportLogger(this);
        importLogger.add(this.key, "key");
        importLogger.add(this.feature, "feature");
        return importLogger.toString();
    }
}
