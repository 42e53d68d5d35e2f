package unnamed;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.concurrent.Executor;

/**
 * The camera device behind a camera session: which use cases are attached (by name), the
 * metering session it keeps running beside them, and the executor its work runs on. Opening and
 * resetting the device are left to the implementation of the camera in use.
 */
public abstract class UseCaseScreen {
    /** Waiting for the camera to become available before opening it. */
    public static final int STATE_PENDING_OPEN = 4;

    /** Active-resuming mode: the camera is reopened as soon as it becomes available. */
    public boolean active;
    public int state;
    public SessionRegistry meteringSession;
    public Executor executor;
    /** The attached use cases by name, in the order they were attached. */
    public final LinkedHashMap<String, UseCaseConfig> attached = new LinkedHashMap<>();

    /** Name under which the metering session is attached. */
    public static String sessionNameFor(SessionRegistry session) {
        return "MeteringRepeating" + session.hashCode();
    }

    public final synchronized boolean isAttached(String name) {
        return this.attached.containsKey(name);
    }

    /** Tries to open the camera; force opens it even when another client holds it. */
    public abstract void release(boolean force);

    /**
     * Attaches the use case under name anew (or for the first time) with its session config and
     * settings, and rebuilds the capture session.
     */
    public abstract void resetUseCase(String name, UseCaseConfig config, UseCaseSettings settings, UseCaseOptions streamSpec, List captureTypes);
}
