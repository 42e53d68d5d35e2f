package unnamed;

import java.util.logging.Level;

public interface Logger2 {

    void logError(Level level, String message, Throwable exception);

    void logMessage(Level level, String message);

}
