package unnamed;

/**
 * Auto-focus states of a camera capture result (CameraCaptureState.getControlState); anything
 * relying on ordinal() depends on this declaration order.
 */
public enum ControlMode {
    UNKNOWN,
    INACTIVE,
    SCANNING,
    PASSIVE_FOCUSED,
    PASSIVE_NOT_FOCUSED,
    LOCKED_FOCUSED,
    LOCKED_NOT_FOCUSED
}
