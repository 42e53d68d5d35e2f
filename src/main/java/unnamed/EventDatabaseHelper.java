/*
 * SQLiteOpenHelper calls onConfigure on each open, then onCreate, onUpgrade or onDowngrade as the
 * stored version requires. Each of these paths replays the MIGRATIONS steps in order through
 * migrate. A new database runs every step up to schemaVersion, and an upgrade runs only the steps
 * after the old version. A downgrade drops all four tables, children before the tables they
 * reference, and rebuilds from version 0, so stored events are lost.
 */
package unnamed;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.util.Arrays;
import java.util.List;

/**
 * Opens the database of EventStore (tables transport_contexts, events, event_metadata,
 * event_payloads) and creates or upgrades its schema. MIGRATIONS holds the statements that take
 * the schema from version i to i + 1 at index i - 1.
 */
public final class EventDatabaseHelper extends SQLiteOpenHelper {
    static final String CREATE_CONTEXTS = "CREATE TABLE transport_contexts (_id INTEGER PRIMARY KEY, backend_name TEXT NOT NULL, priority INTEGER NOT NULL, next_request_ms INTEGER NOT NULL)";
    static final String CREATE_EVENTS = "CREATE TABLE events (_id INTEGER PRIMARY KEY, context_id INTEGER NOT NULL, transport_name TEXT NOT NULL, timestamp_ms INTEGER NOT NULL, uptime_ms INTEGER NOT NULL, payload BLOB NOT NULL, code INTEGER, num_attempts INTEGER NOT NULL, FOREIGN KEY (context_id) REFERENCES transport_contexts(_id) ON DELETE CASCADE)";
    static final String CREATE_METADATA = "CREATE TABLE event_metadata (_id INTEGER PRIMARY KEY, event_id INTEGER NOT NULL, name TEXT NOT NULL, value TEXT NOT NULL, FOREIGN KEY (event_id) REFERENCES events(_id) ON DELETE CASCADE)";

    /**
     * Example: an upgrade from 2 to 4 runs index 2 (the payload_encoding column), then index 3
     * (the inline column and the event_payloads table). Step 2 drops and recreates the unique
     * index so that extras becomes part of the key.
     */
    public static final List<String[]> MIGRATIONS = Arrays.asList(
            new String[] {CREATE_CONTEXTS, CREATE_EVENTS, CREATE_METADATA,
                    "CREATE INDEX events_backend_id on events(context_id)",
                    "CREATE UNIQUE INDEX contexts_backend_priority on transport_contexts(backend_name, priority)"},
            new String[] {"ALTER TABLE transport_contexts ADD COLUMN extras BLOB",
                    "DROP INDEX contexts_backend_priority",
                    "CREATE UNIQUE INDEX contexts_backend_priority_extras on transport_contexts(backend_name, priority, extras)"},
            new String[] {"ALTER TABLE events ADD COLUMN payload_encoding TEXT"},
            new String[] {"ALTER TABLE events ADD COLUMN inline BOOLEAN NOT NULL DEFAULT 1",
                    "CREATE TABLE event_payloads (sequence_num INTEGER NOT NULL, event_id INTEGER NOT NULL, bytes BLOB NOT NULL, FOREIGN KEY (event_id) REFERENCES events(_id) ON DELETE CASCADE, PRIMARY KEY (sequence_num, event_id))"});

    public final int schemaVersion;

    public EventDatabaseHelper(int schemaVersion, Context context, String name) {
        super(context, name, null, schemaVersion);
        this.schemaVersion = schemaVersion;
    }

    @Override
    public void onConfigure(SQLiteDatabase db) {
        // SQLite leaves foreign keys off by default. Turning them on here makes ON DELETE CASCADE
        // remove an event's metadata and payload rows along with it.
        db.setForeignKeyConstraintsEnabled(true);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        migrate(db, 0, schemaVersion);
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        migrate(db, oldVersion, newVersion);
    }

    @Override
    public void onDowngrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        db.execSQL("DROP TABLE IF EXISTS event_payloads");
        db.execSQL("DROP TABLE IF EXISTS event_metadata");
        db.execSQL("DROP TABLE IF EXISTS events");
        db.execSQL("DROP TABLE IF EXISTS transport_contexts");
        migrate(db, 0, newVersion);
    }

    private static void migrate(SQLiteDatabase db, int from, int to) {
        // Steps past the end of the list are skipped, so a version above 4 runs only the known
        // steps and does not fail. When from is at least to, nothing runs.
        for (int i = from; i < to && i < MIGRATIONS.size(); i++) {
            for (String statement : MIGRATIONS.get(i)) {
                db.execSQL(statement);
            }
        }
    }
}
