/*
 * Read-only store of camera options: a TreeMap from each OptionKey, ordered by its id, to a map
 * from OptionPolicy to value. from and copyOf build instances from any OptionSource by copying its
 * keys and per-policy values into fresh maps. Lookups either throw IllegalArgumentException for an
 * absent key or policy, or fall back to a default. getRequiredOption picks the value under the
 * smallest policy.
 */
package unnamed;

import java.util.Collections;
import java.util.Comparator;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;

/**
 * Camera options kept by key (ordered by id), each with its values per OptionPolicy. This class
 * only reads; OptionMap adds the writes.
 */
public class ImmutableMap implements OptionSource {
    /**
     * Keys with equal id compare equal, so two distinct OptionKey objects with the same id share
     * one slot.
     */
    public static final Comparator<OptionKey> COMPARATOR = new Comparator<OptionKey>() {
        @Override
        public int compare(OptionKey a, OptionKey b) {
            return a.id.compareTo(b.id);
        }
    };
    /**
     * Single shared instance for an empty or null source.
     */
    private static final ImmutableMap EMPTY = new ImmutableMap(new TreeMap<OptionKey, Map<OptionPolicy, Object>>(COMPARATOR));

    public final TreeMap options;

    public ImmutableMap(TreeMap options) {
        this.options = options;
    }

    public static ImmutableMap empty() {
        return EMPTY;
    }

    /** A read-only copy of source; an ImmutableMap (not an OptionMap) is returned as it is. */
    public static ImmutableMap from(OptionSource source) {
        // An exact class check rather than instanceof, so any subclass is copied instead of
        // shared.
        if (source != null && source.getClass() == ImmutableMap.class) {
            return (ImmutableMap) source;
        }
        return copyOf(source);
    }

    public static ImmutableMap copyOf(OptionSource source) {
        if (source == null) {
            return EMPTY;
        }
        TreeMap<OptionKey, Map<OptionPolicy, Object>> map = new TreeMap<OptionKey, Map<OptionPolicy, Object>>(COMPARATOR);
        for (OptionKey key : (Set<OptionKey>) source.listOptions()) {
            // Each key gets its own fresh value map, so adding or removing policies in source
            // later does not alter this copy.
            Map<OptionPolicy, Object> values = new android.util.ArrayMap<OptionPolicy, Object>();
            for (OptionPolicy policy : (Set<OptionPolicy>) source.getPolicies(key)) {
                values.put(policy, source.getValue(key, policy));
            }
            map.put(key, values);
        }
        return new ImmutableMap(map);
    }

    @Override
    public final Set listOptions() {
        return Collections.unmodifiableSet(this.options.keySet());
    }

    @Override
    public final Set getPolicies(OptionKey key) {
        Map values = (Map) this.options.get(key);
        return values == null ? Collections.emptySet() : Collections.unmodifiableSet(values.keySet());
    }

    @Override
    public final Object getValue(OptionKey key, OptionPolicy policy) {
        Map values = (Map) this.options.get(key);
        if (values == null) {
            throw new IllegalArgumentException("Option does not exist: " + key.id);
        }
        if (!values.containsKey(policy)) {
            throw new IllegalArgumentException("Option does not exist: " + key.id + " with priority=" + policy);
        }
        return values.get(policy);
    }

    @Override
    public final boolean containsOption(OptionKey key) {
        return this.options.containsKey(key);
    }

    /** The strongest policy key holds a value under. */
    public final OptionPolicy getOptionPolicy(OptionKey key) {
        Map<OptionPolicy, Object> values = (Map<OptionPolicy, Object>) this.options.get(key);
        if (values == null) {
            throw new IllegalArgumentException("Option does not exist: " + key.id);
        }
        // Collections.min uses OptionPolicy's natural ordering, so the policy that sorts first
        // wins; with values under two policies, the one that compares smaller is chosen.
        return Collections.min(values.keySet());
    }

    @Override
    public final Object getRequiredOption(OptionKey key) {
        return getValue(key, getOptionPolicy(key));
    }

    @Override
    public final Object getOptionValue(OptionKey key, Object defaultValue) {
        // Only an absent key yields defaultValue; a present key always resolves through
        // getOptionPolicy.
        if (!this.options.containsKey(key)) {
            return defaultValue;
        }
        return getRequiredOption(key);
    }
}
