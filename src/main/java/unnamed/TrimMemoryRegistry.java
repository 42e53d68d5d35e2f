/*
 * Registration point for listeners that receive trim-memory callbacks, through add and remove.
 */
package unnamed;

public interface TrimMemoryRegistry {
    void addOnTrimMemoryListener(Consumer2 listener);
    void removeOnTrimMemoryListener(Consumer2 listener);
}
