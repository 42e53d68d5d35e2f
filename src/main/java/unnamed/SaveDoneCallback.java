package unnamed;

/**
 * After a plain save (DocumentSaveRunnable): the handle is released either way; closing the
 * screen after the save (finishOnDone) is left to the save's own ResolverHelper.
 */
public final class SaveDoneCallback implements ActivityCallback {
    public final DocumentSaveRunnable runnable;
    public final boolean finishOnDone;

    public SaveDoneCallback(DocumentSaveRunnable runnable, boolean finishOnDone) {
        this.runnable = runnable;
        this.finishOnDone = finishOnDone;
    }

    @Override
    public void onSuccess() {
        runnable.handle.release();
    }

    @Override
    public void onFailure() {
        runnable.handle.release();
    }
}
