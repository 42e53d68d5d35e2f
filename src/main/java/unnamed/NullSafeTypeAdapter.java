package unnamed;

import java.io.IOException;
import java.net.MalformedURLException;
import java.net.UnknownHostException;

/**
 * Handles nulls around the delegate, so the delegate never receives a null to write or a token 9
 * to read.
 */
public final class NullSafeTypeAdapter
extends JsonAdapterBase {
    public final JsonAdapterBase delegate;

    public NullSafeTypeAdapter(JsonAdapterBase jsonAdapterBase) {
        this.delegate = jsonAdapterBase;
    }

    @Override
    public final Object read(JsonReader2 jsonReader2) throws MalformedURLException, UnknownHostException, JsonFormatException {
        // Token 9 is consumed with nextNull and returns null without calling the delegate.
        if (jsonReader2.peek() == 9) {
            jsonReader2.nextNull();
            return null;
        }
        return this.delegate.read(jsonReader2);
    }

    @Override
    public final void write(JsonWriter2 jsonWriter, Object object) throws IOException {
        if (object == null) {
            jsonWriter.nullValue();
            return;
        }
        this.delegate.write(jsonWriter, object);
    }

    @Override
    public final String toString() {
        return "NullSafeTypeAdapter[" + this.delegate + "]";
    }
}
