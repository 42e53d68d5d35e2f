/*
 * Runs one of several deferred jobs, picked by kind, each time get() is called, with payload as
 * the object the job works on. Kind 0 builds the customer-order update pipeline on a database
 * connection, kind 1 asks a prefetch dialog for its load source, and kind 2 builds an import run.
 * Every other kind simply acquires a connection from a Database. The import case reuses this class
 * with kind 3 as its connection source, so the default branch is what opens the import's
 * connection. The payload must match the kind, or a cast throws ClassCastException.
 */
package unnamed;

import java.util.Objects;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.logging.Level;

import pl.com.galnolix.android.inventapp.ui.dialog.PrefetchDialogFragment;
import pl.com.galnolix.android.inventapp.R;

public final class DispatchingSupplier implements ServiceApiBase {
    public final int kind;
    public final Object payload;

    public DispatchingSupplier(final int kind, final Object payload) {
        this.kind = kind;
        this.payload = payload;
    }

    @Override
    public final Object get() {
        switch (kind) {
            case 0: {
                final CustomerOrderUpdater thiz = (CustomerOrderUpdater)payload;
                final Database sunbeamPersistence = thiz.config;
                final Operation sunbeamFuture;
                // When enabled is set, the update is skipped: a warning is logged and a no-op
                // operation is returned, so the caller still receives an Operation.
                if (thiz.enabled) {
                    InventApp.logger.log(
                            Level.WARNING,
                            InventApp.app.getApplicationContext().getString(R.string.error_server_too_old_customer_order_update)
                    );
                    sunbeamFuture = NoOpOperation.INSTANCE;
                } else {
                    final Connection2 sunbeamTransaction = sunbeamPersistence.acquire();
                    // If starting the transaction fails, the connection is released before the
                    // error is rethrown, so a failed start does not keep it checked out.
                    try {
                        sunbeamTransaction.start();
                    } catch (final Throwable sunbeamException) {
                        sunbeamPersistence.release(sunbeamTransaction);
                        throw sunbeamException;
                    }
                    // lastTime is stamped only after the transaction has started successfully.
                    thiz.lastTime = System.currentTimeMillis();

                    // The same commit action is used twice below: as the last hook of the first
                    // HookedOperation and as the second step of the ChainedOperation that follows
                    // it.
                    final CommitAction sunbeamCommit = sunbeamPersistence.completionFor(sunbeamTransaction);

                    final SwitchCallable sunbeamContinuation = new SwitchCallable(
                            1, thiz, sunbeamTransaction
                    );

                    final CallbackWrapper sunbeamCallback = new CallbackWrapper(
                            1, sunbeamContinuation
                    );

                    final MultiTask sunbeamErrorHandler = new MultiTask(
                            11, thiz, sunbeamTransaction
                    );

                    final ChainedOperation sunbeamCompositeHandler = new ChainedOperation(
                            3, sunbeamCallback, sunbeamErrorHandler
                    );

                    final HookedOperation sunbeamMap = new HookedOperation(
                            sunbeamCompositeHandler, EmptyConsumers.NOOP_CONSUMER, EmptyConsumers.NOOP_ACTION, sunbeamCommit
                    );

                    final ChainedOperation sunbeamTeeCall = new ChainedOperation(
                            1, sunbeamMap, sunbeamCommit
                    );

                    final ItemKeySelector orderItems = new ItemKeySelector(
                            thiz
                    );

                    // ItemKeySelector, built from the updater, fills the second hook slot of the
                    // outer wrapper, and the cleanup dispatcher is attached last through whenDone.
                    final HookedOperation sunbeamFinally = new HookedOperation(
                            sunbeamTeeCall, orderItems, EmptyConsumers.NOOP_ACTION, EmptyConsumers.NOOP_ACTION
                    );

                    final CallbackDispatcher sunbeamCleanUp = new CallbackDispatcher(
                            10, thiz
                    );

                    sunbeamFuture = sunbeamFinally.whenDone(sunbeamCleanUp);
                }

                return sunbeamFuture;
            }

            case 1: {
                final LoadSource sunbeamPreloader =
                        ((PrefetchDialogFragment) ((DispatchHandler) payload).target)
                                .createSource();
                // A null source fails here with a NullPointerException carrying this message,
                // instead of failing later.
                return Objects.requireNonNull(
                        sunbeamPreloader,
                        "loadData() must not return null"
                );
            }

            case 2: {
                final ImportTask importer = (ImportTask)payload;

                final Database sqlite = (Database)importer.context;

                ((AtomicBoolean)importer.cancelled).set(false);

                final boolean isCallerSource = (importer.executor) == null;

                // Without a given executor a single-thread pool is created for this run.
                final ExecutorService executor = isCallerSource
                        ? Executors.newFixedThreadPool(1)
                        : (ExecutorService)importer.executor;

                Objects.requireNonNull(sqlite);
                // Kind 3 falls to the default branch, so this supplier acquires a connection from
                // the same database; the kind 8 ListenerAdapter is given that database too.
                final DispatchingSupplier connectionSupplier = new DispatchingSupplier(3, sqlite);
                final MultiTask future = new MultiTask(29, importer, executor);
                final ListenerAdapter releaser = new ListenerAdapter(8, sqlite);

                final ResourceOperation sunbeamDisconnect = new ResourceOperation(connectionSupplier, future, releaser);

                // isCallerSource tells the callback whether the executor was created here rather
                // than supplied by the importer.
                final MultiTaskCallback sunbeamCallback = new MultiTaskCallback(
                        isCallerSource, executor
                );

                return new ChainedOperation(
                        1, sunbeamDisconnect, sunbeamCallback
                );
            }

            default: {
                // Reached for any kind other than 0, 1 or 2, such as the kind 3 supplier built in
                // the import case.
                return ((Database) payload).acquire();
            }
        }
    }
}
