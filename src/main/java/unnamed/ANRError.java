package unnamed;

public final class ANRError extends Error {

    // Selects the constructor variant; set before super() so fillInStackTrace sees it.
    public final int mode;

    public ANRError(ThreadTrace cause, long timeoutMs) {
        mode = 0;
        super("Application Not Responding for at least " + timeoutMs + " ms.", cause);
    }

    /**
     * Produces text such as "main (state = RUNNABLE)".
     */
    public static String describeThread(Thread thread) {
        return thread.getName() + " (state = " + thread.getState() + ")";
    }

    @Override
    public Throwable fillInStackTrace() {
        // Throwable's constructor calls this, which is why mode is assigned before super(). Mode 0
        // ends up with an empty stack trace, and other modes capture the normal one.
        switch (mode) {
            case 0:
                setStackTrace(new StackTraceElement[0]);
                return this;
            default:
                return super.fillInStackTrace();
        }
    }

    public ANRError(String message, Throwable cause) {
        mode = 1;
        super(message, cause);
    }

    public ANRError(String message) {
        mode = 2;
        super(message);
    }
}
