/*
 * Unchecked exception with a message whose getCause reports the public IOException field, which
 * stays null until someone assigns it.
 */
package unnamed;

import java.io.IOException;

public final class WrappedIOException extends RuntimeException {
    public IOException cause;

    public WrappedIOException(String str) {
        super(str);
    }

    @Override
    public final Throwable getCause() {
        return this.cause;
    }
}
