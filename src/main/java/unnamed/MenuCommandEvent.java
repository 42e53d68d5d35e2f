package unnamed;

import java.util.EventObject;

/** A menu command response of the EDA service. The source is the JSON-RPC method name. */
public final class MenuCommandEvent extends EventObject {
    public MenuCommandEvent(String method) {
        super(method);
    }
}
