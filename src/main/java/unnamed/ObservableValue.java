package unnamed;

/**
 * An observable holder of a value. generation counts the values set so far, so an observer can
 * tell a new value from one it has already seen.
 */
public abstract class ObservableValue {
    public int generation = -1;

    /** Registers callback for every later value, whatever the lifecycle. */
    public abstract void attach(ValueCallback callback);

    public abstract void removeObserver(ValueCallback callback);
}
