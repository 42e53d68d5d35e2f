package unnamed;

/**
 * Default buffer size of a buffered channel: the system property
 * kotlinx.coroutines.channels.defaultBuffer, 64 when unset.
 */
public final class ChannelDefaults {
    public static final int capacity = Integer.getInteger("kotlinx.coroutines.channels.defaultBuffer", 64);

    private ChannelDefaults() {
    }
}
