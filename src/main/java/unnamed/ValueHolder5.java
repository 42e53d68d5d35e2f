/*
 * Abstract base holding an int tag fixed at construction, with produce left to subclasses.
 */
package unnamed;

public abstract class ValueHolder5 {
    public final int tag;

    public abstract Object produce();

    public ValueHolder5(int titleRef) {
        this.tag = titleRef;
    }
}
