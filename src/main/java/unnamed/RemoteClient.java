package unnamed;

/** Client of a bound remote service: its service proxy once connected. */
public class RemoteClient {
    public Object service;

    public Object getService() {
        return service;
    }
}
