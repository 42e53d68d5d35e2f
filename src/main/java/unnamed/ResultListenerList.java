package unnamed;

import java.util.ArrayList;

/** Several session error listeners (ResultListener4) told in list order (ActionDispatcher default). */
public final class ResultListenerList {
    public final ArrayList listeners = new ArrayList();
}
