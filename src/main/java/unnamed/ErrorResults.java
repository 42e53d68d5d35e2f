/*
 * Wraps an exception in an error DocumentItem: code 3 with the internal SQLite description when
 * the classifier flags it, otherwise code 2 with the unexpected-error description.
 */
package unnamed;

import pl.com.galnolix.android.inventapp.R;

public abstract class ErrorResults {
    public static DocumentItem fromException(Exception exc) {
        return ErrorClassifier.isSqliteError(exc) ? new DocumentItem(3, R.string.errorDescriptionInternalSQLite, 0, exc.getMessage(), exc) : new DocumentItem(2, R.string.errorDescriptionUnexpected, 0, exc.getMessage(), exc);
    }
}
