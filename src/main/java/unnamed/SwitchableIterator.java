/*
 * An iterator that adapts a source in one of three ways, chosen by the constructor. Over a view
 * tree it yields each view's ViewTag tag, or null, and refuses remove. The no-arg form casts items
 * to String and refuses remove. Over any other iterator it yields Map.Entry values and forwards
 * remove.
 */
package unnamed;

import android.view.View;

import java.util.Iterator;
import java.util.Map;

public final class SwitchableIterator implements Iterator {
    /**
     * The no-arg constructor leaves this null, so it must be assigned before hasNext or next is
     * called.
     */
    public Iterator source;
    public final int kind;

    @Override
    public final boolean hasNext() {
        switch (kind) {
            case 0:
            case 1:
            default:
                return source.hasNext();
        }
    }

    @Override
    public final Object next() {
        switch (kind) {
            case 0: {
                View nextView = (View) source.next();
                Object tag = nextView.getTag(2131363327);
                // A view whose tag is missing or not a ViewTag yields null rather than being
                // skipped.
                return tag instanceof ViewTag ? (ViewTag) tag : null;
            }
            case 1: {
                return (String) source.next();
            }
            default:
                return ((Map.Entry) source.next()).getValue();
        }
    }

    @Override
    public final void remove() {
        switch (kind) {
            case 0:
                throw new UnsupportedOperationException("Operation is not supported for read-only collection");
            case 1:
                throw new UnsupportedOperationException();
            default:
                source.remove();
                return;
        }
    }

    public SwitchableIterator(Iterator delegate) {
        this.kind = 2;
        // The getClass call throws NullPointerException right away for a null delegate.
        delegate.getClass();
        this.source = delegate;
    }

    public SwitchableIterator() {
        this.kind = 1;
    }

    public SwitchableIterator(StaticViewTree viewGroup) {
        this.kind = 0;
        StaticViewTree root = (StaticViewTree) viewGroup.root;
        this.source = new ViewTreeIterator(root);
    }
}
