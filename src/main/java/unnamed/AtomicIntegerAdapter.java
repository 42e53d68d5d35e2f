package unnamed;

import com.google.gson.stream.JsonWriter;

import java.io.IOException;
import java.util.concurrent.atomic.AtomicInteger;

public class AtomicIntegerAdapter extends JsonAdapterBase {
    @Override
    public final Object read(JsonReader2 jsonReader2) {
        try {
            return new AtomicInteger(jsonReader2.nextInt());
        } catch (NumberFormatException e) {
            // Numbers that cannot be read as an int become a JsonDataException.
            throw new JsonDataException(e, 4);
        }
    }

    @Override
    public final void write(JsonWriter jsonWriter, Object obj) throws IOException {
        // The value must be an AtomicInteger, or the cast throws.
        jsonWriter.value(((AtomicInteger) obj).get());
    }
}
