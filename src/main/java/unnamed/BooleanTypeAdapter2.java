package unnamed;

import java.io.IOException;

public class BooleanTypeAdapter2
extends JsonAdapterBase {
    @Override
    public final Object read(JsonReader2 jsonReader2) {
        // Token 9 is consumed as null. Any other token must be a boolean.
        if (jsonReader2.peek() == 9) {
            jsonReader2.nextNull();
            return null;
        }
        return Boolean.valueOf(jsonReader2.nextBoolean());
    }

    @Override
    public final void write(JsonWriter2 jsonWriter, Object object) throws IOException {
        // A non-Boolean argument throws ClassCastException. A null Boolean is written as the text
        // "null".
        Boolean bl = (Boolean)object;
        jsonWriter.value(bl == null ? "null" : bl.toString());
    }
}
