package unnamed;

import com.google.common.util.concurrent.ListenableFuture;

import io.reactivex.rxjava3.functions.Action;

/**
 * Kind 0: a chaining step of the camera initialization; applyAsync hands the previous value to the
 * ObjectFunction in target. Kind 9: runs when a whole ImportTask has finished (MultiTask kind 29);
 * the downloaded reference data has been written by then, so the task's buffer and reader are let
 * go.
 */
public final class ChainStepOrImportCleanup implements Action {
    public final int kind;
    public final Object target;

    public ChainStepOrImportCleanup(int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }

    public ListenableFuture applyAsync(Object input) {
        return ((ObjectFunction) target).apply(input);
    }

    @Override
    public void run() {
        ImportTask importTask = (ImportTask) target;
        importTask.importData = null;
        importTask.importer = null;
    }
}
