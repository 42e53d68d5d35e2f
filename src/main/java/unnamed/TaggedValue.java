/*
 * Holds a key map plus label and value strings, all final; the constructor takes key first, then
 * label, then value.
 */
package unnamed;

public final class TaggedValue {

    public final String label;

    public final ValueMap key;

    public final String value;

    public TaggedValue(ValueMap key, String label, String value) {
        this.label = label;
        this.key = key;
        this.value = value;
    }
}
