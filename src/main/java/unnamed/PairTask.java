package unnamed;

/** Runnable over two values; kind 22 registers an output surface with a processor. */
public final class PairTask implements Runnable {
    public final int kind;
    public final Object first;
    public final Object second;

    public PairTask(int kind, Object first, Object second) {
        this.kind = kind;
        this.first = first;
        this.second = second;
    }

    @Override
    public void run() {
        ((SurfaceProcessorBase) first).outputs.put(second, second);
    }
}
