package unnamed;

import java.util.List;

/** State of one camera use case: its session setup, settings and whether it is attached/active. */
public final class UseCaseAttachInfo {
    public final SessionSetup sessionSetup;
    public final UseCaseSettings useCaseSettings;
    public final StreamSpecInfo streamSpec;
    public final List<Object> captureTypes;
    public boolean attached;
    public boolean active;

    public UseCaseAttachInfo(SessionSetup sessionSetup, UseCaseSettings useCaseSettings, StreamSpecInfo streamSpec,
                             List<Object> captureTypes) {
        this.sessionSetup = sessionSetup;
        this.useCaseSettings = useCaseSettings;
        this.streamSpec = streamSpec;
        this.captureTypes = captureTypes;
    }
}
