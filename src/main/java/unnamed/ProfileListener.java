/*
 * Single-method callback that is handed a PopupMenuItems value.
 */
package unnamed;

public interface ProfileListener {
    void onProfileChanged(PopupMenuItems item);
}
