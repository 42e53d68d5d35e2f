/*
 * List of kind 29 filled from a query result or an existing row list, or an empty list of any
 * given kind that append adds to.
 */
package unnamed;

import java.util.ArrayList;
import java.util.logging.Level;
import pl.com.galnolix.android.inventapp.R;

public final class RecordList extends ServiceWrapper {
	public RecordList(final QueryResult query) throws DataException3 {
        super(29);
        // A row that fails to decode is logged with its record id and skipped, so the list can
        // hold fewer rows than the query returned.
        while(query.next()) {
            try {
                addItem(new DocumentListRow(query.readRow()));
            } catch (final RecordDecodeException ex) {
                InventApp.logger.logError(Level.SEVERE,
                        InventApp.app.getApplicationContext().getString(R.string.error_read_record,
                        ex.recordId) + " " + ex.getMessage(), ex);
            }
        }
    }

    public RecordList(final ArrayList<DocumentListRow> list) {
        super(29);
        for (final DocumentListRow item : list) {
            this.addItem(item);
        }
    }

    /** An empty list (kind 29) that records are appended to. */
    public RecordList(final int kind) {
        super(kind);
    }

    public final void append(final Object record) {
        addItem(record);
    }
}
