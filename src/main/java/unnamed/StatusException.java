/*
 * Carries a Play services Status, passing it unchanged to StatusBase.
 */
package unnamed;

import com.google.android.gms.common.api.Status;

public final class StatusException extends StatusBase {
    public StatusException(Status status) {
        super(status);
    }
}
