/*
 * Single-method callback that takes two objects and returns an Object result.
 */
package unnamed;

public interface BinaryCombiner {
    Object apply(Object o1, Object o2);
}
