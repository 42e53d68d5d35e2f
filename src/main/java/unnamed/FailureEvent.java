package unnamed;

import java.util.EventObject;

/** A failed read of the EDA scanner. */
public final class FailureEvent extends EventObject {
    public FailureEvent(ScannerOwner source) {
        super(source);
    }
}
