package unnamed;

/**
 * Binds a combined future to its completer: attach keeps the completer and returns the label that
 * names the future.
 */
public interface CompleterAttach {
    Object attach(SettableFutureHandle completer);
}
