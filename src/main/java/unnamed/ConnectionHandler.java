/*
 * Handler callback whose meaning depends on kind. Kind 0 treats owner as a ReceiptImporter and may
 * repost a listener reference; any other kind treats owner as a ServiceConnectionManager and
 * handles two message codes against its connections map. Code 0 drops a connection entry that has
 * no callbacks left, unbinding it first if it is bound. Code 1 acts on a connection whose status
 * is still 3 by logging a timeout and reporting a disconnect. Each branch holds the owner's lock
 * while it reads and changes shared state.
 */
package unnamed;

import android.content.ComponentName;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

public final class ConnectionHandler implements Handler.Callback {
    public final int kind;
    public final Object owner;

    public ConnectionHandler(int kind, Object owner) {
        this.kind = kind;
        this.owner = owner;
    }

    /**
     * Handles only message code 0. The reference is reposted with code 2 only if it is still the
     * importer's state or pendingListener, so a stale reference is ignored, yet the message still
     * counts as handled.
     */
    private final boolean dispatchResult(Message message) {
        if (message.what != 0) {
            return false;
        }
        ReceiptImporter importer = (ReceiptImporter) this.owner;
        WeakListenerRef sourceRef = (WeakListenerRef) message.obj;
        synchronized (importer.owner) {
            if ((WeakListenerRef) importer.state == sourceRef
                    || (WeakListenerRef) importer.pendingListener == sourceRef) {
                importer.postMessage(sourceRef, 2);
            }
            return true;
        }
    }

    @Override
    public final boolean handleMessage(Message message) {
        // Returning false for an unknown code lets the Handler know this callback did not consume
        // the message.
        switch (this.kind) {
            case 0:
                return dispatchResult(message);
            default:
                int what = message.what;
                if (what == 0) {
                    synchronized (((ServiceConnectionManager) this.owner).connections) {
                        ComponentKey componentKey = (ComponentKey) message.obj;
                        ServiceConnectionState state = (ServiceConnectionState) ((ServiceConnectionManager) this.owner).connections.get(componentKey);
                        // An entry is removed only when its callback list is empty; a missing
                        // entry or one that still has callbacks is left alone.
                        if (state != null && state.callbacks.isEmpty()) {
                            if (state.bound) {
                                ComponentKey key = state.componentKey;
                                // Pending code 1 messages for this key are removed before
                                // unbinding, so a later timeout message cannot act on a connection
                                // that is being torn down; bound and status are then updated to
                                // match.
                                state.manager.handler.removeMessages(1, key);
                                ServiceConnectionManager manager = state.manager;
                                ServiceBroker broker = manager.unbinder;
                                Context context = manager.context;
                                broker.unbind(context, state);
                                state.bound = false;
                                state.status = 2;
                            }
                            ((ServiceConnectionManager) this.owner).connections.remove(componentKey);
                        }
                    }
                    return true;
                } else if (what != 1) {
                    return false;
                } else {
                    synchronized (((ServiceConnectionManager) this.owner).connections) {
                        ComponentKey componentKey2 = (ComponentKey) message.obj;
                        ServiceConnectionState state2 = (ServiceConnectionState) ((ServiceConnectionManager) this.owner).connections.get(componentKey2);
                        // Only status 3 triggers the timeout path; any other status, or no entry
                        // at all, leaves the message handled with no effect.
                        if (state2 != null && state2.status == 3) {
                            String valueOf = String.valueOf(componentKey2);
                            // An empty key text yields just the prefix. The new Exception is never
                            // thrown; it only attaches a stack trace to the log entry.
                            String concat = valueOf.length() != 0 ? "Timeout waiting for ServiceConnection callback ".concat(valueOf) : new String("Timeout waiting for ServiceConnection callback ");
                            Exception exception = new Exception();
                            Log.e("GmsClientSupervisor", concat, exception);
                            ComponentName componentName = state2.componentName;
                            // Fall back to a placeholder component built from the package name
                            if (componentName == null) {
                                String str = componentKey2.packageName;
                                Preconditions3.checkNotNull(str);
                                componentName = new ComponentName(str, "unknown");
                            }
                            // The disconnect is reported with the stored component name, or with
                            // the fallback built above when none was recorded.
                            state2.onServiceDisconnected(componentName);
                        }
                    }
                    return true;
                }
        }
    }
}
