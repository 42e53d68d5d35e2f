/*
 * Receives window layout updates, converts each for the activity with LayoutInfoConverter, keeps
 * the latest, and passes it to every registered listener in registration order. addListener first
 * replays the stored layout, if any, so a late listener need not wait for the next update. Both
 * methods hold the same lock, so no update can slip in between a replay and its registration, and
 * listeners are called while the lock is held.
 */
package unnamed;

import android.app.Activity;

import androidx.window.extensions.layout.WindowLayoutInfo;

import java.util.Iterator;
import java.util.LinkedHashSet;
import java.util.concurrent.locks.ReentrantLock;
import java.util.function.Consumer;

public final class WindowLayoutListener implements Consumer<WindowLayoutInfo> {
    public final LinkedHashSet listeners;
    public final ReentrantLock lock;
    public final Activity activity;
    public LayoutState layoutInfo;

    public WindowLayoutListener(Activity activity) {
        super();
        this.activity = activity;
        lock = new ReentrantLock();
        listeners = new LinkedHashSet<>();
    }

    public final void addListener(LayoutChangeCallback listener) {
        ReentrantLock reentrantLock = lock;
        reentrantLock.lock();
        try {
            LayoutState windowLayoutInfo = layoutInfo;
            if (!(windowLayoutInfo == null)) {
                listener.accept(windowLayoutInfo);
            }
            listeners.add(listener);
        }
        finally {
            reentrantLock.unlock();
        }
    }

    @Override
    public void accept(WindowLayoutInfo value) {
        ReentrantLock lock = this.lock;
        lock.lock();
        try {
            layoutInfo = LayoutInfoConverter.convert(activity, value);
            Iterator iterator = listeners.iterator();
            while (iterator.hasNext()) {
                ValueConsumer listener = (ValueConsumer) iterator.next();
                listener.accept(layoutInfo);
            }
        }
        finally {
            lock.unlock();
        }
    }

    @Override
    public Consumer andThen(Consumer after) {
        // Delegates to the default Consumer composition.
        return Consumer.super.andThen(after);
    }
}
