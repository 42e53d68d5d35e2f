package unnamed;

import kotlinx.coroutines.channels.Channel;
import kotlinx.coroutines.channels.ChannelKt;

/**
 * A channel with a buffer of the given capacity whose senders suspend while it is full. The
 * elements pass through {@link #channel}.
 */
public class ChannelBuffer {
    /** Marks a buffer slot that holds no element. */
    public static final Object MARKER = new Object();

    public final int capacity;
    public final Channel channel;

    public ChannelBuffer(int capacity) {
        this(capacity, Request2.SUSPEND);
    }

    protected ChannelBuffer(int capacity, Request2 overflow) {
        this.capacity = capacity;
        this.channel = ChannelKt.Channel(capacity, overflow.policy, null);
    }
}
