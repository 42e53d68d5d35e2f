/*
 * Holds one transport event and derives copies with extra metadata. toBuilder copies the source's
 * metadata into the builder's own map, and addMetadata adds or overwrites keys. build then makes a
 * new event that takes every other field unchanged from the source.
 */
package unnamed;

import java.util.HashMap;
import java.util.Map;

/** A stored transport event: name, code, payload, times and metadata. */
public final class TransportEvent {
    public final String transportName;
    public final Integer code;
    public final byte[] payload;
    public final String payloadEncoding;
    public final long eventMillis;
    public final long uptimeMillis;
    public final Map<String, String> metadata;

    public TransportEvent(String transportName, Integer code, byte[] payload, String payloadEncoding, long eventMillis,
                          long uptimeMillis, Map<String, String> metadata) {
        this.transportName = transportName;
        this.code = code;
        this.payload = payload;
        this.payloadEncoding = payloadEncoding;
        this.eventMillis = eventMillis;
        this.uptimeMillis = uptimeMillis;
        this.metadata = metadata;
    }

    public Builder toBuilder() {
        return new Builder(this);
    }

    /** Copy of an event with more metadata. */
    public static final class Builder {
        public final TransportEvent source;
        public final HashMap<String, String> metadata = new HashMap<>();

        public Builder(TransportEvent source) {
            this.source = source;
            // Copying here keeps later addMetadata calls from touching the source event's map; a
            // null source map would throw NullPointerException.
            metadata.putAll(source.metadata);
        }

        public Builder addMetadata(String name, String value) {
            metadata.put(name, value);
            return this;
        }

        public TransportEvent build() {
            // The payload array and this builder's map are passed as they are, so the new event
            // shares them instead of holding copies.
            return new TransportEvent(source.transportName, source.code, source.payload, source.payloadEncoding,
                    source.eventMillis, source.uptimeMillis, metadata);
        }
    }
}
