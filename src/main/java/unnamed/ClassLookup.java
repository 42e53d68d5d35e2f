/*
 * Lookup keyed by Class: find returns a ClassRef for a class, and contains tests whether a class
 * is present.
 */
package unnamed;

public interface ClassLookup
{
    ClassRef find(Class<?> clazz);

    boolean contains(Class<?> klass);
}
