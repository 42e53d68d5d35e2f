package unnamed;

import java.util.Map;
import java.util.concurrent.CancellationException;
import java.util.concurrent.atomic.AtomicBoolean;

import io.reactivex.rxjava3.core.Completable;
import io.reactivex.rxjava3.core.CompletableObserver;
import io.reactivex.rxjava3.core.CompletableSource;

/**
 * One download step of an ImportTask (MultiTask kind 29): the TaskLoader mapped to the import type
 * reads its reference data through the session into the task's CustomerImportBuffer. A cancelled
 * task fails the step with a CancellationException, so the remaining steps do not run.
 */
public final class ImportStepSource implements CompletableSource {
    public final ImportTask importTask;
    public final Map loaders;
    public final ImportType type;
    public final SyncController controller;

    public ImportStepSource(ImportTask importTask, Map loaders, ImportType type, SyncController controller) {
        this.importTask = importTask;
        this.loaders = loaders;
        this.type = type;
        this.controller = controller;
    }

    @Override
    public void subscribe(CompletableObserver observer) {
        Completable.fromAction(() -> {
            if (((AtomicBoolean) importTask.cancelled).get()) {
                throw new CancellationException("Import cancelled");
            }
            TaskLoader loader = (TaskLoader) loaders.get(type);
            // Types without a loader have nothing to download.
            if (loader != null) {
                loader.execute(controller);
            }
        }).subscribe(observer);
    }
}
