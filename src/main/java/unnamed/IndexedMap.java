package unnamed;

/**
 * Indexed map whose values can be viewed as a live collection (CollectionView of any kind but 0).
 */
public class IndexedMap extends SimpleIndexedMap {
    public final CollectionView values() {
        return new CollectionView(1, this);
    }
}
