/*
 * Single-method function that maps one Object to another, untyped on both sides.
 */
package unnamed;

public interface Transformer2 {
    Object transform(Object input);
}
