package unnamed;

/**
 * Auto-white-balance states of a camera capture result (CameraCaptureState.getFlashState);
 * anything relying on ordinal() depends on this declaration order.
 */
public enum FlashState {
    UNKNOWN,
    INACTIVE,
    METERING,
    CONVERGED,
    LOCKED
}
