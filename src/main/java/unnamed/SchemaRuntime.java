package unnamed;

/**
 * Runtime of the vision protobuf messages (one instance for the process).
 */
public final class SchemaRuntime {
    public static final SchemaRuntime INSTANCE = new SchemaRuntime();

    private SchemaRuntime() {
    }
}
