package unnamed;

/** Uploads stored transport events; holds the event store. */
public final class Uploader {
    public final Object eventStore;

    public Uploader(Object eventStore) {
        this.eventStore = eventStore;
    }
}
