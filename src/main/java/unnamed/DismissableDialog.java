/*
 * Defines a dialog that can be cancelled or dismissed and that returns its PopupListView host.
 */
package unnamed;

public interface DismissableDialog {
    void cancel();
    void dismiss();
    boolean isShowing();

    PopupListView getHost();
}
