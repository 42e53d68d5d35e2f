/*
 * A ValueCallback that passes a value on to target only when the source's generation counter has
 * changed since the last value it passed on. Repeated calls within one generation are dropped.
 */
package unnamed;

public final class GenerationGate implements ValueCallback
{
    public final ObservableValue source;
    public final ValueCallback target;
    public int lastGeneration;
    
    public GenerationGate(ObservableValue source, ValueCallback target) {
        // Starting at -1 lets the first call through, unless the source's generation is itself -1.
        this.lastGeneration = -1;
        this.source = source;
        this.target = target;
    }
    
    @Override
    public final void accept2(Object o) {
        final int lastGeneration = this.lastGeneration;
        final int g = this.source.generation;
        if (lastGeneration != g) {
            this.lastGeneration = g;
            this.target.accept2(o);
        }
    }
    
    public final void register() {
        this.source.attach(this);
    }
}
