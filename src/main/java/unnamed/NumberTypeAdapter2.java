package unnamed;

import com.google.gson.TypeAdapter;
import com.google.gson.internal.LazilyParsedNumber;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonToken;

import com.google.gson.stream.JsonWriter;

import java.io.IOException;

public class NumberTypeAdapter2 extends TypeAdapter {
    @Override
    public final Object read(JsonReader reader) throws IOException {
        // JsonToken.NULL is the null token
        if (reader.peek() == JsonToken.NULL) {
            reader.nextNull();
            return null;
        }
        // Any non-null token is taken as text and handed to LazilyParsedNumber without parsing.
        return new LazilyParsedNumber(reader.nextString());
    }

    @Override
    public final void write(JsonWriter writer, Object value) throws IOException {
        writer.value((LazilyParsedNumber) value);
    }
}
