package unnamed;

/**
 * Receives the text of each message shown by ErrorWindowHelper or MessageDisplay.
 */
public interface MessageListener {
    void notifyListeners(String message);
}
