/*
 * Maps a ReferenceField to a String.
 */
package unnamed;

public interface StringResolver
{
    String resolve(final ReferenceField p0);
}
