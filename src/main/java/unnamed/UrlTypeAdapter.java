package unnamed;

import com.google.gson.TypeAdapter;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonToken;
import com.google.gson.stream.JsonWriter;

import java.io.IOException;
import java.net.MalformedURLException;
import java.net.URL;

/**
 * Reads and writes URL values as their external string form; null is written through
 * value((String) null).
 */
public class UrlTypeAdapter extends TypeAdapter {
    @Override
    public final Object read(JsonReader reader) throws IOException {
        // A JSON null is consumed with nextNull and read as null.
        if (reader.peek() == JsonToken.NULL) {
            reader.nextNull();
            return null;
        } else {
            String str = reader.nextString();
            // The literal string "null" also reads as null, so it never reaches the URL
            // constructor.
            if (str.equals("null")) {
                return null;
            }
            // A malformed string throws MalformedURLException instead of returning null.
            return new URL(str);
        }
    }

    @Override
    public final void write(JsonWriter writer, Object value) throws IOException {
        URL url = (URL) value;
        writer.value(url == null ? null : url.toExternalForm());
    }
}
