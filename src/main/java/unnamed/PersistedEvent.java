/*
 * Immutable record of a stored event: an id with its TransportContext and TransportEvent. equals,
 * hashCode and toString cover all three fields. equals and hashCode dereference both objects, so
 * neither may be null.
 */
package unnamed;

public final class PersistedEvent {
    public final long id;
    public final TransportContext transportContext;
    public final TransportEvent event;

    public PersistedEvent(long id, TransportContext transportContext, TransportEvent event) {
        this.id = id;
        this.transportContext = transportContext;
        this.event = event;
    }

    @Override
    public final boolean equals(Object obj) {
        if (obj == this) {
            return true;
        }
        if (!(obj instanceof PersistedEvent)) {
            return false;
        }
        PersistedEvent persistedEvent = (PersistedEvent) obj;
        return this.id == persistedEvent.id && this.transportContext.equals(persistedEvent.transportContext) && this.event.equals(persistedEvent.event);
    }

    @Override
    public final int hashCode() {
        long value = this.id;
        // Folds the long id to an int by XORing its halves, then alternates XOR and multiplication
        // by 1000003 per field; e.g. id 1 gives 1 ^ 1000003 = 1000002 before the first multiply.
        return ((((((int) (value ^ (value >>> 32))) ^ 1000003) * 1000003) ^ this.transportContext.hashCode()) * 1000003) ^ this.event.hashCode();
    }

    @Override
    public final String toString() {
        long value = this.id;
        TransportContext context = this.transportContext;
        String contextText = String.valueOf(context);
        String eventText = String.valueOf(this.event);
        // The initial capacity only presizes the buffer; StringBuilder grows if the text is
        // longer.
        StringBuilder sb = new StringBuilder(contextText.length() + 94 + eventText.length());
        sb.append("PersistedEvent{id=");
        sb.append(value);
        sb.append(", transportContext=");
        sb.append(contextText);
        sb.append(", event=");
        sb.append(eventText);
        sb.append("}");
        return sb.toString();
    }
}
