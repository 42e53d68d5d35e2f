package unnamed;

/** Builds one telemetry event when the logger is ready to send it. */
public interface ObjectBuilder {
    ObjectHolder build();
}
