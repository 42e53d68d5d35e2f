/*
 * Single-method interface that yields one Object per call and takes no argument.
 */
package unnamed;

public interface ValueProvider {
    Object provideValue();
}
