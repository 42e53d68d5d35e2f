package unnamed;

import java.util.concurrent.Executor;

/** A state that listeners can watch: each is told the current value, then every change, on its executor. */
public interface ListenerSource {
    void addListener(Executor executor, Listener listener);

    void removeListener(Listener listener);
}
