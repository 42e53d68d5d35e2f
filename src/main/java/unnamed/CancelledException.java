package unnamed;

import java.util.concurrent.CancellationException;

/** A cancellation passed on to a future's completer, with the cancellation that caused it. */
public final class CancelledException extends CancellationException {
    public CancelledException(String message, Throwable cause) {
        super(message);
        initCause(cause);
    }
}
