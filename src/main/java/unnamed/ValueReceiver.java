/*
 * Single-method callback that accepts one untyped value through accept2.
 */
package unnamed;

public interface ValueReceiver {
    void accept2(Object obj);
}
