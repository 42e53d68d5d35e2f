/*
 * Holds two named sentinel constants and wraps values in a QueryChannel, replacing null with a
 * null sentinel.
 */
package unnamed;

public abstract class ResultStates {
    public static final SentinelType NONE = new SentinelType("NONE", 3);
    public static final SentinelType PENDING = new SentinelType("PENDING", 3);

    public static final QueryChannel of(Object obj) {
        return new QueryChannel(obj == null ? NullSentinels.nullValue : obj);
    }
}
