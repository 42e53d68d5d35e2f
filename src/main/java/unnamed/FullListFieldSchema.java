/*
 * Operates on repeated-field lists stored directly in message objects, reading and writing them by
 * raw field offset through the unsafe accessor. Each list carries an isMutable flag; these methods
 * never change a frozen list in place but write a mutable copy back into the field.
 */
package unnamed;

import java.util.List;

// Handles repeated list fields stored at raw field offsets
public final class FullListFieldSchema extends RepeatedFieldSchema {
    @Override
    public void makeImmutableAt(long fieldOffset, Object message) {
        MutableProtoList list = (MutableProtoList) UnsafeMemory.accessor.getObject(message, fieldOffset);
        ((AbstractProtobufList) list).isMutable = false;
    }

    @Override
    public void mergeListAt(long fieldOffset, Object target, Object source) {
        UnsafeAccessorBase accessor = UnsafeMemory.accessor;
        MutableProtoList targetList = (MutableProtoList) accessor.getObject(target, fieldOffset);
        MutableProtoList sourceList = (MutableProtoList) accessor.getObject(source, fieldOffset);
        int targetSize = targetList.size();
        int sourceSize = sourceList.size();
        // Appends only when both lists have entries; for example 2 target and 3 source items give
        // a copy sized 5 if the target is frozen. With an empty target the field ends up holding
        // the source list object itself, shared rather than copied.
        if (targetSize > 0 && sourceSize > 0) {
            if (!((AbstractProtobufList) targetList).isMutable) {
                targetList = targetList.mutableCopyWithCapacity(targetSize + sourceSize);
            }
            targetList.addAll(sourceList);
        }
        if (targetSize > 0) {
            sourceList = targetList;
        }
        UnsafeMemory.putObject(target, fieldOffset, sourceList);
    }

    @Override
    public List mutableListAt(long fieldOffset, Object message) {
        MutableProtoList list = (MutableProtoList) UnsafeMemory.accessor.getObject(message, fieldOffset);
        if (!((AbstractProtobufList) list).isMutable) {
            int size = list.size();
            // An empty list gets room for 10 entries, otherwise twice its size, so 4 entries give
            // a copy with capacity 8.
            list = list.mutableCopyWithCapacity(size == 0 ? 10 : size * 2);
            UnsafeMemory.putObject(message, fieldOffset, list);
        }
        return list;
    }

    public FullListFieldSchema() {}
}
