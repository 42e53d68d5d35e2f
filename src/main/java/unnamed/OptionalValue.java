package unnamed;

/**
 * Result of an asynchronous task: empty until it completes with a result or an exception.
 */
public class OptionalValue {
    public final Object lock = new Object();
    public boolean completed;
    public Object result;
    public Exception exception;
    /** Set when the task was cancelled instead of completing. */
    public volatile boolean canceled;

    public boolean isEmpty() {
        synchronized (lock) {
            return !completed;
        }
    }

    public boolean isComplete() {
        synchronized (lock) {
            return completed;
        }
    }

    public boolean isSuccessful() {
        synchronized (lock) {
            return completed && exception == null;
        }
    }

    public Object getResult() {
        synchronized (lock) {
            return result;
        }
    }

    public Exception getException() {
        synchronized (lock) {
            return exception;
        }
    }

    public void set(Object value) {
        setResult(value);
    }

    public void setResult(Object value) {
        synchronized (lock) {
            result = value;
            completed = true;
        }
    }

    public void setException(Exception e) {
        synchronized (lock) {
            exception = e;
            completed = true;
        }
    }

    /** Completes the task without a result. */
    public void complete() {
        setResult(null);
    }

    public void markComplete() {
        complete();
    }
}
