package unnamed;

/** A Listener that hands each new value to its target (a HierarchyHandler); failures are ignored. */
public final class IndexedCallback implements Listener {
    public final int kind;
    public final HierarchyHandler target;

    public IndexedCallback(int kind, HierarchyHandler target) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public void onNewValue(Object value) {
        this.target.accept(value);
    }

    @Override
    public void onError(Throwable error) {
    }
}
