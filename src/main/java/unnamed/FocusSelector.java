/*
 * Kotlin lambda that routes back-gesture events to callbacks held by a BackCallbackHelper2. Mode 0
 * handles the start of a gesture: it picks the most recently added enabled callback, saves it in
 * the helper's pendingCallback and calls onStarted. Any other mode forwards progress to
 * onProgressed on that saved callback, or, when none is saved, on the enabled callback found by
 * the same search. Both modes return Unit.
 */
package unnamed;

import kotlin.jvm.internal.Lambda;

import kotlin.Unit;

import java.util.ListIterator;

public final class FocusSelector extends Lambda<Object> implements Invocable {
    public final int mode;
    public final BackCallbackHelper2 helper;

    public FocusSelector(BackCallbackHelper2 backCallbackHelper2, int i) {
        super(1);
        this.mode = i;
        this.helper = backCallbackHelper2;
    }

    @Override
    public final Object invoke(Object obj) {
        Object obj2 = null;
        Unit unitResult = Unit.INSTANCE;
        switch (this.mode) {
            case 0:
                BackGestureEvent backEvent = (BackGestureEvent) obj;
                ListDeque callbacks = this.helper.callbacks;
                // Iterating backward from the end makes the last enabled entry win: for [A
                // enabled, B enabled, C disabled], B is chosen.
                ListIterator listIterator = callbacks.listIterator(callbacks.getSize());
                while (true) {
                    if (!listIterator.hasPrevious()) {
                        break;
                    }
                    Object previous = listIterator.previous();
                    if (((BackCallbackEntry) previous).enabled) {
                        obj2 = previous;
                        break;
                    }
                }
                BackCallbackEntry callback = (BackCallbackEntry) obj2;
                // Stored even when null, so a gesture with no enabled callback clears any earlier
                // choice.
                this.helper.pendingCallback = callback;
                if (callback != null) {
                    callback.onStarted(backEvent);
                }
                return unitResult;
            default:
                BackGestureEvent backEvent2 = (BackGestureEvent) obj;
                BackCallbackEntry onBackProgressed = this.helper.pendingCallback;
                // The fallback search result is used for this event only and is not saved into
                // pendingCallback.
                if (onBackProgressed == null) {
                    ListDeque callbacks2 = this.helper.callbacks;
                    ListIterator listIterator2 = callbacks2.listIterator(callbacks2.getSize());
                    while (true) {
                        if (!listIterator2.hasPrevious()) {
                            break;
                        }
                        Object previous2 = listIterator2.previous();
                        if (((BackCallbackEntry) previous2).enabled) {
                            obj2 = previous2;
                            break;
                        }
                    }
                    onBackProgressed = (BackCallbackEntry) obj2;
                }
                if (onBackProgressed != null) {
                    onBackProgressed.onProgressed(backEvent2);
                }
                return unitResult;
        }
    }
}
