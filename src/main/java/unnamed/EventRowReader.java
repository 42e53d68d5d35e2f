/*
 * Turns each row of an event query cursor into a PersistedEvent tied to the given context and
 * appends it to the caller's list. It always returns null, so callers read the list.
 */
package unnamed;

import android.database.Cursor;

import java.util.HashMap;
import java.util.List;
import java.util.function.Function;

/** Reads event rows (_id, transport_name, timestamp_ms, uptime_ms, payload_encoding, payload, code, inline) into a list. */
public final class EventRowReader implements Function<Cursor, Object> {
    public final int kind;
    public final EventStore store;
    public final List<PersistedEvent> events;
    public final TransportContext context;

    public EventRowReader(int kind, EventStore store, List<PersistedEvent> events, TransportContext context) {
        this.kind = kind;
        this.store = store;
        this.events = events;
        this.context = context;
    }

    @Override
    public Object apply(Cursor cursor) {
        while (cursor.moveToNext()) {
            long id = cursor.getLong(0);
            // Column 6 may be SQL NULL; it then gives a null code, not 0.
            Integer code = cursor.isNull(6) ? null : cursor.getInt(6);
            // Columns are read by index: 1 transport name, 5 payload, 4 encoding, 2 timestamp, 3
            // uptime. The metadata map starts empty.
            TransportEvent event = new TransportEvent(cursor.getString(1), code, cursor.getBlob(5), cursor.getString(4),
                    cursor.getLong(2), cursor.getLong(3), new HashMap<>());
            events.add(new PersistedEvent(id, context, event));
        }
        return null;
    }
}
