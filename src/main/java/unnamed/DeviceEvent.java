package unnamed;

import java.util.EventObject;

/** A scanner device status event of the EDA service. The source is the JSON-RPC method name. */
public final class DeviceEvent extends EventObject {
    public DeviceEvent(String method) {
        super(method);
    }
}
