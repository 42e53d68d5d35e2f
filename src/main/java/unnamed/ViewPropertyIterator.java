/*
 * Base for helpers that reuse four fields for different jobs: target is read as a ByteBuffer, an
 * ArrayMap2 or a Class depending on the method, and tagKey, index and expectedModCount change
 * meaning with it. The ArrayMap2 methods form an iterator that compares mod counts to detect
 * changes made outside it. setAccessibilityTag stores a per-view value either through the abstract
 * accessors or as a view tag.
 */
package unnamed;

import android.os.Build;
import android.view.View;

import java.nio.ByteBuffer;
import java.util.ConcurrentModificationException;

// Abstract tag-based view property iterator
public abstract class ViewPropertyIterator {
    public Object target;
    public int expectedModCount;
    public int tagKey;
    public int index;

    public abstract Object getTagValue(View view);

    public abstract boolean isValueChanged(Object a, Object b);

    public abstract void setTagValue(View view, Object value);

    // Lazily creates the shared instance
    public ViewPropertyIterator() {
        if (LockObject.instance == null) {
            LockObject.instance = new LockObject(13);
        }
    }

    public ViewPropertyIterator(int tagKey) {}

    public int readShort(int offset) {
        // Reads a short at tagKey plus offset, with expectedModCount acting as the length limit;
        // an offset at or past it yields 0 without touching the buffer.
        if (offset < expectedModCount) {
            return ((ByteBuffer) target).getShort(tagKey + offset);
        }
        return 0;
    }

    public void checkForComodification() {
        if (((ArrayMap2) target).modCount != expectedModCount) {
            throw new ConcurrentModificationException();
        }
    }

    public void advanceToValid() {
        int pos = this.index;
        ArrayMap2 target = (ArrayMap2) this.target;
        // Skips slots whose presence entry is negative, leaving index on the next occupied slot,
        // or at length when none remain.
        while (pos < target.length && target.presenceArray[pos] < 0) {
            pos++;
            this.index = pos;
        }
    }

    public void setAccessibilityTag(View view, Object value) {
        // On a platform level at or above tagKey the abstract setter does the work; otherwise the
        // value lives in the view tag at index and counts only if it is an instance of the Class
        // in target.
        if (Build.VERSION.SDK_INT >= tagKey) {
            setTagValue(view, value);
            return;
        }
        Object current = Build.VERSION.SDK_INT >= tagKey
                ? getTagValue(view)
                : ((Class) target).isInstance(view.getTag(index)) ? view.getTag(index) : null;
        // Only on a real change is an accessibility delegate installed, wrapping an existing
        // platform delegate or reusing an adapter's compat delegate, before the tag is set and the
        // change is announced.
        if (isValueChanged(current, value)) {
            View.AccessibilityDelegate parentDelegate = ViewAccessibility.getAccessibilityDelegate(view);
            AccessibilityDelegateBase base = null;
            if (parentDelegate != null) {
                base = parentDelegate instanceof AccessibilityDelegateAdapter
                        ? ((AccessibilityDelegateAdapter) parentDelegate).compat
                        : new AccessibilityDelegateBase(parentDelegate);
            }
            if (base == null) {
                base = new AccessibilityDelegateBase();
            }
            ViewAccessibility.setAccessibilityDelegate(view, base);
            view.setTag(index, value);
            ViewAccessibility.notifyAccessibilityStateChanged(view, expectedModCount);
        }
    }

    public boolean hasNext() {
        return index < ((ArrayMap2) target).length;
    }

    public void remove() {
        ArrayMap2 target = (ArrayMap2) this.target;
        checkForComodification();
        // tagKey holds the slot of the last returned entry, or -1; resetting it blocks a second
        // remove, and refreshing expectedModCount keeps this iterator's own removal from counting
        // as concurrent modification.
        if (tagKey != -1) {
            target.checkIsMutable();
            target.removeEntryAt(tagKey);
            tagKey = -1;
            expectedModCount = target.modCount;
            return;
        }
        Checks.illegalState("Call next() before removing element from the iterator.");
    }
}
