package unnamed;

/** Keeps the completer of a future and returns the label that names the future. */
public interface FutureHandleResolver {
    Object attachCallback(SettableFutureHandle handle);
}
