package unnamed;

/**
 * Callback that receives a single ConnectionStatus result.
 */
public interface ResultCallback4 {
    public abstract void onResult(ConnectionStatus account);
}
