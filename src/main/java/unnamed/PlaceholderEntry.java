/*
 * A concrete subclass of AbstractEntry with no members of its own.
 */
package unnamed;

public final class PlaceholderEntry extends AbstractEntry {
}
