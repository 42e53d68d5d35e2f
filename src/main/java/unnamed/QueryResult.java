/*
 * Gives ResultCursor access over an Android Cursor. next steps rowIndex forward with
 * moveToPosition, current and getRow convert the row the cursor sits on, and close releases the
 * cursor. Only columns named in typeMap reach the ValueMap.
 */
package unnamed;

import android.database.Cursor;

import java.math.BigDecimal;
import java.util.HashMap;
import pl.com.galnolix.android.inventapp.R;

/**
 * Copies rows of an Android Cursor into ValueMap objects, converting each column by its entry in
 * typeMap.
 */
public final class QueryResult implements ResultCursor {

    public final Cursor cursor;
    /**
     * The position the next call to next moves to, starting at row 0.
     */
    public int rowIndex = 0;
    public final HashMap typeMap;

    public QueryResult(Cursor cursor, HashMap typeMap) {
        this.cursor = cursor;
        this.typeMap = typeMap;
    }

    @Override
    public final void close() {
        cursor.close();
    }

    @Override
    public final boolean next() {
        // Once past the last row moveToPosition fails and rowIndex stays put, so further calls
        // keep returning false.
        boolean moved = cursor.moveToPosition(rowIndex);
        if (moved) rowIndex++;

        return moved;
    }

    /** The current row, as ResultCursor gives it; readRow with the conversion error unchecked. */
    @Override
    public final ValueMap current() {
        try {
            return readRow();
        } catch (DataException3 e) {
            throw new IllegalStateException(e.getMessage(), e);
        }
    }

    public final ValueMap readRow() throws DataException3 {
        ValueMap row = new ValueMap();
        for (int col = 0; col < cursor.getColumnCount(); ++col) {
            String colName = cursor.getColumnName(col);
            // Columns with no entry in typeMap are skipped entirely.
            FieldType fieldType = (FieldType) this.typeMap.get(colName);
            if (fieldType != null) {
                switch (fieldType) {
                    case INTEGER:
                        row.putInteger(cursor.getInt(col), colName);
                        break;
                    case BIGDECIMAL:
                        // Going through Double.toString keeps the short decimal text, so 0.1
                        // becomes 0.1 rather than the long binary expansion that new
                        // BigDecimal(0.1) would give.
                        row.putDecimal(colName, new BigDecimal(Double.toString(cursor.getDouble(col))));
                        break;
                    case STRING:
                        row.putString(colName, cursor.getString(col));
                        break;
                    case DATE:
                        try {
                            String _dtStr_ = cursor.getString(col);
                            // A null column string is stored as a null date; an unparsable one
                            // becomes DataException3 naming the column.
                            row.putDate(colName, (_dtStr_ == null) ? null :
                                    QueryRunner.parseDate(_dtStr_).calendar.getTime());
                        } catch (java.text.ParseException e) {
                            throw new DataException3(InventApp.app.getApplicationContext().getString(R.string.error_invalid_date_in_column) + " " + colName, e);
                        }
                        break;
                    case BOOLEAN:
                        // Any non-zero integer counts as true, so both 1 and -1 give true.
                        row.putBoolean(colName, cursor.getInt(col) != 0);
                        break;
                    default:
                        row.putString(cursor.getColumnName(col), cursor.getString(col));
                        break;
                    case IDENTIFIER: {
                        // Stores the column both as an IntWrapper identifier and as its string
                        // text, each under the column name.
                        row.putIdentifier(colName, new IntWrapper(cursor.getInt(col)));
                        row.putString(cursor.getColumnName(col), cursor.getString(col));
                        break;
                    }
                }
            }
        }
        return row;
    }

    /**
     * Same result as current, but the DataException3 stays checked instead of becoming
     * IllegalStateException.
     */
    public final ValueMap getRow() throws DataException3 {
        return readRow();
    }
}
