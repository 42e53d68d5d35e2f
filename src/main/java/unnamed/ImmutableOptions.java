package unnamed;

/** Read-only copies of option maps. */
public final class ImmutableOptions {
    private ImmutableOptions() {
    }

    public static ImmutableMap from(OptionSource source) {
        return new ImmutableMap(OptionMap.copyOf(source).options);
    }
}
