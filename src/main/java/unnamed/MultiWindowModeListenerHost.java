/*
 * Lets callers add and remove Consumer2 listeners for multi-window mode changes.
 */
package unnamed;

public interface MultiWindowModeListenerHost {

    void addOnMultiWindowModeChangedListener(Consumer2 listener);

    void removeOnMultiWindowModeChangedListener(Consumer2 listener);
}
