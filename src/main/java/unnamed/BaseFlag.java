/*
 * Abstract base that holds one boolean, fixed at construction, for subclasses to read.
 */
package unnamed;

public abstract class BaseFlag {
    public final boolean enabled;

    public BaseFlag(boolean z) {
        this.enabled = z;
    }
}
