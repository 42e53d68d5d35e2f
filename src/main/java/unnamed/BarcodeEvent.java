package unnamed;

import java.util.EventObject;

/** A code read by the EDA scanner; bounds is null when the service sends none. */
public final class BarcodeEvent extends EventObject {
    public final String data;
    public final String bounds;

    public BarcodeEvent(ScannerOwner source, String data, String bounds) {
        super(source);
        this.data = data;
        this.bounds = bounds;
    }
}
