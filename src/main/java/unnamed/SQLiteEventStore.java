package unnamed;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.io.Closeable;
import java.util.function.Function;

/**
 * The SQLite store of transport events as its users see it: its clock, its limits (config), the
 * database and the row reader; closing it closes the database.
 */
public class SQLiteEventStore implements Closeable {
    /** The encoding of events stored without one (datatransport's "proto"). */
    public static final EncodingName DEFAULT_ENCODING = new EncodingName("proto");

    public final TimeSource clock;
    public final EventStoreConfig config;
    public final SQLiteOpenHelper helper;

    public SQLiteEventStore(TimeSource clock, EventStoreConfig config, SQLiteOpenHelper helper) {
        this.clock = clock;
        this.config = config;
        this.helper = helper;
    }

    public SQLiteDatabase getDatabase() {
        return this.helper.getWritableDatabase();
    }

    @Override
    public void close() {
        this.helper.close();
    }

    /** Applies the reader to the cursor and closes it. */
    public static Object readRows(Cursor cursor, Function<Cursor, Object> reader) {
        try {
            return reader.apply(cursor);
        } finally {
            cursor.close();
        }
    }
}
