/*
 * Registry of window layout listeners per activity, backed by an optional layout component.
 * Without a component, addListener delivers empty layout info at once and stores nothing.
 * Otherwise it stores a ListenerEntry. The first entry for an activity registers that activity
 * with the component, and later entries get the last info already seen. removeListener drops a
 * consumer's entries and unregisters each activity left with none. Both paths run under one static
 * lock.
 */
package unnamed;

import android.app.Activity;
import android.os.IBinder;
import android.view.Window;
import android.view.WindowManager;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.locks.ReentrantLock;

public final class WindowLayoutCallbackRegistry implements LayoutCallback {
    public static volatile WindowLayoutCallbackRegistry instance;
    /**
     * Static, so add and remove calls are serialized across every instance of the registry.
     */
    public static final ReentrantLock lock = new ReentrantLock();
    public final LayoutComponent layoutComponent;
    public final CopyOnWriteArrayList listeners;

    public WindowLayoutCallbackRegistry(androidx.window.layout.a component) {
        this.layoutComponent = component;
        this.listeners = new CopyOnWriteArrayList();
        // The registry's callback is registered with the component only when one exists; with
        // null, addListener never stores entries.
        if (component != null) {
            component.d(new ServiceWrapper(24, this));
        }
    }

    @Override
    public final void addListener(Activity activity, DirectExecutor executor, InfoConsumer callback) {
        LayoutComponent layoutComponent2;
        ReentrantLock reentrantLock = lock;
        reentrantLock.lock();
        try {
            layoutComponent2 = this.layoutComponent;
            if (layoutComponent2 == null) {
                // Delivered synchronously on the calling thread without using the executor, and
                // the callback is not kept.
                callback.accept(new LayoutInfo(Defaults.EMPTY));
                return;
            }
            CopyOnWriteArrayList copyOnWriteArrayList = this.listeners;
            boolean z = false;
            // Checks whether this activity already has an entry; that decides between replaying
            // info and registering with the component.
            if (copyOnWriteArrayList == null || !copyOnWriteArrayList.isEmpty()) {
                Iterator<Object> it = copyOnWriteArrayList.iterator();
                while (it.hasNext()) {
                    if (((ListenerEntry) it.next()).activity.equals(activity)) {
                        z = true;
                        break;
                    }
                }
            }
            ListenerEntry listenerEntry = new ListenerEntry(activity, executor, callback);
            // The new entry is added before the lookup below, but that lookup stops at the first
            // match, which is an older entry whenever z is true.
            copyOnWriteArrayList.add(listenerEntry);
            IBinder binder = null;
            LayoutInfo layoutInfo = null;
            if (z) {
                Object match = null;
                Iterator<Object> it2 = copyOnWriteArrayList.iterator();
                while (true) {
                    if (it2.hasNext()) {
                        Object next = it2.next();
                        if (activity.equals(((ListenerEntry) next).activity)) {
                            match = next;
                            break;
                        }
                    } else {
                        break;
                    }
                }
                ListenerEntry listenerEntry2 = (ListenerEntry) match;
                if (listenerEntry2 != null) {
                    layoutInfo = listenerEntry2.lastInfo;
                }
                // Replays only if the earlier entry has already received info; otherwise nothing
                // is delivered now.
                if (layoutInfo != null) {
                    listenerEntry.lastInfo = layoutInfo;
                    listenerEntry.consumer.accept(layoutInfo);
                }
            } else {
                androidx.window.layout.a extension = (androidx.window.layout.a) layoutComponent2;
                Window window = activity.getWindow();
                if (window != null) {
                    WindowManager.LayoutParams attributes = window.getAttributes();
                    if (attributes != null) {
                        // The window's layout params token identifies the window when the activity
                        // is registered with the component.
                        binder = attributes.token;
                    }
                }
                // Without a window token yet, register once the decor view is attached.
                if (binder != null) {
                    extension.c(binder, activity);
                } else {
                    WindowAttachListener attachListener = new WindowAttachListener(extension, activity);
                    activity.getWindow().getDecorView().addOnAttachStateChangeListener(attachListener);
                }
            }
        } finally {
            reentrantLock.unlock();
        }
    }

    @Override
    public final void removeListener(Consumer2 consumer) {
        lock.lock();
        try {
            if (this.layoutComponent != null) {
                ArrayList<ListenerEntry> arrayList = new ArrayList<>();
                Iterator<ListenerEntry> it = this.listeners.iterator();
                while (it.hasNext()) {
                    ListenerEntry next = it.next();
                    if (next.consumer == consumer) {
                        arrayList.add(next);
                    }
                }
                // Removal comes first, so the checks below see only the entries that survive.
                this.listeners.removeAll(arrayList);
                for (ListenerEntry listenerEntry : arrayList) {
                    Activity activity = listenerEntry.activity;
                    boolean z = false;
                    CopyOnWriteArrayList copyOnWriteArrayList = this.listeners;
                    if (copyOnWriteArrayList == null || !copyOnWriteArrayList.isEmpty()) {
                        Iterator<Object> it2 = copyOnWriteArrayList.iterator();
                        while (true) {
                            if (!it2.hasNext()) {
                                break;
                            } else if (((ListenerEntry) it2.next()).activity.equals(activity)) {
                                z = true;
                                break;
                            }
                        }
                    }
                    // Unregisters only when no entry for the activity remains; for example, with
                    // two consumers on one activity, removing one keeps it registered.
                    if (!z) {
                        LayoutComponent layoutComponent2 = this.layoutComponent;
                        if (layoutComponent2 != null) {
                            ((androidx.window.layout.a) layoutComponent2).b(activity);
                        }
                    }
                }
            }
        } finally {
            lock.unlock();
        }
    }
}
