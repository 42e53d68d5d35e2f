package unnamed;

import android.content.Context;

/** A resource bound to a context with its configuration, policy, version and a lazy flag. */
public final class ContextResource {
    public final Context context;
    public final ConfigOption config;
    public final PolicyOption policy;
    public final int version;
    public final boolean lazy;

    public ContextResource(Context context, ConfigOption config, PolicyOption policy, int version, boolean lazy) {
        this.context = context;
        this.config = config;
        this.policy = policy;
        this.version = version;
        this.lazy = lazy;
    }
}
