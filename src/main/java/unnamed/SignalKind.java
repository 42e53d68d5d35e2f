package unnamed;

/**
 * Terminal signal stored in a notification queue next to ErrorNotification and SubscriptionWrapper
 * (see ObjectHolder.drainTo and BehaviorEmitter.test): COMPLETE marks the end of the stream.
 */
public enum SignalKind {
    COMPLETE;

    @Override
    public String toString() {
        return "NotificationLite.Complete";
    }
}
