/*
 * Holds one Provider, set at construction and never reassigned.
 */
package unnamed;

public final class SourceHolder {
    public final Provider source;

    public SourceHolder(Provider source) {
        this.source = source;
    }
}
