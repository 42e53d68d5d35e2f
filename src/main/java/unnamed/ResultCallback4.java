package unnamed;

/**
 * Callback that receives a single AccountRef result.
 */
public interface ResultCallback4 {
    public abstract void onResult(AccountRef account);
}
