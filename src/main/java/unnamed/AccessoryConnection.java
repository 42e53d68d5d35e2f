package unnamed;

/** An open USB accessory (FTDI accessory port): its file descriptor, streams and the drainer thread. */
public final class AccessoryConnection {
    public Object owner;
    public Object descriptor;
    public Object inputStream;
    public Object outputStream;
    public Object runnable;
    public Object thread;
}
