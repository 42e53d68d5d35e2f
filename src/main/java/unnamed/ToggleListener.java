package unnamed;

/** Reports the current state of a switch. */
public interface ToggleListener {
    boolean getAsBoolean();
}
