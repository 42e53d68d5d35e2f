/*
 * Passes an int and a value unchanged to DefaultValue's constructor.
 */
package unnamed;

public final class TaggedValue2 extends DefaultValue {
    public TaggedValue2(int i, Object obj) {
        super(i, obj);
    }
}
