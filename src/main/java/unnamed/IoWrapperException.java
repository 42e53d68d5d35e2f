/*
 * An IOException subtype carrying a message and optionally a cause.
 */
package unnamed;

import java.io.IOException;

public class IoWrapperException extends IOException {
    public IoWrapperException(String message) {
        super(message);
    }

    public IoWrapperException(String message, Throwable cause) {
        super(message, cause);
    }
}
