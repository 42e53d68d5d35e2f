/*
 * Gson adapter that converts java.sql.Time to and from text in the "hh:mm:ss a" pattern, mapping
 * JSON null to Java null in both directions. FACTORY offers it only for the Time type. Each
 * adapter serialises access to its own SimpleDateFormat.
 */
package unnamed;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonToken;

import com.google.gson.TypeAdapterFactory;

import com.google.gson.stream.JsonWriter;

import com.google.gson.TypeAdapter;

import com.google.gson.reflect.TypeToken;

import java.io.IOException;
import java.sql.Time;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.TimeZone;

public final class SqlTimeTypeAdapter extends TypeAdapter {
    public static final SqlTimeFactory FACTORY = new SqlTimeFactory();
    /**
     * SimpleDateFormat keeps mutable state, so every use below is inside synchronized (this). "hh"
     * is a 12-hour field read together with the AM/PM marker, as in 01:30:00 PM.
     */
    public final SimpleDateFormat timeFormat = new SimpleDateFormat("hh:mm:ss a");

    private SqlTimeTypeAdapter() {}

    @Override
    public final Object read(JsonReader jsonReader) throws IOException {
        // JsonToken.NULL is a JSON null
        if (jsonReader.peek() == JsonToken.NULL) {
            jsonReader.nextNull();
            return null;
        }
        String jsonString = jsonReader.nextString();

        synchronized (this) {
            // The time zone is saved and restored in finally, so a parse cannot leave the shared
            // format with a changed zone for later calls.
            TimeZone existingTimeZone = timeFormat.getTimeZone();
            try {
                Date parsedTimestamp = timeFormat.parse(jsonString);
                // The pattern holds only time of day, so the Time's millis carry the date part the
                // format fills in by default.
                return new Time(parsedTimestamp.getTime());
            } catch (ParseException ex) {
                // A parse failure surfaces as a JsonSyntaxException naming the text and the JSON
                // path just read.
                throw new JsonSyntaxException("Failed parsing '" + jsonString
                        + "' as SQL Time; at path " + jsonReader.getPreviousPath(), ex);
            } finally {
                timeFormat.setTimeZone(existingTimeZone);
            }
        }
    }

    @Override
    public final void write(JsonWriter jsonWriter, Object object) throws IOException {
        Time timestamp = (Time) object;

        if (timestamp == null) {
            jsonWriter.nullValue();
            return;
        }

        String nowString;
        synchronized (this) {
            nowString = timeFormat.format(timestamp);
        }
        jsonWriter.value(nowString);
    }

    static final class SqlTimeFactory implements TypeAdapterFactory {
        @Override
        public final TypeAdapter create(Gson jsonContext, TypeToken typeToken) {
            // Returning null for any other type tells Gson to try other factories. Each matching
            // call builds a new adapter with its own format.
            if (typeToken.getRawType() == Time.class) {
                return new SqlTimeTypeAdapter();
            }
            return null;
        }
    }
}
