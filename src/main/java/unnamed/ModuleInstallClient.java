package unnamed;

/** The client of the module install service: the connected service proxy. */
public class ModuleInstallClient {
    public Object service;

    public Object getService() {
        return this.service;
    }
}
