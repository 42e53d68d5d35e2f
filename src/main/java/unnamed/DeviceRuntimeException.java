/*
 * An unchecked Android runtime exception that carries only a message string.
 */
package unnamed;

import android.util.AndroidRuntimeException;

public final class DeviceRuntimeException extends AndroidRuntimeException {
    public DeviceRuntimeException(String str) {
        super(str);
    }
}
