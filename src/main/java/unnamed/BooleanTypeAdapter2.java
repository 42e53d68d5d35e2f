package unnamed;

import com.google.gson.TypeAdapter;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonToken;
import com.google.gson.stream.JsonWriter;

import java.io.IOException;

public class BooleanTypeAdapter2
extends TypeAdapter {
    @Override
    public final Object read(JsonReader jsonReader2) throws IOException {
        // A JSON null is consumed as null. A string holds the text that write produces. Any other
        // token must be a boolean.
        if (jsonReader2.peek() == JsonToken.NULL) {
            jsonReader2.nextNull();
            return null;
        }
        if (jsonReader2.peek() == JsonToken.STRING) {
            String string = jsonReader2.nextString();
            return "null".equals(string) ? null : Boolean.valueOf(string);
        }
        return Boolean.valueOf(jsonReader2.nextBoolean());
    }

    @Override
    public final void write(JsonWriter jsonWriter, Object object) throws IOException {
        // A non-Boolean argument throws ClassCastException. A null Boolean is written as the text
        // "null".
        Boolean bl = (Boolean)object;
        jsonWriter.value(bl == null ? "null" : bl.toString());
    }
}
