package unnamed;

/** The producer side of a task: completes its OptionalValue with a result or an exception. */
public final class TaskSource {
    public final OptionalValue task = new OptionalValue();

    public void setResult(Object result) {
        this.task.setResult(result);
    }

    public void setException(Exception exception) {
        this.task.setException(exception);
    }
}
