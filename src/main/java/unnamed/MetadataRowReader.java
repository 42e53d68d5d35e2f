/*
 * Groups event_metadata rows by event id into the given map, adding to any set already there, so
 * repeated calls accumulate; apply returns null and the map holds the result.
 */
package unnamed;

import android.database.Cursor;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Set;
import java.util.function.Function;

/** Reads event_metadata rows (event_id, name, value) into event id -> set of entries. */
public final class MetadataRowReader implements Function<Cursor, Object> {
    public final HashMap<Object, Object> metadata;

    public MetadataRowReader(HashMap<Object, Object> metadata) {
        this.metadata = metadata;
    }

    @Override
    @SuppressWarnings("unchecked")
    public Object apply(Cursor cursor) {
        while (cursor.moveToNext()) {
            long id = cursor.getLong(0);
            // Keys are boxed Long ids, so lookups elsewhere must use Long, not Integer.
            Set<MetadataEntry> set = (Set<MetadataEntry>) metadata.get(id);
            if (set == null) {
                set = new HashSet<>();
                metadata.put(id, set);
            }
            set.add(new MetadataEntry(cursor.getString(1), cursor.getString(2)));
        }
        return null;
    }
}
