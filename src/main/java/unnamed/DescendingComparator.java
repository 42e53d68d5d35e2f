/*
 * Orders FeatureVersion entries by name, then by getVersion, both ascending; equal names and
 * versions compare as 0.
 */
package unnamed;

import java.util.Comparator;

/** Orders FeatureVersion components by name, then by effective version. */
public final class DescendingComparator implements Comparator<FeatureVersion> {
    public static final DescendingComparator INSTANCE = new DescendingComparator();

    @Override
    public int compare(FeatureVersion a, FeatureVersion b) {
        if (!a.name.equals(b.name)) {
            return a.name.compareTo(b.name);
        }
        return Long.compare(a.getVersion(), b.getVersion());
    }
}
