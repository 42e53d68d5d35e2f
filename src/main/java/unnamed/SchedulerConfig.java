package unnamed;

import java.util.Map;

// The part of the datatransport runtime (the upload timing per event priority) that ProfileInstallManager reaches.
public final class SchedulerConfig {
    public final Object clock;
    public final Map values;

    public SchedulerConfig(Object clock, Map values) {
        this.clock = clock;
        this.values = values;
    }
}
