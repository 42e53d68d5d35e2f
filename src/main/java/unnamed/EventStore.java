package unnamed;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Base64;

import java.util.function.Function;

/** SQLite store of transport events (tables transport_contexts, events, event_metadata). */
public final class EventStore {
    public final Object clock;
    public final Object ticks;
    public final EventStoreConfig config;
    public final Object helper;

    public EventStore(Object clock, Object ticks, EventStoreConfig config, Object helper) {
        this.clock = clock;
        this.ticks = ticks;
        this.config = config;
        this.helper = helper;
    }

    /** Runs the handler's apply(database) in one transaction and returns its result. */
    public Object inTransaction(MultiRoleHandler work) {
        SQLiteDatabase database = ((SQLiteOpenHelper) helper).getWritableDatabase();
        database.beginTransaction();
        try {
            Object result = work.apply(database);
            database.setTransactionSuccessful();
            return result;
        } finally {
            database.endTransaction();
        }
    }

    /** Row id of the context, or null when it has none yet. */
    public static Long getContextId(SQLiteDatabase database, TransportContext context) {
        StringBuilder selection = new StringBuilder("backend_name = ? and priority = ?");
        java.util.ArrayList<String> args = new java.util.ArrayList<>();
        args.add(context.backendName);
        args.add(String.valueOf(context.priority));
        if (context.extras != null) {
            selection.append(" and extras = ?");
            args.add(Base64.encodeToString(context.extras, Base64.DEFAULT));
        } else {
            selection.append(" and extras is null");
        }
        Cursor cursor = database.query("transport_contexts", new String[]{"_id"}, selection.toString(),
                args.toArray(new String[0]), null, null, null);
        return (Long) withCursor(cursor, c -> c.moveToNext() ? Long.valueOf(c.getLong(0)) : null);
    }

    /** Applies the reader to the cursor and closes it. */
    public static Object withCursor(Cursor cursor, Function<Cursor, Object> reader) {
        try {
            return reader.apply(cursor);
        } finally {
            cursor.close();
        }
    }

    /** The database of the store, opened for writing. */
    public SQLiteDatabase getDatabase() {
        return ((SQLiteOpenHelper) helper).getWritableDatabase();
    }

    /** Closes the database of the store. */
    public void close() {
        ((SQLiteOpenHelper) helper).close();
    }
}
