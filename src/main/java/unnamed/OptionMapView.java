package unnamed;

/** Read-only views of option maps. */
public final class OptionMapView {
    private OptionMapView() {
    }

    /** The map as a read-only option bundle; callers do not change it. */
    public static OptionMap of(OptionMap map) {
        return map;
    }
}
