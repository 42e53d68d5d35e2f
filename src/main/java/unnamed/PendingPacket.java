package unnamed;

/**
 * A packet queued on a RemoteConnection: its type name (desc), id and data; awaitReply marks a
 * request whose answer is awaited, timestamp the time it was written (0 while queued).
 */
public final class PendingPacket {
    public String desc;
    public String packetId;
    public ValueMap struct;
    public boolean awaitReply;
    public long timestamp;
}
