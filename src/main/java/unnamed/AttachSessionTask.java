package unnamed;

import java.util.List;

/**
 * Runs on the camera's executor: attaches a use case's session to the camera anew (kind 0, the
 * metering session after a session error, ActionDispatcher kind 2).
 */
public final class AttachSessionTask implements Runnable {
    public final UseCaseScreen screen;
    public final String name;
    public final UseCaseConfig config;
    public final UseCaseSettings settings;
    public final UseCaseOptions streamSpec;
    public final List captureTypes;
    public final int kind;

    public AttachSessionTask(UseCaseScreen screen, String name, UseCaseConfig config, UseCaseSettings settings, UseCaseOptions streamSpec, List captureTypes, int kind) {
        this.screen = screen;
        this.name = name;
        this.config = config;
        this.settings = settings;
        this.streamSpec = streamSpec;
        this.captureTypes = captureTypes;
        this.kind = kind;
    }

    @Override
    public final void run() {
        this.screen.resetUseCase(this.name, this.config, this.settings, this.streamSpec, this.captureTypes);
    }
}
