package unnamed;

import android.database.SQLException;

import java.io.IOException;

/**
 * Sorts exceptions for the messages shown to the user; the whole cause chain is looked at.
 */
public abstract class ErrorClassifier {

    /** A database (SQLite) failure. */
    public static boolean isSqliteError(Throwable error) {
        for (Throwable t = error; t != null; t = t.getCause() == t ? null : t.getCause())
            if (t instanceof SQLException)
                return true;
        return false;
    }

    /** A known connection failure (network I/O), shown with a fixed message. */
    public static boolean isRecognized(Throwable error) {
        for (Throwable t = error; t != null; t = t.getCause() == t ? null : t.getCause())
            if (t instanceof IOException)
                return true;
        return false;
    }
}
