package unnamed;

import android.util.JsonWriter;

import java.io.IOException;
import java.io.Writer;
import java.util.Map;

/**
 * Writes objects as JSON with the encoders registered for their classes: each added object
 * becomes one JSON object that its encoder fills through this writer.
 */
public final class JsonObjectWriter {
    public final JsonWriter jsonWriter;
    public final Map objectEncoders;
    public final Map valueEncoders;
    public final FallbackEncoder fallbackEncoder;
    public final boolean ignoreNullValues;

    public JsonObjectWriter(Writer writer, Map objectEncoders, Map valueEncoders, FallbackEncoder fallbackEncoder, boolean ignoreNullValues) {
        this.jsonWriter = new JsonWriter(writer);
        this.objectEncoders = objectEncoders;
        this.valueEncoders = valueEncoders;
        this.fallbackEncoder = fallbackEncoder;
        this.ignoreNullValues = ignoreNullValues;
    }

    /** Writes the value as one JSON object. */
    public JsonObjectWriter add(Object value) throws IOException {
        ObjectEncoder encoder = (ObjectEncoder) objectEncoders.get(value.getClass());
        if (encoder == null) {
            encoder = fallbackEncoder;
        }
        jsonWriter.beginObject();
        encoder.encode(value, this);
        jsonWriter.endObject();
        return this;
    }

    /** Writes a named field; a null value is left out when nulls are ignored. */
    public JsonObjectWriter add(String name, Object value) throws IOException {
        if (value == null) {
            if (!ignoreNullValues) {
                jsonWriter.name(name).nullValue();
            }
            return this;
        }
        jsonWriter.name(name);
        if (value instanceof Number) {
            jsonWriter.value((Number) value);
        } else if (value instanceof Boolean) {
            jsonWriter.value((Boolean) value);
        } else if (value instanceof CharSequence) {
            jsonWriter.value(value.toString());
        } else {
            add(value);
        }
        return this;
    }

    public void close() throws IOException {
        jsonWriter.flush();
    }
}
