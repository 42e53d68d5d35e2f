/*
 * Callback base whose four hooks do nothing, so subclasses override only what they need.
 */
package unnamed;

public abstract class AbstractCallbacks {
    public void onCompleted(int id) {
    }

    public void onEvent(int id) {
    }

    public void onItemChanged(int id, BitmapPrintFactory item) {
    }

    public void onUpdate(int id, CameraCaptureState state) {
    }
}
