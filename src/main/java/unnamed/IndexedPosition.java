/*
 * Job that only carries a fixed integer index set at construction.
 */
package unnamed;

public final class IndexedPosition extends AbstractJob {
    public final int index;

    public IndexedPosition(int index2) {
        this.index = index2;
    }
}
