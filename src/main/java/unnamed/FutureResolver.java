package unnamed;

/**
 * Resolver of a future made by FutureFactory: apply gets the completer and returns the tag that
 * names the future.
 */
public interface FutureResolver extends CompleterResolver {
    Object apply(SettableFutureHandle completer);

    @Override
    default Object attachCompleter(SettableFutureHandle completer) {
        return apply(completer);
    }
}
