package unnamed;

import androidx.concurrent.futures.AbstractResolvableFuture;

/**
 * Future that a completer sets when its own future is cancelled or dropped; listeners added to it
 * run then.
 */
public final class CallbackHandle extends AbstractResolvableFuture {
    @Override
    public boolean set(Object value) {
        return super.set(value);
    }
}
