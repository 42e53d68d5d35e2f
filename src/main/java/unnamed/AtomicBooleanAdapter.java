package unnamed;

import java.io.IOException;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * @see AtomicBoolean
 */
public class AtomicBooleanAdapter extends JsonAdapterBase {
	/**
	 * Reads one JSON boolean and wraps it in a new AtomicBoolean.
	 */
	@Override
	public final Object readValue(JsonReader2 in) {
		return new AtomicBoolean(in.readBoolean());
	}

	@Override
	public final void writeValue(JsonWriter2 out, Object value) throws IOException {
		// Writes only the current value. The value must be an AtomicBoolean, or the cast throws.
		out.writeBoolean(((AtomicBoolean) value).get());
	}
}
