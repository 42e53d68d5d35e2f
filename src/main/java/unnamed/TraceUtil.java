package unnamed;

/** Names of trace sections (at most 127 characters, as android.os.Trace allows). */
public final class TraceUtil {
    private TraceUtil() {
    }

    public static String sectionName(String name) {
        return name.length() <= 127 ? name : name.substring(0, 127);
    }
}
