package unnamed;

/** A state value that stands for a failure instead of a value. */
public final class ErrorState {
    public final Throwable error;

    public ErrorState(Throwable error) {
        this.error = error;
    }
}
