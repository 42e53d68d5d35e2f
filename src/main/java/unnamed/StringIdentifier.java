package unnamed;

import java.util.Arrays;

/** Record identifier made of text (TUdrIdForString in the serialized form). */
public final class StringIdentifier implements Identifier {
    public final char[] data;

    public StringIdentifier(String value) {
        this.data = value.toCharArray();
    }

    @Override
    public Identifier copy() {
        return new StringIdentifier(new String(this.data));
    }

    @Override
    public boolean isEmpty() {
        // Like the int identifiers, a text identifier is never empty, even for "".
        return false;
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof StringIdentifier && Arrays.equals(((StringIdentifier) o).data, this.data);
    }

    @Override
    public int hashCode() {
        return Arrays.hashCode(this.data);
    }

    @Override
    public String toString() {
        return new String(this.data);
    }
}
