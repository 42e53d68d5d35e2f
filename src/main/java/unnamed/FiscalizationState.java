/*
 * Two fiscalization states, each carrying its integer code, 0 or 1.
 */
package unnamed;

public enum FiscalizationState {
  ps0_NotFiscalized(0),
  ps1_Fiscalized(1);

  public final int value;

  FiscalizationState(int value) {
    this.value = value;
  }

  public final int getValue() {
    return value;
  }
}
