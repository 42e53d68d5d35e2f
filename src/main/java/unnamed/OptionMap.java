/*
 * Holds option values per key and per policy: keys sit in a TreeMap ordered by
 * ImmutableMap.COMPARATOR, and each key's policies sit in a small ArrayMap. copyOf snapshots every
 * key and policy of an OptionSource. put merges new values into what is stored and rejects
 * contradicting required values.
 */
package unnamed;

import android.util.ArrayMap;

import java.util.Objects;

import java.util.Collections;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;

public final class OptionMap extends ImmutableMap {

	public static OptionMap create() {
		return new OptionMap(new TreeMap<OptionKey, Map<OptionPolicy, Object>>(ImmutableMap.COMPARATOR));
	}

	public static OptionMap copyOf(final OptionSource source) {
		final TreeMap<OptionKey, Map<OptionPolicy, Object>> map = new TreeMap<OptionKey, Map<OptionPolicy, Object>>(ImmutableMap.COMPARATOR);
		for (final OptionKey k : (Set<OptionKey>) source.listOptions()) {
			final Set<OptionPolicy> pset = (Set<OptionPolicy>) source.getPolicies(k);
			final Map<OptionPolicy, Object> pmap = new ArrayMap<OptionPolicy, Object>();
			for (final OptionPolicy p : pset)
				pmap.put(p, source.getValue(k, p));
			
			map.put(k, pmap);
		}
		
		return new OptionMap(map);
	}

	public OptionMap(final TreeMap<OptionKey, Map<OptionPolicy, Object>> map) {
		super(map);
	}

	/**
	 * Compares against the value stored under the smallest existing policy by natural order. It
	 * throws only if both that policy and p are REQUIRED and the values differ by Objects.equals.
	 * With REQUIRED=5 stored, REQUIRED 6 throws but OPTIONAL 6 is stored beside it.
	 */
	public final void put(final OptionKey k, final OptionPolicy p, final Object v) {
		final Map<OptionPolicy, Object> pmap = (Map<OptionPolicy, Object>) options.get(k);
		if (pmap == null) {
			final Map<OptionPolicy, Object> newMap = new ArrayMap<OptionPolicy, Object>();
			options.put(k, newMap);
			newMap.put(p, v);
		}
		else {
			final OptionPolicy policy = Collections.min(pmap.keySet());
			if (Objects.equals(pmap.get(policy), v) || policy != OptionPolicy.REQUIRED || p != OptionPolicy.REQUIRED)
				pmap.put(p, v);
			else
				throw new IllegalArgumentException("Option values conflicts: " + k.id + ", existing value (" + policy + ")=" + pmap.get(policy) + ", conflicting (" + p + ")=" + v);
		}
	}

	/** A value without a stated policy is optional. */
	public final void put(final OptionKey k, final Object v) {
		put(k, OptionPolicy.OPTIONAL, v);
	}

	public final void putWithPriority(final OptionKey k, final OptionPolicy p, final Object v) {
		put(k, p, v);
	}

	public final void putOptional(final OptionKey k, final Object v) {
		put(k, OptionPolicy.OPTIONAL, v);
	}
}
