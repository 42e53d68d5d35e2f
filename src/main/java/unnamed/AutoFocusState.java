/*
 * Enumerates six autofocus states, from unknown and inactive to converged or locked.
 */
package unnamed;

public enum AutoFocusState {
    UNKNOWN,
    INACTIVE,
    SEARCHING,
    FLASH_REQUIRED,
    CONVERGED,
    LOCKED;

    private AutoFocusState() {
    }
}
