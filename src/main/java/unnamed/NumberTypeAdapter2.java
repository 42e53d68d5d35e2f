package unnamed;

import com.google.gson.stream.JsonWriter;

import java.io.IOException;

public class NumberTypeAdapter2 extends JsonAdapterBase {
    @Override
    public final Object read(JsonReader2 reader) {
        // 9 is the null token
        if (reader.peek() == 9) {
            reader.nextNull();
            return null;
        }
        // Any non-null token is taken as text and handed to NumberValue without parsing.
        return new NumberValue(reader.nextString());
    }

    @Override
    public final void write(JsonWriter writer, Object value) throws IOException {
        writer.value((NumberValue) value);
    }
}
