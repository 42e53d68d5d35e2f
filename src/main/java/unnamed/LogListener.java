package unnamed;

import java.util.logging.Level;

/** Told of each severe message written to the log. */
public interface LogListener {
    void onLog(Level level, String message, Throwable error);
}
