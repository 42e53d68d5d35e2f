package unnamed;

/**
 * Bazowa klasa stanu aktywności; domyślne implementacje nic nie robią.
 */
public abstract class ActiveState {

  /**
   * @return domyślnie <code>false</code>.
   */
  public boolean isActive() {
    return false;
  }

  public void onVisibilityChanged(boolean isVisible) {
  }

  public void onActiveChanged(boolean isActive) {
  }

}
