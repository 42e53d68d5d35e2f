package unnamed;

/**
 * An import that opens its own exchange session with the server (DispatchCallable kind 1): the
 * log the session writes to and the progress it reports to (may be null).
 */
public final class ExchangeContext {
    public final Logger2 logger;
    public final DocumentHandle handle;

    public ExchangeContext(Logger2 logger, DocumentHandle handle) {
        this.logger = logger;
        this.handle = handle;
    }
}
