/*
 * Gson adapter that reads JSON null as null and any other value as an Integer, and writes a Number
 * by its int value or as JSON null.
 */
package unnamed;

import com.google.gson.JsonSyntaxException;
import com.google.gson.TypeAdapter;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonToken;

import com.google.gson.stream.JsonWriter;

import java.io.IOException;

public class NumberAdapter extends TypeAdapter {

    @Override
    public final Object read(JsonReader reader) throws IOException {
        // JsonToken.NULL is a JSON null
        if (reader.peek() == JsonToken.NULL) {
            reader.nextNull();
            return null;
        } else {
            try {
                // Any non-null token is read as an int, and a non-integer number becomes a
                // JsonSyntaxException.
                return Integer.valueOf(reader.nextInt());
            } catch (NumberFormatException e) {
                throw new JsonSyntaxException(e);
            }
        }
    }

    @Override
    public final void write(JsonWriter writer, Object value) throws IOException {
        Number number = (Number) value;
        if (number == null) {
            writer.nullValue();
        } else {
            // intValue narrows the number, so writing the Double 3.7 emits 3.
            writer.value(number.intValue());
        }
    }

}
