/*
 * Shares one WindowLayoutListener per Activity among many callbacks given to the window extensions
 * WindowLayoutComponent. register adds the callback to the Activity's listener, first creating
 * that listener and subscribing it with the component if none exists. unregister finds the
 * Activity from the callback and removes the callback. Once the listener's set is empty, it
 * unsubscribes the listener and forgets the Activity. Both maps are read and changed only while
 * lock is held.
 */
package unnamed;

import android.app.Activity;

import androidx.window.extensions.layout.WindowLayoutComponent;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.locks.ReentrantLock;

public final class WindowLayoutAdapter implements WindowBackend {
    public final WindowLayoutComponent windowLayoutComponent;
    public final ReentrantLock lock;
    /**
     * Maps each Activity to its shared listener. An entry is added when the listener is subscribed
     * and removed when it is unsubscribed.
     */
    public final LinkedHashMap contextAdapters;
    /**
     * Maps each callback to the Activity it was registered for, so unregister can reach the
     * listener from the callback alone.
     */
    public final LinkedHashMap consumerToActivity;

    public WindowLayoutAdapter(WindowLayoutComponent windowLayoutComponent) {
        this.windowLayoutComponent = windowLayoutComponent;
        this.lock = new ReentrantLock();
        this.contextAdapters = new LinkedHashMap<>();
        this.consumerToActivity = new LinkedHashMap<>();
    }

    @Override
    public final void register(Activity context, LayoutExecutor executor, WindowLayoutListenerConsumer callback) {
        LinkedHashMap contextAdapters = this.contextAdapters;
        ReentrantLock lock = this.lock;
        lock.lock();
        try {
            WindowLayoutListener listener = (WindowLayoutListener) contextAdapters.get(context);
            Map consumerToActivity = this.consumerToActivity;
            CoroutineUtils83 added;
            // A null added value sends control to the creation branch below.
            if (listener == null) {
                added = null;
            } else {
                // The listener already exists, so only the callback is added, because the
                // component is already subscribed.
                listener.addListener(callback);
                consumerToActivity.put(callback, context);
                added = CoroutineUtils83.INSTANCE;
            }
            if (added == null) {
                // This is the first callback for this Activity, so the listener is created, stored
                // and then subscribed once.
                WindowLayoutListener newListener = new WindowLayoutListener(context);
                contextAdapters.put(context, newListener);
                consumerToActivity.put(callback, context);
                newListener.addListener(callback);
                this.windowLayoutComponent.addWindowLayoutInfoListener(context, newListener);
            }
        } finally {
            lock.unlock();
        }
    }

    @Override
    public final void unregister(Consumer2 callback) {
        // getClass() rejects a null callback with NullPointerException before the lock is taken.
        callback.getClass();
        ReentrantLock lock = this.lock;
        lock.lock();
        try {
            Activity activity = (Activity) this.consumerToActivity.get(callback);
            // An unknown callback returns without any change.
            if (activity == null) {
                return;
            }
            WindowLayoutListener listener = (WindowLayoutListener) this.contextAdapters.get(activity);
            if (listener == null) {
                return;
            }
            Set listeners = listener.listeners;
            ReentrantLock listenerLock = listener.lock;
            // The listener's own lock guards its callback set, nested inside this adapter's lock.
            listenerLock.lock();
            try {
                listeners.remove(callback);
            } finally {
                listenerLock.unlock();
            }
            this.consumerToActivity.remove(callback);
            // When the last callback is gone, the listener is unsubscribed and the Activity
            // dropped, so a later register starts fresh.
            if (listeners.isEmpty()) {
                this.windowLayoutComponent.removeWindowLayoutInfoListener(listener);
                this.contextAdapters.remove(activity);
            }
        } finally {
            lock.unlock();
        }
    }
}
