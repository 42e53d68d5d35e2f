/*
 * Passes each delivered bundle and key unchanged to the wrapped listener; the handler and
 * callbacks given to the constructor are stored but deliver does not use them.
 */
package unnamed;

import android.os.Bundle;

public final class DelegatingBundleListener implements BundleResultListener {
    public final AbstractEventHandler session;
    public final BundleResultListener delegate;
    public final ResultCallbacks callbacks;

    public DelegatingBundleListener(AbstractEventHandler handler, BundleResultListener delegate, ResultCallbacks callbacks) {
        this.session = handler;
        this.delegate = delegate;
        this.callbacks = callbacks;
    }

    @Override
    public final void deliver(Bundle bundle, String key) {
        this.delegate.deliver(bundle, key);
    }
}
