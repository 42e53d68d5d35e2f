/*
 * Abstract base whose two Object fields serve one of two jobs, depending on the constructor used.
 * Built from a BroadcastHost, host is that host and receiver is a lazily created
 * ScanBroadcastReceiver, which registerReceiver attaches to the host's context with the filter
 * from createFilter. Built from a Context, receiver holds the context and host lazily becomes a
 * SimpleArrayMap that caches one MenuItemWrapperICS per SupportMenuItem.
 */
package unnamed;

import android.content.Context;
import android.content.IntentFilter;
import android.view.MenuItem;

public abstract class BroadcastMenuHelper {

    public Object host;

    public Object receiver;


    /**
     * Does nothing when no receiver is held. An IllegalArgumentException from the context, raised
     * for a receiver it does not have registered, is swallowed.
     */
    public void unregisterReceiver() {
        final ScanBroadcastReceiver receiverValue;
        if ((receiverValue = (ScanBroadcastReceiver) this.receiver) == null) {
            return;
        }
        try {
            ((BroadcastHost) this.host).context.unregisterReceiver(receiverValue);
        }
        catch (final IllegalArgumentException ex) {
            // the receiver was not registered
        }
        // The field is cleared even after that exception, so the next registerReceiver call
        // creates a fresh receiver.
        this.receiver = null;
    }

    /**
     * Plain MenuItems pass through unchanged. A support item maps to the same cached wrapper on
     * every call, so repeated lookups return one instance.
     */
    public MenuItem wrapMenuItem(final MenuItem menuItem) {
        if (!(menuItem instanceof androidx.core.internal.view.SupportMenuItem)) {
            return menuItem;
        }
        final androidx.core.internal.view.SupportMenuItem compatMenuItem = (androidx.core.internal.view.SupportMenuItem) menuItem;
        if (this.host == null) {
            this.host = new androidx.collection.SimpleArrayMap(0);
        }
        MenuItem menuItem2 = (MenuItem) ((androidx.collection.SimpleArrayMap) this.host).get(compatMenuItem);
        if (menuItem2 == null) {
            menuItem2 = new androidx.appcompat.view.menu.MenuItemWrapperICS((Context) this.receiver, compatMenuItem);
            ((androidx.collection.SimpleArrayMap) this.host).put(compatMenuItem, menuItem2);
        }
        return menuItem2;
    }

    public void registerReceiver() {
        // Unregistering first keeps at most one registration of this helper's receiver, and an
        // empty filter leaves it unregistered.
        this.unregisterReceiver();
        final IntentFilter filter = createFilter();
        if (filter.countActions() == 0) {
            return;
        }
        if ((ScanBroadcastReceiver) this.receiver == null) {
            this.receiver = new ScanBroadcastReceiver(0, this);
        }
        ((BroadcastHost) this.host).context.registerReceiver((ScanBroadcastReceiver) this.receiver, filter);
    }

    public BroadcastMenuHelper(final BroadcastHost host) {
        this.host = host;
    }

    public BroadcastMenuHelper(final Context context) {
        this.receiver = context;
    }

    public abstract IntentFilter createFilter();

    public abstract int getPriority();

    public abstract void onReceive();
}
