package unnamed;

/** Told when the data shown has changed and must be read again. */
public interface ChangeListener {
    void run2();
}
