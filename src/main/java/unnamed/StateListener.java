/*
 * Callback base requiring onEvent; the state-change and progress hooks are no-ops by default.
 */
package unnamed;

public abstract class StateListener {

    public void onStateChanged(final int n) {
    }

    public abstract void onEvent(final int p0);

    public void onProgress(final int n, final float n2, final int n3) {
    }
}
