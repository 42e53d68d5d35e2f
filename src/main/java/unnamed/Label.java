/*
 * Immutable holder of one name string, stored as given, including null.
 */
package unnamed;

public final class Label {
    public final String name;

    public Label(String str) {
        this.name = str;
    }
}
