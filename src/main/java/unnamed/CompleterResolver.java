package unnamed;

/**
 * Hands a freshly made completer to the code that will complete its future, and returns a tag that
 * names the future in its toString.
 */
public interface CompleterResolver {
    Object attachCompleter(SettableFutureHandle completer) throws Exception;
}
