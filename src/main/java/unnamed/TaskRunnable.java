/*
 * Runs one of many small jobs, chosen by the integer kind fixed at construction. target and
 * payload are cast to whatever types that kind needs, so a mismatched pair fails with
 * ClassCastException only when run is called. Kinds 8, 9, 10, 13, 15, 27 and 28 delegate to
 * private helpers, while the rest are handled inline in run. Some jobs reschedule this same
 * object: kind 10 reposts itself on the Handler in payload, and kind 15 re-dispatches itself after
 * a batch of tasks. payload is the only mutable field, and only the queue-draining kind overwrites
 * it.
 */
package unnamed;

import pl.com.galnolix.android.inventapp.R;

import android.app.Activity;
import android.app.Application;
import android.app.job.JobParameters;
import android.app.job.JobService;
import android.graphics.Typeface;
import android.os.Handler;
import android.os.IBinder;
import android.os.IInterface;
import android.os.RemoteException;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import com.google.android.datatransport.runtime.scheduling.jobscheduling.JobInfoSchedulerService;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.lang.ref.ReferenceQueue;
import java.lang.reflect.Method;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Date;
import java.util.Enumeration;
import java.util.Set;
import java.util.concurrent.Callable;
import java.util.concurrent.CancellationException;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.Future;
import java.util.concurrent.atomic.AtomicReference;
import java.util.logging.Level;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;
import java.util.zip.ZipOutputStream;

import pl.com.galnolix.android.commonui.SerialPortPreferenceCompat;
import pl.com.galnolix.android.inventapp.main.TAppInvent;
import pl.com.galnolix.android.inventapp.ui.document.DocumentEditActivity;

public final class TaskRunnable implements Runnable {
    /**
     * Selects the branch taken by run and by toString. Any value without its own case falls to the
     * default branch, which does nothing.
     */
    public final int kind;

    /**
     * The object the job acts on or reports to. Its type depends on kind: for example, a
     * ResultCallback for kind 0 or a DocumentEditActivity for kind 10.
     */
    public final Object target;

    /**
     * The second operand of the job. For kind 15 it holds the task currently being run and is
     * replaced by each next task.
     */
    public Object payload;

    /**
     * Builds a kind 5 job for the hub. The reference starts empty, so run delivers nothing until a
     * StateSnapshot is stored in it.
     */
    public TaskRunnable(ListenerHub listenerHub) {
        this.kind = 5;
        this.target = listenerHub;
        this.payload = new AtomicReference<>(null);
    }

    public TaskRunnable(Object target, Object payload, int kind, boolean targetFirst) {
        this.kind = kind;
        this.target = target;
        this.payload = payload;
    }

    /**
     * Takes kind first and payload before target, the reverse of the other general constructor, so
     * callers must pass the arguments in this order.
     */
    public TaskRunnable(int conInner, Object xInner, Object proxyInner) {
        this.kind = conInner;
        this.payload = xInner;
        this.target = proxyInner;
    }

    /**
     * Kind 8: fills a LazySupplier once. Under the supplier's lock it detaches the pending
     * provider callback and stores target as the instance. If instance is no longer NOT_PROVIDED,
     * the call reaches Errors.fail instead.
     */
    private void provide2() {
        LazySupplier supplier = (LazySupplier) payload;
        Provider provider = (Provider) target;

        if (supplier.instance == ProviderSentinels.NOT_PROVIDED) {

            ActivityCallbackImpl handler;

            synchronized (supplier)
            {
                handler = supplier.provider;

                supplier.provider = null;

                supplier.instance = provider;
            }

            // Throws NullPointerException if the supplier had no pending callback; by then the
            // instance is already stored.
            handler.getClass();

            return;
        }
        Errors.fail("provide() can be called only once.");
    }

    /**
     * Kind 9: if the DeferredSet's values list is still null, the provider is queued unresolved in
     * pendingProviders; otherwise the provider's value is fetched and added directly.
     */
    private void addResult() {

        DeferredSet supplier = (DeferredSet) payload;

        Provider provider = (Provider) this.target;

        // The null check and the add run under the set's monitor, so choosing the list and adding
        // to it happen as one step.
        synchronized (supplier) {
            if (supplier.values == null) {
                supplier.pendingProviders.add(provider);
            } else {
                supplier.values.add(provider.get());
            }
        }

    }

    /**
     * Kind 10: a periodic check run on the Handler in payload. If the app's data changed and the
     * activity has window focus, it claims the save flag, shows a wait dialog and reloads the
     * document on a new thread named for the purpose.
     */
    private void showUpdatePrompt() {

        DocumentEditActivity document_edit_activity = (DocumentEditActivity) target;

        int docMode = DocumentEditActivity.DEFAULT_DOC_MODE;
        ErrorWindowHelper handler = TAppInvent.notifier;

        if (((TAppInvent) InventApp.app).dataChanged) {
            InventApp.logger.logMessage(Level.INFO, "DocumentEditActivity: Document has been changed");

            if (document_edit_activity.hasWindowFocus() && ((TAppInvent) InventApp.app).dataChanged) {
                boolean isResumed;

                // If a save is already in progress nothing starts. Otherwise isSaving is set, so a
                // concurrent run sees it and starts nothing, and isResumed is cleared.
                synchronized (document_edit_activity) {
                    if (document_edit_activity.isSaving) {
                        isResumed = false;
                    } else {
                        document_edit_activity.isSaving = true;
                        document_edit_activity.isResumed = false;
                        isResumed = true;
                    }
                }

                // The local isResumed is true only when this run claimed the save flag.
                if (isResumed != false) {
                    WaitDialog progressDialog = new WaitDialog(document_edit_activity);
                    progressDialog.setTitle(document_edit_activity.getString(R.string.please_wait));
                    progressDialog.show();

                    DocumentHandle handle = new DocumentHandle(progressDialog, document_edit_activity);
                    new Thread(new DocumentEditTask(document_edit_activity, handle, 1), "CheckForUpdates:ReloadDocument").start();
                }
            }
        }

        // Reposts after 5000 ms while the activity's isResumed stays true. A run that just started
        // a reload cleared that flag, so it stops repeating.
        if (document_edit_activity.isResumed)
            ((Handler) payload).postDelayed(this, 5000L);
    }

    /**
     * Kind 13: removes the batch in payload from the dispatcher's pending set under the
     * dispatcher's lock, then delivers it to the listeners after the lock is released.
     */
    private void removeCallback() {
        synchronized ((BatchDispatcher) this.target) {
            ((BatchDispatcher) this.target).pendingBatches.remove((Collection) this.payload);
        }

        BatchDispatcher dispatcher = (BatchDispatcher) this.target;

        dispatcher.deliver((Collection) this.payload, dispatcher.listeners);
    }

    /**
     * Kind 15: runs the task in payload, then keeps pulling tasks from the LimitedTaskDispatcher
     * until nextTaskOrRelease returns null. An exception thrown by a task goes to the coroutine
     * error handler and does not stop the loop.
     */
    private void drainQueue() {
        try {
            int i = 0;

            while (true) {
                try {
                    ((Runnable) this.payload).run();
                } catch (Throwable throwable) {
                    CoroutineErrors.handle(kotlin.coroutines.EmptyCoroutineContext.INSTANCE, throwable);
                }

                Runnable runnable = ((LimitedTaskDispatcher) this.target).nextTaskOrRelease();

                if (runnable == null) {
                    return;
                }

                // Storing the next task in payload lets a re-dispatched run start with exactly
                // that task.
                this.payload = runnable;

                // after a batch of tasks, hand the thread back to the underlying dispatcher
                if (++i >= 16) {
                    LimitedTaskDispatcher limited = (LimitedTaskDispatcher) this.target;

                    // The hand-off happens only when the underlying dispatcher reports that
                    // dispatch is needed. Otherwise draining continues, and because i is never
                    // reset, the check repeats after every later task.
                    if (DispatchHelpers.isDispatchNeeded(limited.dispatcher, limited)) {
                        LimitedTaskDispatcher limited1 = (LimitedTaskDispatcher) this.target;
                        DispatchHelpers.dispatch(limited1.dispatcher, limited1, this);
                        return;
                    }
                }
            }
        } catch (Throwable throwable) {
            // If anything escapes the loop, the running-worker count is decremented under
            // workerLock before rethrowing, so this worker no longer counts as running.
            LimitedTaskDispatcher limited = (LimitedTaskDispatcher) this.target;

            synchronized (limited.workerLock) {
                LimitedTaskDispatcher.RUNNING_WORKERS.decrementAndGet(limited);
            }
            throw throwable;
        }
    }

    /**
     * Kind 27: passes the OptionalValue in payload to the notifier's callback while holding the
     * notifier's lock.
     */
    private void deliverResult() {
        synchronized (((Notifier) this.target).lock) {
            ((Callback) ((Notifier) this.target).target).onResult((OptionalValue) this.payload);
        }
    }

    /**
     * Kind 28: takes the exception out of the OptionalValue, applies Preconditions3.checkNotNull
     * to it, and hands it to the notifier's ErrorListener under the notifier's lock.
     */
    private void deliverException() {

        synchronized (((Notifier) this.target).lock) {
            ErrorListener errorListener = (ErrorListener) ((Notifier) this.target).target;

            Exception e = ((OptionalValue) this.payload).getException();

            Preconditions3.checkNotNull(e);

            errorListener.onError(e);
        }
    }

    @Override
    public final void run() {
        switch (kind) {
            // Kind 0: the result of Futures.getDone goes to onSuccess. An ExecutionException is
            // replaced by its cause when it has one, and other runtime exceptions and Errors go to
            // onFailure as they are. Each failure path returns, so onSuccess is not also called.
            case 0: {
                ResultCallback callback = (ResultCallback) target;
                Object obj;

                try {
                    obj = Futures.getDone((Future) payload);
                } catch (ExecutionException executionexception) {
                    Throwable throwable = executionexception.getCause();
                    if (throwable == null) {
                        callback.onFailure(executionexception);
                    } else {
                        callback.onFailure(throwable);
                    }
                    return;
                } catch (RuntimeException runtimeexception) {
                    callback.onFailure(runtimeexception);
                    return;
                } catch (Error error) {
                    callback.onFailure(error);
                    return;
                }
                callback.onSuccess(obj);
                return;
            }

            // Kind 1: opens the overflow popup only while the menu view is attached to a window. A
            // popup that is not yet showing must also have an anchor, while an already showing one
            // is simply recorded.
            case 1: {
                OverflowPopupWindow popup = (OverflowPopupWindow) payload;
                ActionMenuController controller = (ActionMenuController) target;

                androidx.appcompat.view.menu.MenuBuilder menu = controller.menu;
                if (menu != null) {
                    // Tells the menu's callback that the menu mode changes (MenuBuilder's callback).
                    menu.changeMenuMode();
                }
                View menuView = (View) controller.menuView;
                if ((menuView != null) && (menuView.getWindowToken() != null)) {
                    if (!popup.isShowing()) {

                        if (popup.anchorView != null) {
                            popup.show(0, 0, false, false);
                            controller.overflowPopup = popup;
                        }
                    } else {
                        controller.overflowPopup = popup;
                    }
                }
                // Cleared whether or not the popup was shown.
                controller.postedOpenRunnable = null;

                return;
            }

            // Kind 2: records target as the callbacks' recreating token.
            case 2: {
                RecreationCallbacks callbacks = (RecreationCallbacks) payload;
                callbacks.recreatingToken = target;

                return;
            }

            // Kind 3: unregisters the callbacks in target from the Application in payload.
            case 3:
                ((Application) payload).unregisterActivityLifecycleCallbacks((RecreationCallbacks) target);
                return;

            // Kind 4: stops the activity whose token is target on the activity thread in payload,
            // via reflection. It prefers the stop method that takes a reason when that method is
            // available, and passes false in both variants.
            case 4: {
                Object token = target;
                Object activityThread = payload;

                try {
                    Method performStopWithReason = RecreateReflection.performStopWithReason;
                    if (performStopWithReason != null) {
                        performStopWithReason.invoke(activityThread, token, Boolean.FALSE, "AppCompat recreation");
                    } else {
                        RecreateReflection.performStop.invoke(activityThread, token, Boolean.FALSE);
                    }
                } catch (RuntimeException re) {
                    // The class must match exactly, so subclasses of RuntimeException are
                    // swallowed silently. Only other Throwables, such as the reflective call's own
                    // exceptions, are logged.
                    if (re.getClass() == RuntimeException.class && re.getMessage() != null && re.getMessage().startsWith("Unable to stop")) {
                        throw re;
                    }
                } catch (Throwable t) {
                    Log.e("ActivityRecreator", "Exception while invoking performStopActivity", t);
                }
                return;
            }

            // Kind 5: delivers the current snapshot to each listener of the hub; a null snapshot
            // delivers nothing. Iterating a CopyOnWriteArrayList walks a fixed snapshot of it, so
            // listeners added or removed during delivery do not disturb the loop.
            case 5: {
                StateSnapshot snapshot = (StateSnapshot) ((AtomicReference) payload).get();

                if (snapshot != null) {
                    for (Invocable listener : (CopyOnWriteArrayList<Invocable>) ((ListenerHub) target).listeners) {
                        listener.invoke(snapshot);
                    }
                }
                return;
            }

            // Kind 6: hands the typeface in target to the bridge's font callback, or does nothing
            // when that callback is null.
            case 6: {
                AppBridge appBridge = (AppBridge) payload;

                Typeface typeface = (Typeface) target;
                FontCallback fontCallback = (FontCallback) appBridge.target;

                if (fontCallback != null) {
                    fontCallback.onFontRetrieved(typeface);
                }
                return;
            }

            // Kind 7: copies the outcome of the Future in payload into the chained future's
            // completer. A value is passed with set, a failure's cause with setException, and a
            // cancellation cancels the chained future without interrupting. A null completer drops
            // the value or cause, and nextFuture is cleared in finally on every outcome.
            case 7:
                try {
                    AbstractFutureBase abstractfutureBase = (ChainedFuture) target;
                    Object obj1 = Futures.getUninterruptibly((Future) payload);
                    SettableFutureHandle handle = abstractfutureBase.completer;

                    if (handle != null) {
                        handle.set(obj1);
                    }
                } catch (CancellationException cancellationexception) {
                    ((ChainedFuture) target).cancel(false);
                } catch (ExecutionException executionexception) {
                    AbstractFutureBase abstractfuturebase = (ChainedFuture) target;
                    Throwable throwable1 = executionexception.getCause();
                    SettableFutureHandle settablefuturehandle = abstractfuturebase.completer;

                    if (settablefuturehandle != null) {
                        settablefuturehandle.setException(throwable1);
                    }
                } finally {
                    ((ChainedFuture) target).nextFuture = null;
                }
                return;

            case 8:
                provide2();
                return;

            case 9:
                addResult();
                return;

            case 10:
                showUpdatePrompt();
                return;

            // Kind 11. The disposable returned by scheduleDirect replaces whatever the work's slot
            // holds, and getClass throws first if the slot is null.
            case 11: {
                ScheduledWork work = (ScheduledWork) payload;

                DisposableSlot slot = work.slot;
                io.reactivex.rxjava3.disposables.Disposable d = ((io.reactivex.rxjava3.core.Scheduler) target).scheduleDirect(work);
                slot.getClass();
                DisposableStates.replace(slot, d);

                return;
            }

            case 12:
                // Kind 12 would upload a terminal vendor's logs: zip the log files with the device's
                // system info, report the archive to the vendor's log service and clean the files up.
                // No code of the app builds this kind.
                return;

            case 13:
                removeCallback();
                return;

            // Kind 14: reports the job in target as finished to the JobService in payload. Passing
            // false asks the system not to reschedule it.
            case 14: {
                JobService jobService = (JobInfoSchedulerService) payload;
                JobParameters jobParameters = (JobParameters) target;
                final int serviceFlag = JobInfoSchedulerService.f;

                jobService.jobFinished(jobParameters, false);
                return;
            }

            case 15: {
                drainQueue();
                return;
            }

            case 16: {
                // Subscribes the upstream source to the relay on the scheduler's thread (RxJava's
                // subscribeOn).
                ((io.reactivex.rxjava3.core.ObservableSource) target).subscribe((io.reactivex.rxjava3.core.Observer) payload);
                return;
            }

            // Kind 17: passes target to the consumer in payload.
            case 17:
                ((ValueConsumer) payload).accept(target);
                return;

            // Kind 18: resumes the continuation in payload with Unit through resumeUndispatched
            // for the dispatcher in target, so it resumes on the calling thread without another
            // dispatch.
            case 18:
                ((kotlinx.coroutines.CancellableContinuation) payload).resumeUndispatched((kotlinx.coroutines.CoroutineDispatcher) target, kotlin.Unit.INSTANCE);
                return;

            // Kind 19: shows the devices found by a port scan in the preference's list.
            case 19: {
                SearchForDevicesRunnable portScanCallback = (SearchForDevicesRunnable) target;

                SerialPortPreferenceCompat serialPortPreferenceCompat = portScanCallback.preference;
                ArrayList arrayList = (ArrayList) payload;

                // Clearing first drops the previous scan's devices; the final notify makes the
                // list redraw.
                serialPortPreferenceCompat.listAdapter.items.clear();
                serialPortPreferenceCompat.listAdapter.addDevices(arrayList);

                serialPortPreferenceCompat.listAdapter.notifyDataSetChanged();
                return;
            }

            // Kind 20: blocks whichever thread runs it for the dialog's delay.
            case 20: {
                WaitDialog progressDialog = (WaitDialog) target;

                Sleeper.sleep(progressDialog.delay);

                // If the dialog was not dismissed during the sleep, a kind 27 CallbackRunnable
                // wrapping this object is posted to the activity's UI thread.
                if (!progressDialog.dismissed) {
                    ((Activity) payload).runOnUiThread(new CallbackRunnable(27, this));
                }

                return;
            }

            // Kind 21: sets the import dialog's message to the string in payload.
            case 21:
                ((ImportProgressDialog) ((MultiRoleHandler) target).target).setMessage((String) payload);
                return;

            // Kind 22: shows the text in payload in the wait dialog's message view, or does
            // nothing when that view is null.
            case 22: {
                WaitDialog progressDialog_ = ((DocumentHandle) target).dialog;

                String s = (String) payload;
                TextView textView;
                textView = progressDialog_.messageView;

                if (textView != null) {
                    textView.setText(s);
                }
                return;
            }

            case 23:
            case 24:
                // Kinds 23 and 24 (steps of the Play services connection manager: an API client
                // connected to its service, the sign-in response handed to the client) do nothing; no
                // code of the app builds these kinds.
                return;

            // Kind 25: a reference-clearing loop that runs while the set in target is non-empty.
            case 25: {
                ReferenceQueue referencequeue = (ReferenceQueue) payload;
                while (!((Set) target).isEmpty()) {
                    try {
                        // Blocks until a reference is enqueued. One still in its owners set is
                        // removed from it and cleared, while one already removed is skipped. An
                        // interrupt is ignored and the set is checked again, so only an empty set
                        // ends the loop.
                        TrackedReference reference = (TrackedReference) referencequeue.remove();
                        if (!reference.owners.remove(reference)) {
                            continue;
                        }
                        reference.clear();
                    } catch (InterruptedException e) {
                        // keep draining while references are tracked
                    }
                }
                return;
            }

            // Kind 26: runs the Callable in payload and passes its result to setResult. A
            // FrameFormatException is stored as it is.
            case 26: {
                Callable callable = (Callable) payload;

                TaskCompletion completion = (TaskCompletion) target;
                OptionalValue task = completion.task;

                Object obj;
                try {
                    obj = callable.call();
                } catch (FrameFormatException e) {
                    task.setException(e);
                    return;
                } catch (Exception e) {
                    // Any other Exception is wrapped with a fixed message. Errors are not caught
                    // here and propagate out of run.
                    task.setException(new FrameFormatException("Internal error has occurred when executing ML Kit tasks", e));
                    return;
                }

                completion.setResult(obj);
                return;
            }

            case 27:
                deliverResult();
                return;

            case 28:

                deliverException();
                return;

            default:
                // Any other kind (closing ML Kit's on-device barcode detector and logging its close
                // event) does nothing; no code of the app builds another kind.
                return;
        }
    }

    /**
     * Kind 0 prints the class's simple name followed by the callback; every other kind uses
     * Object's default form.
     */
    @Override
    public String toString() {
        switch (kind) {
            case 0: {
                return TaskRunnable.class.getSimpleName() + "," + (ResultCallback) target;
            }
            default: {
                return super.toString();
            }
        }
    }
}
