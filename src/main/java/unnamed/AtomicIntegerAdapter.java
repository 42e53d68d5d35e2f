/*
 * Gson type adapter that reads a JSON number into a new AtomicInteger and writes an
 * AtomicInteger's current value back as a JSON number; because the TypeAdapter is raw, both
 * methods pass plain Objects.
 */
package unnamed;

import com.google.gson.JsonSyntaxException;
import com.google.gson.TypeAdapter;
import com.google.gson.stream.JsonReader;

import com.google.gson.stream.JsonWriter;

import java.io.IOException;
import java.util.concurrent.atomic.AtomicInteger;

public class AtomicIntegerAdapter extends TypeAdapter {
    @Override
    public final Object read(JsonReader jsonReader2) throws IOException {
        try {
            return new AtomicInteger(jsonReader2.nextInt());
        } catch (NumberFormatException e) {
            // Numbers that cannot be read as an int become a JsonSyntaxException.
            throw new JsonSyntaxException(e);
        }
    }

    @Override
    public final void write(JsonWriter jsonWriter, Object obj) throws IOException {
        // The cast throws ClassCastException for anything other than an AtomicInteger, and get()
        // takes the value as it is at the moment of writing.
        jsonWriter.value(((AtomicInteger) obj).get());
    }
}
