package unnamed;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;

/**
 * Several roles under one name, told apart by the constructor and the fields the callers use:
 * <ul>
 * <li>the registry of a camera's capture sessions: the sets of sessions by state, guarded by
 * lock, and the executor the callbacks run on (CaptureSessionTask, SessionCloseTask,
 * CompositeStateCallback);</li>
 * <li>a session of a use case: its session config, callback and settings (ActionDispatcher);</li>
 * <li>a log event being built: its module type (owner), its event (state) and the encoding
 * settings fixed when it is encoded (BarcodeScanner, ObjectHolder);</li>
 * <li>the uploader of stored events, built from its six providers (EmojiInitializer).</li>
 * </ul>
 */
public class SessionRegistry {
    public final Object lock = new Object();
    public final LinkedHashSet<Object> openSessions = new LinkedHashSet<>();
    public final LinkedHashSet<Object> openedSessions = new LinkedHashSet<>();
    public final LinkedHashSet<Object> activeSessions = new LinkedHashSet<>();
    public final LinkedHashSet<Object> pendingSessions = new LinkedHashSet<>();
    public final LinkedHashSet<Object> closingSessions = new LinkedHashSet<>();
    public final LinkedHashSet<Object> closedSessions = new LinkedHashSet<>();
    public Object executor;

    public Object sessionConfig;
    public Object callback;
    public Object settings;

    public Object owner;
    public Object state;

    /** The six providers of the uploader role, in the order given. */
    public final Object[] providers;

    public SessionRegistry() {
        this.providers = new Object[0];
    }

    public SessionRegistry(Object context, Object backendRegistry, Object eventStore, Object scheduler, Object executor, Object guard) {
        this.providers = new Object[] {context, backendRegistry, eventStore, scheduler, executor, guard};
        this.executor = executor;
    }

    /**
     * A new session config for the use case's session (the metering one): no surfaces of its own,
     * and as error listener ActionDispatcher kind 2, which builds the next config on an error.
     */
    public UseCaseConfig createSessionConfig() {
        return new UseCaseConfig(new ArrayList(), new ArrayList(), new ArrayList(), new ArrayList(),
                UseCaseConfig.DEFAULT.repeatingCaptureConfig, new ActionDispatcher(2, this), null, null);
    }

    /**
     * Every session of the registry (active, then pending, then closed), each once. The caller
     * holds lock.
     */
    public List takeAllSessions() {
        LinkedHashSet<Object> all = new LinkedHashSet<>();
        all.addAll(activeSessions);
        all.addAll(pendingSessions);
        all.addAll(closedSessions);
        return new ArrayList<>(all);
    }
}
