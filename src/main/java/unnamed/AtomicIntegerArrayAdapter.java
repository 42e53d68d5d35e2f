/*
 * Converts between a JSON array of integers and an AtomicIntegerArray for Gson. read buffers every
 * element in a list, then copies them into a new array of that size. write emits each element in
 * index order.
 */
package unnamed;

import com.google.gson.JsonSyntaxException;
import com.google.gson.TypeAdapter;
import com.google.gson.stream.JsonReader;

import com.google.gson.JsonParseException;

import com.google.gson.stream.JsonWriter;

import java.io.IOException;
import java.util.ArrayList;
import java.util.concurrent.atomic.AtomicIntegerArray;

public class AtomicIntegerArrayAdapter extends TypeAdapter {
    @Override
    public final Object read(JsonReader reader) throws IOException, JsonParseException {
        // The element count is only known after endArray, so values are buffered before the
        // fixed-size array is allocated; an empty JSON array gives a length-0 array.
        ArrayList list = new ArrayList();
        reader.beginArray();
        while (reader.hasNext()) {
            try {
                list.add(Integer.valueOf(reader.nextInt()));
            } catch (NumberFormatException e) {
                throw new JsonSyntaxException(e);
            }
        }
        reader.endArray();
        int count = list.size();
        AtomicIntegerArray array = new AtomicIntegerArray(count);
        for (int i = 0; i < count; i++) {
            array.set(i, (Integer) list.get(i));
        }

        return array;
    }

    @Override
    public final void write(JsonWriter writer, Object value) throws IOException {
        AtomicIntegerArray array = (AtomicIntegerArray) value;
        writer.beginArray();
        int length = array.length();
        for (int i = 0; i < length; i++) {
            writer.value(array.get(i));
        }
        writer.endArray();
    }
}
