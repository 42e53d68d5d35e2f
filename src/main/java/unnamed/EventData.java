package unnamed;

/** An event handed to an EventSink: its name and an optional payload. */
public final class EventData {
    public final String name;
    public final Object payload;

    public EventData(String name, Object payload) {
        this.name = name;
        this.payload = payload;
    }
}
