/*
 * A field-less key shared through INSTANCE; equals accepts itself, rejects non-NullKey objects and
 * otherwise depends on EqualityHelper null comparisons, and hashCode hashes a constant array.
 */
package unnamed;

import java.util.Arrays;

public final class NullKey implements Key {

    public static final NullKey INSTANCE = new NullKey();

    @Override
    public final boolean equals(Object obj) {
        if (obj == this) {
            return true;
        }
        if (!(obj instanceof NullKey)) {
            return false;
        }
        return EqualityHelper.equal(null, null) && EqualityHelper.equal(null, null) && EqualityHelper.equal(null, null) && EqualityHelper.equal(null, null) && EqualityHelper.equal(null, null);
    }

    @Override
    public final int hashCode() {
        return Arrays.hashCode(new Object[]{Boolean.FALSE, Boolean.FALSE, null, Boolean.FALSE, Boolean.FALSE, null, null, null, null});
    }
}
