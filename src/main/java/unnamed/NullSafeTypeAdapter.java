/*
 * Wraps another Gson TypeAdapter so that nulls are handled here and the delegate only ever sees
 * non-null values. Reading consumes a null token itself, writing emits nullValue for a null
 * object, and every other value passes to the delegate unchanged.
 */
package unnamed;

import com.google.gson.TypeAdapter;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonToken;
import com.google.gson.stream.JsonWriter;

import java.io.IOException;
import java.net.MalformedURLException;
import java.net.UnknownHostException;

public final class NullSafeTypeAdapter
extends TypeAdapter {
    public final TypeAdapter delegate;

    public NullSafeTypeAdapter(TypeAdapter jsonAdapterBase) {
        this.delegate = jsonAdapterBase;
    }

    @Override
    public final Object read(JsonReader jsonReader2) throws IOException, MalformedURLException, UnknownHostException, JsonFormatException {
        // A JSON null is consumed with nextNull and returns null without calling the delegate.
        if (jsonReader2.peek() == JsonToken.NULL) {
            jsonReader2.nextNull();
            return null;
        }
        return this.delegate.read(jsonReader2);
    }

    @Override
    public final void write(JsonWriter jsonWriter, Object object) throws IOException {
        if (object == null) {
            jsonWriter.nullValue();
            return;
        }
        this.delegate.write(jsonWriter, object);
    }

    @Override
    public final String toString() {
        // Includes the delegate's own toString, which shows which adapter is wrapped.
        return "NullSafeTypeAdapter[" + this.delegate + "]";
    }
}
