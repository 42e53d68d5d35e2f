/*
 * Passes a string and an int unchanged to the NamedKeyBase constructor.
 */
package unnamed;

public final class NamedKeyException extends NamedKeyBase {
    public NamedKeyException(String str, int i) {
        super(str, i);
    }
}
