/*
 * Holds a final payload object and an int count, passing the tag id to TaggedBase.
 */
package unnamed;

public final class ItemWithTag extends TaggedBase {
    public final Object payload;
    public final int count;

    public ItemWithTag(Object obj, int i, int tagId) {
        super(tagId);
        this.payload = obj;
        this.count = i;
    }
}
