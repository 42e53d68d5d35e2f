/*
 * Map key pairing a MessageSchema, compared by reference, with an int index; two keys are equal
 * only for the same schema object and the same index.
 */
package unnamed;

public final class IdentityKey {
    public final Object key;
    public final int index;

    public IdentityKey(MessageSchema messageSchema, int index) {
        this.key = messageSchema;
        this.index = index;
    }

    @Override
    public final boolean equals(Object obj) {
        if (!(obj instanceof IdentityKey)) {
            return false;
        }
        IdentityKey identityKey = (IdentityKey) obj;
        return this.key == identityKey.key && this.index == identityKey.index;
    }

    @Override
    public final int hashCode() {
        // identityHashCode agrees with the == test in equals.
        return (System.identityHashCode(this.key) * 65535) + this.index;
    }
}
