/*
 * Wraps a Subscription in a Serializable holder whose toString labels it as
 * NotificationLite.Subscription[...].
 */
package unnamed;

import java.io.Serializable;

public final class SubscriptionWrapper implements Serializable {
    public final Subscription subscription;

    public SubscriptionWrapper(Subscription subscription) {
        this.subscription = subscription;
    }

    @Override
    public final String toString() {
        return "NotificationLite.Subscription[" + this.subscription + ']';
    }
}
