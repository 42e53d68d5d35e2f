/*
 * Immutable key made of five integers, a class and two Boolean flags, compared field by field so
 * that equal keys get equal hashes in hash-based collections.
 */
package unnamed;

public final class ValueKey {
    public final int typeId;
    public final int flags;
    public final int width;
    public final int height;
    public final int depth;
    public final Class valueClass;
    public final Boolean nullable;
    public final Boolean optional;

    public ValueKey(
            final int typeId,
            final int flags,
            final int width,
            final int height,
            final int depth,
            final Class valueClass,
            final Boolean nullable
    ) {
        this.typeId = typeId;
        this.flags = flags;
        this.width = width;
        this.height = height;
        this.depth = depth;
        this.valueClass = valueClass;
        this.nullable = nullable;
        // optional has no constructor parameter and is always FALSE, so it never makes two keys
        // differ.
        this.optional = Boolean.FALSE;
    }

    @Override
    public final boolean equals(final Object obj) {
        if (this == obj) {
            return true;
        } else if (null == obj || getClass() != obj.getClass()) {
            return false;
        } else {
            final ValueKey that = (ValueKey)obj;
            // valueClass and nullable must be non-null, or equals throws NullPointerException; the
            // order of the checks does not change the result.
            return this.depth == that.depth
                    && this.typeId == that.typeId
                    && this.flags == that.flags
                    && this.width == that.width
                    && this.height == that.height
                    && this.valueClass.equals(that.valueClass)
                    && this.nullable.equals(that.nullable)
                    && this.optional.equals(that.optional);
        }
    }

    @Override
    public final int hashCode() {
        // Starts from typeId, since Integer.hashCode returns the value itself, and folds in each
        // field as 31 * hash + next, wrapping on overflow. For example, typeId 1 and flags 2 give
        // 31 + 2 = 33 before width is added.
        int hash = Integer.hashCode(typeId);
        hash = 31 * hash + flags;
        hash = 31 * hash + width;
        hash = 31 * hash + height;
        hash = 31 * hash + depth;
        hash = 31 * hash + valueClass.hashCode();
        hash = 31 * hash + nullable.hashCode();
        hash = 31 * hash + optional.hashCode();
        return hash;
    }
}
