package unnamed;

public final class ANRError extends Error {

    // Selects the constructor variant.
    public final int mode;

    /**
     * cause holds the stack traces of the blocked threads.
     */
    public ANRError(Throwable cause, long timeoutMs) {
        super("Application Not Responding for at least " + timeoutMs + " ms.", cause);
        mode = 0;
        // Mode 0 has an empty stack trace of its own.
        setStackTrace(new StackTraceElement[0]);
    }

    /**
     * Produces text such as "main (state = RUNNABLE)".
     */
    public static String describeThread(Thread thread) {
        return thread.getName() + " (state = " + thread.getState() + ")";
    }

    @Override
    public Throwable fillInStackTrace() {
        // Throwable's constructor calls this before mode is set, so every mode captures the
        // normal trace here; the mode 0 constructor then empties it.
        return super.fillInStackTrace();
    }

    public ANRError(String message, Throwable cause) {
        super(message, cause);
        mode = 1;
    }

    public ANRError(String message) {
        super(message);
        mode = 2;
    }
}
