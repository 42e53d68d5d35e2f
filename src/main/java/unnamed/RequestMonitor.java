package unnamed;

import java.util.ArrayList;
import java.util.List;

/** Keeps the capture requests still in flight; a request leaves the list once it is done. */
public final class RequestMonitor {
    public final List requests = new ArrayList();
}
