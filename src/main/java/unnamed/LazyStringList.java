/*
 * List of strings whose slots may hold a String, a ByteString or a byte array. Reads decode raw
 * entries to text. get also writes the decoded String back into the slot when validateUtf8 returns
 * 0. Each mutator calls ensureIsMutable first. Adds, removes and clear bump modCount, while set
 * does not. mutableSubList and mutableCopy produce copies.
 */
package unnamed;

import java.util.Collections;


import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.RandomAccess;

public final class LazyStringList extends AbstractProtobufList implements LazyStringListApi, RandomAccess {
    /**
     * Backing store, held by reference to the ArrayList given to the constructor. Its entries are
     * String, ByteString or byte[].
     */
    public final ArrayList list;

    static {
        new LazyStringList(10).isMutable = false;
    }

    public LazyStringList(int i) {
        this(new ArrayList(i));
    }

    @Override
    public final void add(int i, Object object) {
        // The cast runs before the mutability check, so a non-String argument fails with
        // ClassCastException even on an immutable list.
        String string = (String) object;
        ensureIsMutable();
        this.list.add(i, string);
        this.modCount++;
    }

    @Override
    public final boolean addAll(int i, Collection collection) {
        ensureIsMutable();
        // Another lazy list is added through its asUnmodifiableList view. For this class that view
        // exposes the raw entries, so ByteString and byte[] slots are copied without being
        // decoded.
        if (collection instanceof LazyStringListApi) {
            collection = ((LazyStringListApi) collection).asUnmodifiableList();
        }
        boolean added = this.list.addAll(i, collection);
        // modCount is bumped even when the collection was empty and nothing was added.
        this.modCount++;
        return added;
    }

    @Override
    public final boolean addAll(Collection collection) {
        // Appends by inserting at the current size.
        return this.addAll(this.list.size(), collection);
    }

    @Override
    public final void clear() {
        this.ensureIsMutable();
        this.list.clear();
        ++this.modCount;
    }

    @Override
    public final void addByteString(ByteString byteString) {
        this.ensureIsMutable();
        // Stored raw, and decoded only when read.
        this.list.add(byteString);
        ++this.modCount;
    }

    @Override
    public final MutableProtoList mutableSubList(int n) {
        ArrayList arrayList = this.list;
        // Only a capacity no smaller than the current size is accepted. For size 3 and n 10, the
        // result is a new list with capacity 10 holding the same three entries, raw forms
        // included. The copy is a separate ArrayList, so adding or removing in one does not affect
        // the other. A smaller n goes to ArgumentChecks.fail.
        if (n >= arrayList.size()) {
            arrayList = new ArrayList<String>(n);
            arrayList.addAll(this.list);
            return new LazyStringList(arrayList);
        }
        ArgumentChecks.fail();
        return null;
    }

    @Override
    public final Object get(int i) {
        ArrayList arrayList = this.list;
        Object object = arrayList.get(i);
        if (object instanceof String) {
            return (String) object;
        }
        if (object instanceof ByteString) {
            ByteString byteString = (ByteString) object;
            Charset charset = Charsets.charset;
            String string;
            if (byteString.size() == 0) {
                string = "";
            } else {
                string = new String(byteString.bytes, byteString.getOffsetIntoBytes(), byteString.size(), charset);
            }
            int n = byteString.getOffsetIntoBytes();
            byte[] bytes = byteString.bytes;
            int end = byteString.size() + n;
            // Validation covers exactly the byte window from offset to offset plus size. The
            // write-back skips ensureIsMutable and modCount, so it also happens on an immutable
            // list. While validateUtf8 returns nonzero, the slot stays raw and every get decodes
            // it again.
            if (Utf8Validator.processor.validateUtf8(bytes, n, end) == 0) {
                arrayList.set(i, string);
            }
            return string;
        }
        // A slot that is neither String nor ByteString is treated as a byte array, and any other
        // type fails this cast.
        object = (byte[])object;
        String string = new String((byte[])object, Charsets.charset);
        if (Utf8Validator.processor.validateUtf8((byte[])object, 0, ((byte[])object).length) == 0) {
            arrayList.set(i, string);
        }
        return string;
    }

    @Override
    public final List asUnmodifiableList() {
        return Collections.unmodifiableList(this.list);
    }

    @Override
    public final LazyStringListApi mutableCopy() {
        // A mutable list gets a LazyListCopy, and an immutable one is returned as is.
        if (this.isMutable) {
            return new LazyListCopy((LazyStringList)this);
        }
        return this;
    }

    @Override
    public final Object getRaw(int i) {
        // Returns the slot as stored, without decoding or caching it.
        return this.list.get(i);
    }

    @Override
    public final Object remove(int i) {
        this.ensureIsMutable();
        Object object = this.list.remove(i);
        ++this.modCount;
        // The removed entry is decoded the same way get decodes it, but without validation, since
        // it no longer sits in the list.
        if (object instanceof String) {
            return (String) object;
        }
        if (object instanceof ByteString) {
            ByteString byteString = (ByteString) object;
            Charset charset = Charsets.charset;
            if (byteString.size() == 0) {
                return "";
            }
            return new String(byteString.bytes, byteString.getOffsetIntoBytes(), byteString.size(), charset);
        }
        object = (byte[])object;
        return new String((byte[])object, Charsets.charset);
    }

    @Override
    public final Object set(int i, Object object) {
        Object previous;
        // Only Strings can be stored through set. The previous entry is decoded as in remove and
        // returned. modCount is left alone because the size does not change.
        String string = (String)object;
        this.ensureIsMutable();
        object = this.list.set(i, (Object) string);
        if (object instanceof String) {
            return (String) (object);
        }
        if (object instanceof ByteString) {
            previous = (ByteString)object;
            Charset charset = Charsets.charset;
            if (((ByteString) previous).size() == 0) {
                object = "";
            } else {
                object = new String(((ByteString) previous).bytes, ((ByteString) previous).getOffsetIntoBytes(), ((ByteString) previous).size(), charset);
            }
            return object;
        }
        previous = (byte[])object;
        return new String((byte[])previous, Charsets.charset);
    }

    @Override
    public final int size() {
        return this.list.size();
    }

    /**
     * Wraps the given list directly, so any later change the caller makes to it shows through this
     * list.
     */
    public LazyStringList(ArrayList arrayList) {
        this.list = arrayList;
    }
}
