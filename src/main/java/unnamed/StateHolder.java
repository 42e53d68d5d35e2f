/*
 * Contract for refreshing an object and for reading and updating its int-array state.
 */
package unnamed;

public interface StateHolder {
    void refresh();

    int[] getState();

    boolean onStateChange(int[] state);
}
