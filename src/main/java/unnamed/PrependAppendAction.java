/*
 * Two-argument function that offers the held value to a prepend holder and an append holder. For
 * each holder, if MergeUtil.shouldReplace allows it for that mode, the value becomes current and
 * the holder's observer is notified.
 */
package unnamed;

import kotlin.jvm.internal.Lambda;

import kotlin.jvm.functions.Function2;

import kotlin.Unit;

public final class PrependAppendAction extends Lambda<Object> implements Function2<Object, Object, Object>
{
    public final ValueHolder value;
    
    public PrependAppendAction(final ValueHolder value) {
        super(2);
        this.value = value;
    }
    
    @Override
    public final Object invoke(final Object o, final Object o2) {
        final PairHolder prepend = (PairHolder)o;
        final PairHolder append = (PairHolder)o2;
        // These calls throw NullPointerException on a null holder before any state changes.
        prepend.getClass();
        append.getClass();
        if (MergeUtil.shouldReplace(this.value, prepend.current, MergeMode.PREPEND)) {
            prepend.current = this.value;
            // The observer is called only after current has been updated, so it sees the new value
            // in place.
            prepend.observer.update(this.value);
        }
        if (MergeUtil.shouldReplace(this.value, append.current, MergeMode.APPEND)) {
            append.current = this.value;
            append.observer.update(this.value);
        }
        return Unit.INSTANCE;
    }
}
