package unnamed;

import java.util.EventObject;

/** A trigger press or release of the EDA scanner. The source is the JSON-RPC method name. */
public final class TriggerEvent extends EventObject {
    public TriggerEvent(String method) {
        super(method);
    }
}
