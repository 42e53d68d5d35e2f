package unnamed;

/** Completes its task with the result of a remote call. */
public final class TaskCompletion {
    public final OptionalValue task = new OptionalValue();
    public final Object handler;

    public TaskCompletion() {
        this(null);
    }

    public TaskCompletion(Object handler) {
        this.handler = handler;
    }

    public void setResult(Object value) {
        task.setResult(value);
    }

    public void setException(Exception e) {
        task.setException(e);
    }
}
