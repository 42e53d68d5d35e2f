/*
 * Converts between JSON arrays and Java arrays of one component type. read collects each element
 * through the element adapter's delegate into an ArrayList, then copies them into an array created
 * by reflection. write walks the array by reflection and passes each element to the element
 * adapter. A JSON null becomes a Java null array, and a null array is written as JSON null.
 */
package unnamed;

import com.google.gson.JsonParseException;

import com.google.gson.stream.JsonWriter;

import java.io.IOException;
import java.lang.reflect.Array;
import java.net.MalformedURLException;
import java.net.UnknownHostException;
import java.util.ArrayList;

public final class ArrayTypeAdapter extends JsonAdapterBase {

    public static final ArrayTypeAdapterFactory FACTORY = new ArrayTypeAdapterFactory();

    public final Class componentType;

    public final TypeAdapterRuntime elementAdapter;

    public ArrayTypeAdapter(JsonContext context, JsonAdapterBase delegate, Class componentType) {
        this.elementAdapter = new TypeAdapterRuntime(context, delegate, componentType);
        this.componentType = componentType;
    }

    @Override // unnamed.JsonAdapterBase
    public final Object read(JsonReader2 jsonReader) throws MalformedURLException, UnknownHostException, JsonParseException {
        // Token code 9 is consumed with nextNull, so that input yields null rather than an empty
        // array.
        if (jsonReader.peek() == 9) {
            jsonReader.nextNull();
            return null;
        }
        ArrayList arrayList = new ArrayList();
        jsonReader.beginArray();
        while (jsonReader.hasNext()) {
            arrayList.add(this.elementAdapter.delegate.read(jsonReader));
        }
        jsonReader.endArray();
        int size = arrayList.size();
        Class<?> cls = this.componentType;
        // Reference component types can use toArray into a typed array. Primitive types cannot, so
        // each boxed element is stored with Array.set, which unboxes it; for example, an Integer
        // goes into an int[] slot.
        if (!cls.isPrimitive()) {
            return arrayList.toArray((Object[]) Array.newInstance(cls, size));
        }
        Object newInstance = Array.newInstance(cls, size);
        for (int i = 0; i < size; i++) {
            Array.set(newInstance, i, arrayList.get(i));
        }
        return newInstance;
    }

    @Override // unnamed.JsonAdapterBase
    public final void write(JsonWriter jsonWriter, Object obj) throws IOException {
        if (obj == null) {
            jsonWriter.nullValue();
            return;
        }
        jsonWriter.beginArray();
        int length = Array.getLength(obj);
        for (int i = 0; i < length; i++) {
            // Null elements are passed on as well, because Array.get returns null for them.
            this.elementAdapter.write(jsonWriter, Array.get(obj, i));
        }
        jsonWriter.endArray();
    }
}
