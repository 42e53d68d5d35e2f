/*
 * Read-only list over an enum array that relies on each constant sitting at the index equal to its
 * ordinal. contains, indexOf and lastIndexOf read only the slot at the argument's ordinal and
 * compare by identity. That makes them constant time, but they miss a constant stored at any other
 * index. get bounds-checks and reports a bad index through Checks.outOfBounds.
 */
package unnamed;

import java.io.Serializable;

public final class EnumList extends ImmutableListBase implements ExtendedList, Serializable {
    public final Enum[] items;

    public EnumList(Enum[] enumArr) {
        super(0);
        // getClass() throws NullPointerException on a null array, so construction fails there.
        enumArr.getClass();
        this.items = enumArr;
    }

    @Override
    public final int getSize() {
        return items.length;
    }

    @Override
    public final boolean contains(Object obj) {
        if (!(obj instanceof Enum)) {
            return false;
        }
        Enum element = (Enum) obj;
        int ordinal = element.ordinal();
        Enum<?>[] enumArr = this.items;
        enumArr.getClass();
        // Example: with items {A, B} from an enum A, B, contains(B) reads items[1]. A non-enum
        // argument, or an ordinal past the end, gives false.
        return (ordinal >= 0 && ordinal < enumArr.length ? enumArr[ordinal] : null) == element;
    }

    @Override
    public final Object get(int i) {
        Enum<?>[] enumArr = this.items;
        int length = enumArr.length;
        if (i >= 0 && i < length) {
            return enumArr[i];
        }
        Checks.outOfBounds(Strings.join(i, length, "index: ", ", size: "));
        return null;
    }

    @Override
    public final int indexOf(Object obj) {
        if (!(obj instanceof Enum)) {
            return -1;
        }
        Enum element = (Enum) obj;
        int ordinal = element.ordinal();
        Enum<?>[] enumArr = this.items;
        enumArr.getClass();
        return (ordinal >= 0 && ordinal < enumArr.length ? enumArr[ordinal] : null) == element ? ordinal : -1;
    }

    @Override
    public final int lastIndexOf(Object obj) {
        if (!(obj instanceof Enum)) {
            return -1;
        }
        Enum element = (Enum) obj;
        int ordinal = element.ordinal();
        Enum<?>[] enumArr = this.items;
        enumArr.getClass();
        // Gives the same result as indexOf, because only the ordinal slot is examined.
        return (ordinal >= 0 && ordinal < enumArr.length ? enumArr[ordinal] : null) == element ? ordinal : -1;
    }
}
