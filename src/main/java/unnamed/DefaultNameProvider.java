package unnamed;

/**
 * Gives the name a library logs its telemetry under when no override is set: the library name
 * itself, or "UNKNOWN" when there is none.
 */
public final class DefaultNameProvider {
    public static final DefaultNameProvider instance = new DefaultNameProvider();

    private DefaultNameProvider() {
    }

    public final String nameFor(String libraryName) {
        return libraryName == null || libraryName.isEmpty() ? "UNKNOWN" : libraryName;
    }
}
