package unnamed;

import java.util.HashMap;

/**
 * Several roles under one name, told apart by kind and the fields the callers use:
 * <ul>
 * <li>kind 19: the load states of a paged list's source (refresh, prepend, append), changed by
 * applyStates and update and read by snapshot (PagingStateTracker);</li>
 * <li>kind 1: a builder of encoders: by class, the object and value encoders and the fallback
 * (ObjectHolder.encodeToBytes);</li>
 * <li>kind 26: the scheduler of event uploads for the stored transport contexts, built from the
 * context, the event store and the scheduler config (EmojiInitializer, SerialCipher);</li>
 * <li>a request or config that is only carried: first, second, context, apiKey
 * (ZoomImplLegacy, BackendRegistry, ScanBroadcastReceiver, whose second is the scan sink);</li>
 * <li>kind 21: the state of a parallel subscription (owner, subscribers, their wrappers).</li>
 * </ul>
 */
public final class CacheManager implements MessageStoreCoordinator {
    public final int kind;
    public Object owner;
    public Object context;
    public Object first;
    public Object second;
    public Object third;
    public Object apiKey;
    public boolean flag;
    /** Solver variables by id, for the rows that index into them. */
    public Object variables;

    // kind 1
    public final HashMap<Object, Object> objectEncoders = new HashMap<>();
    public final HashMap<Object, Object> valueEncoders = new HashMap<>();
    public FallbackEncoder fallbackEncoder = FallbackEncoder.DEFAULT;

    // kind 19
    public BaseFlag refresh = LoadStateNotLoading.incomplete;
    public BaseFlag prepend = LoadStateNotLoading.incomplete;
    public BaseFlag append = LoadStateNotLoading.incomplete;

    // kind 26: the attempt last scheduled for each transport context
    public final HashMap<TransportContext, Integer> scheduledAttempts = new HashMap<>();

    /** As the provider of the work scheduler (kind 26): the scheduler is this object. */
    @Override
    public Object get() {
        return this;
    }

    public CacheManager(int kind) {
        this.kind = kind;
    }

    public CacheManager(int kind, Object context, Object first, Object second) {
        this.kind = kind;
        this.context = context;
        this.first = first;
        this.second = second;
    }

    public CacheManager(Object owner, Object first, Object second, int kind, boolean flag) {
        this.kind = kind;
        this.owner = owner;
        this.first = first;
        this.second = second;
        this.flag = flag;
    }

    /** Takes all three load states from states. */
    public void applyStates(LoadStates states) {
        this.refresh = states.refresh;
        this.prepend = states.prepend;
        this.append = states.append;
    }

    /** Sets the load state of one load type. */
    public void update(LoadType type, BaseFlag state) {
        switch (type) {
            case REFRESH:
                this.refresh = state;
                break;
            case PREPEND:
                this.prepend = state;
                break;
            default:
                this.append = state;
                break;
        }
    }

    public LoadStates snapshot() {
        return new LoadStates(refresh, prepend, append);
    }

    /**
     * Schedules an upload of the events of the context as the given attempt. An upload already
     * scheduled for the context is kept unless force is set.
     */
    public void scheduleJob(TransportContext transportContext, int attempt, boolean force) {
        synchronized (scheduledAttempts) {
            if (!force && scheduledAttempts.containsKey(transportContext)) {
                return;
            }
            scheduledAttempts.put(transportContext, attempt);
        }
    }
}
