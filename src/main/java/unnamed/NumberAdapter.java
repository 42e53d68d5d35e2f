package unnamed;

import com.google.gson.stream.JsonWriter;

import java.io.IOException;

public class NumberAdapter extends JsonAdapterBase {

    @Override
    public final Object read(JsonReader2 reader) {
        // 9 is the token code of a JSON null
        if (reader.peek() == 9) {
            reader.nextNull();
            return null;
        } else {
            try {
                // Any non-null token is read as an int, and a non-integer number becomes a
                // JsonDataException.
                return Integer.valueOf(reader.nextInt2());
            } catch (NumberFormatException e) {
                throw new JsonDataException(e, 0x4);
            }
        }
    }

    @Override
    public final void write(JsonWriter writer, Object value) throws IOException {
        Number number = (Number) value;
        if (number == null) {
            writer.nullValue();
        } else {
            // Every Number is narrowed with intValue(), so 2.9 is written as 2.
            writer.value(number.intValue());
        }
    }

}
