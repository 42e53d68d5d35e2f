/*
 * Gson adapter that turns the Date read by a delegate adapter into a java.sql.Timestamp with the
 * same millisecond time. It writes a Timestamp through that same delegate.
 */
package unnamed;

import com.google.gson.TypeAdapter;
import com.google.gson.stream.JsonReader;

import com.google.gson.JsonParseException;

import com.google.gson.stream.JsonWriter;

import java.io.IOException;
import java.net.MalformedURLException;
import java.net.UnknownHostException;
import java.sql.Timestamp;
import java.util.Date;

public final class TimestampTypeAdapter extends TypeAdapter {
    public static final TimestampTypeAdapterFactory FACTORY = new TimestampTypeAdapterFactory();
    public final TypeAdapter delegate;

    public TimestampTypeAdapter(TypeAdapter delegate) {
        this.delegate = delegate;
    }

    @Override
    public final Object read(JsonReader jsonReader) throws IOException, MalformedURLException, UnknownHostException, JsonParseException {
        Date date = (Date) this.delegate.read(jsonReader);
        // A null Date from the delegate is returned as null.
        if (date != null) {
            return new Timestamp(date.getTime());
        }
        return null;
    }

    @Override
    public final void write(JsonWriter jsonWriter, Object obj) throws IOException {
        // The cast throws ClassCastException for any value that is not a Timestamp.
        this.delegate.write(jsonWriter, (Timestamp) obj);
    }
}
