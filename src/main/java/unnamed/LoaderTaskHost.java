package unnamed;

/**
 * The loader side of a background load: the load being cancelled (if any), the delivery of a
 * finished load's result, and the start of the next pending load.
 */
public abstract class LoaderTaskHost {
    public ImportViewModelHolder cancellingTask;

    public abstract void dispatchOnLoadComplete(ImportViewModelHolder task, Object result);

    public abstract void executePendingTask();
}
