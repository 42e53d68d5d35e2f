package unnamed;

/**
 * Mutable copy of an {@link OrderedMapBase}.
 */
public final class CopyOrderedMap extends OrderedMapBase {
    /**
     * Copies the entries of orderedMap into this map; the no-argument form starts from
     * DefaultValues.EMPTY.
     */
    public CopyOrderedMap(OrderedMapBase orderedMap) {
        this.entries.putAll(orderedMap.entries);
    }

    public CopyOrderedMap() {
        this(DefaultValues.EMPTY);
    }
}
