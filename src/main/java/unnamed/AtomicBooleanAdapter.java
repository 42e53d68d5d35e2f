/*
 * Gson adapter that stores an AtomicBoolean as a plain JSON boolean: reading builds a new
 * AtomicBoolean, and writing emits its current value.
 */
package unnamed;

import com.google.gson.TypeAdapter;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonWriter;

import java.io.IOException;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * @see AtomicBoolean
 */
public class AtomicBooleanAdapter extends TypeAdapter {
	@Override
	public final Object read(JsonReader in) throws IOException {
		// JSON null is not accepted, because nextBoolean throws for any token that is not a
		// boolean.
		return new AtomicBoolean(in.nextBoolean());
	}

	@Override
	public final void write(JsonWriter out, Object value) throws IOException {
		out.value(((AtomicBoolean) value).get());
	}
}
