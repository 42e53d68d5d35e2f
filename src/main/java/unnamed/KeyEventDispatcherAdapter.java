/*
 * Adapts a KeyEventHost to KeyEventSuperDispatcher. Each key event goes to the host's dispatchKey,
 * and its result is returned as the handled flag.
 */
package unnamed;

import android.view.KeyEvent;

public final class KeyEventDispatcherAdapter implements KeyEventSuperDispatcher {
    public final KeyEventHost host;

    public KeyEventDispatcherAdapter(KeyEventHost keyEventHost) {
        this.host = keyEventHost;
    }

    @Override
    public final boolean superDispatchKeyEvent(KeyEvent keyEvent) {
        return this.host.dispatchKey(keyEvent);
    }
}
