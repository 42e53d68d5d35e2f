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

/**
 * One runnable serves many unrelated jobs. kind selects the branch in run, and that branch casts
 * target and payload to the types it needs. A kind paired with the wrong objects fails with
 * ClassCastException when it runs.
 */
public final class TaskRunnable implements Runnable {
    public final int kind;

    public final Object target;

    public Object payload;

    /**
     * Kind 5. The reference starts empty, so running before a snapshot is stored notifies no one.
     */
    public TaskRunnable(ListenerHub listenerHub) {
        this.kind = 5;
        this.target = listenerHub;
        this.payload = new AtomicReference<>(null);
    }

    /**
     * targetFirst is not stored. Argument order alone decides which object becomes target.
     */
    public TaskRunnable(Object target, Object payload, int kind, boolean targetFirst) {
        this.kind = kind;
        this.target = target;
        this.payload = payload;
    }

    /**
     * The order here is kind, payload, target, which differs from the four-argument constructor.
     */
    public TaskRunnable(int conInner, Object xInner, Object proxyInner) {
        this.kind = conInner;
        this.payload = xInner;
        this.target = proxyInner;
    }

    private void provide2() {
        LazySupplier supplier = (LazySupplier) payload;
        ValueProvider provider = (ValueProvider) target;

        // Allowed only while the instance is still the not-provided sentinel. A second call
        // reaches the illegal-state error.
        if (supplier.instance == ProviderSentinels.NOT_PROVIDED) {

            ProvisionHandler handler;

            // The handler is taken and the instance published under one lock, so the swap is seen
            // as a whole.
            synchronized (supplier)
            {
                handler = supplier.provider;

                supplier.provider = null;

                supplier.instance = provider;
            }

            // Throws NullPointerException if the taken handler was null.
            handler.getClass();

            return;
        }
        Errors.illegalState("provide() can be called only once.");
    }

    private void addResult() {

        DeferredSet supplier = (DeferredSet) payload;

        ValueProvider provider = (ValueProvider) this.target;

        // The check and the add share the set's lock. Before values exist the provider is queued;
        // after that its value is fetched and added at once.
        synchronized (supplier) {
            if (supplier.values == null) {
                supplier.pendingProviders.add(provider);
            } else {
                supplier.values.add(provider.get());
            }
        }

    }

    /**
     * Kind 10. If data changed and the activity has focus, starts at most one background reload.
     * Then, while the activity is resumed, posts itself again.
     */
    private void showUpdatePrompt() {

        DocumentEditActivity document_edit_activity = (DocumentEditActivity) target;

        int docMode = DocumentEditActivity.DEFAULT_DOC_MODE;
        ErrorWindowHelper handler = TAppInvent.notifier;

        if (((TAppInvent) InventApp.app).dataChanged) {
            InventApp.logger.logMessage(Level.INFO, "DocumentEditActivity: Document has been changed");

            if (document_edit_activity.hasWindowFocus() && ((TAppInvent) InventApp.app).dataChanged) {
                boolean isResumed;

                // isSaving is tested and set under the activity lock, so overlapping checks start
                // only one reload. The local isResumed here means this call started it.
                synchronized (document_edit_activity) {
                    if (document_edit_activity.isSaving) {
                        isResumed = false;
                    } else {
                        document_edit_activity.isSaving = true;
                        // Clearing the field stops the repost below until something sets it again.
                        document_edit_activity.isResumed = false;
                        isResumed = true;
                    }
                }

                if (isResumed != false) {
                    WaitDialog progressDialog = new WaitDialog(document_edit_activity);
                    progressDialog.setTitle(document_edit_activity.getString(R.string.please_wait));
                    progressDialog.show();

                    DocumentHandle handle = new DocumentHandle(progressDialog, document_edit_activity);
                    new Thread(new DocumentEditTask(document_edit_activity, handle, 1), "CheckForUpdates:ReloadDocument").start();
                }
            }
        }

        // payload must be a Handler, and this same runnable is posted again 5000 ms later.
        if (document_edit_activity.isResumed)
            ((Handler) payload).postDelayed(this, 5000L);
    }

    private void removeCallback() {
        // The batch leaves the pending list under the dispatcher lock, and is then delivered
        // outside it, so listeners run without that lock held.
        synchronized ((BatchDispatcher) this.target) {
            ((BatchDispatcher) this.target).pendingBatches.remove((Collection) this.payload);
        }

        BatchDispatcher dispatcher = (BatchDispatcher) this.target;

        dispatcher.deliver((Collection) this.payload, dispatcher.listeners);
    }

    /**
     * Kind 15. Runs the task in payload, then keeps taking tasks from the limited dispatcher until
     * it returns none.
     */
    private void drainQueue() {
        try {
            int i = 0;

            while (true) {
                try {
                    ((Runnable) this.payload).run();
                } catch (Throwable throwable) {
                    // A failing task is reported and does not stop the loop.
                    CoroutineErrors.handle(EmptyContext.INSTANCE, throwable);
                }

                Runnable runnable = ((LimitedTaskDispatcher) this.target).nextTaskOrRelease();

                if (runnable == null) {
                    return;
                }

                this.payload = runnable;

                // after a batch of tasks, hand the thread back to the underlying dispatcher
                if (++i >= 16) {
                    LimitedTaskDispatcher limited = (LimitedTaskDispatcher) this.target;

                    // i is never reset. After the 16th task the check runs after every task, and
                    // when dispatch is needed this runnable is re-dispatched to carry on with the
                    // rest.
                    if (DispatchHelpers.isDispatchNeeded(limited.dispatcher, limited)) {
                        LimitedTaskDispatcher limited1 = (LimitedTaskDispatcher) this.target;
                        DispatchHelpers.dispatch(limited1.dispatcher, limited1, this);
                        return;
                    }
                }
            }
        } catch (Throwable throwable) {
            // On an unexpected failure, the running-worker count is lowered under the worker lock
            // before rethrowing, so it does not keep counting this worker.
            LimitedTaskDispatcher limited = (LimitedTaskDispatcher) this.target;

            synchronized (limited.workerLock) {
                LimitedTaskDispatcher.RUNNING_WORKERS.decrementAndGet(limited);
            }
            throw throwable;
        }
    }

    private void deliverResult() {
        // The listener is called while the entry's lock is held.
        synchronized (((Notifier) this.target).lock) {
            ((Callback) ((Notifier) this.target).target).onResult((OptionalValue) this.payload);
        }
    }

    private void deliverException() {

        synchronized (((Notifier) this.target).lock) {
            ErrorListener errorListener = (ErrorListener) ((Notifier) this.target).target;

            Exception e = ((OptionalValue) this.payload).getException();

            // The payload must hold an exception; a null one fails here before the listener is
            // called.
            Preconditions3.checkNotNull(e);

            errorListener.onError(e);
        }
    }

    @Override
    public final void run() {
        switch (kind) {
            // Kind 0. payload must be a completed future, and exactly one of onFailure or
            // onSuccess is called.
            case 0: {
                ResultCallback callback = (ResultCallback) target;
                Object obj;

                try {
                    obj = Futures.getDone((Future) payload);
                } catch (ExecutionException executionexception) {
                    // The cause is unwrapped when present, so the callback sees the task's own
                    // exception.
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
                // onSuccess is outside the try, so an exception it throws is not reported again as
                // a failure.
                callback.onSuccess(obj);
                return;
            }

            // Kind 1. The popup is opened only while the menu view is attached to a window.
            case 1: {
                OverflowPopupWindow popup = (OverflowPopupWindow) payload;
                ActionMenuController controller = (ActionMenuController) target;

                MenuModel menu = controller.menu;
                if (menu != null) {
                    MenuCallback menuCallback = menu.callback;

                    if (menuCallback != null)
                        menuCallback.onMenuModeChange(menu);
                }
                View menuView = (View) controller.menuView;
                if ((menuView != null) && (menuView.getWindowToken() != null)) {
                    if (!popup.isShowing()) {

                        // The popup is shown and recorded only if it has an anchor. Otherwise
                        // overflowPopup is left as it was.
                        if (popup.anchorView != null) {
                            popup.show(0, 0, false, false);
                            controller.overflowPopup = popup;
                        }
                    } else {
                        controller.overflowPopup = popup;
                    }
                }
                // Cleared on every path, so a later open request can be posted.
                controller.postedOpenRunnable = null;

                return;
            }

            // Kind 2 records target as the recreating token. Kind 3 unregisters the same callbacks
            // object.
            case 2: {
                RecreationCallbacks callbacks = (RecreationCallbacks) payload;
                callbacks.recreatingToken = target;

                return;
            }

            case 3:
                ((Application) payload).unregisterActivityLifecycleCallbacks((RecreationCallbacks) target);
                return;

            // Kind 4. Calls the stop method by reflection, preferring the variant that also takes
            // a reason string.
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
                    // Only a plain RuntimeException whose message starts with "Unable to stop" is
                    // rethrown. Any other runtime exception is ignored, and other throwables are
                    // only logged.
                    if (re.getClass() == RuntimeException.class && re.getMessage() != null && re.getMessage().startsWith("Unable to stop")) {
                        throw re;
                    }
                } catch (Throwable t) {
                    Log.e("ActivityRecreator", "Exception while invoking performStopActivity", t);
                }
                return;
            }

            // Kind 5. Nothing is sent until a snapshot is stored. The copy-on-write list lets
            // listeners be added or removed while delivery runs.
            case 5: {
                StateSnapshot snapshot = (StateSnapshot) ((AtomicReference) payload).get();

                if (snapshot != null) {
                    for (StateListener listener : (CopyOnWriteArrayList<StateListener>) ((ListenerHub) target).listeners) {
                        listener.invoke(snapshot);
                    }
                }
                return;
            }

            // Kind 6. If no font callback is set, the typeface is dropped.
            case 6: {
                AppBridge appBridge = (AppBridge) payload;

                Typeface typeface = (Typeface) target;
                FontCallback fontCallback = (FontCallback) appBridge.target;

                if (fontCallback != null) {
                    fontCallback.onFontRetrieved(typeface);
                }
                return;
            }

            // Kind 7. Copies the payload future's result or failure into the chained future. A
            // cancelled source cancels it without interrupting, and nextFuture is cleared on every
            // path.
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

            // Kind 11. The disposable returned by dispatch replaces whatever the work's slot
            // holds, and getClass throws first if the slot is null.
            case 11: {
                ScheduledWork work = (ScheduledWork) payload;

                DisposableSlot slot = work.slot;
                Releasable d = ((ExecutorScheduler) target).dispatch(work);
                slot.getClass();
                DisposableStates.replace(slot, d);

                return;
            }

            // Kind 12. Zips the resolved file and reports the archive path with target as its tag.
            // If the file is missing, only an error is logged.
            case 12: {
                String source = (String) payload;
                String sourcePath = LogFiles.resolvePath(source);
                ArrayList files = new ArrayList<>();
                File file = new File(sourcePath);
                if (!file.exists()) {
                    Log.e("FileSer", "source = " + source + " ,\u6587\u4ef6\u4e0d\u5b58\u5728");
                } else {
                    files.add(file);
                    Date date = new Date();
                    // 14 digits, year through second, in the default time zone.
                    String timestamp = new SimpleDateFormat("yyyyMMddHHmmss").format(date);
                    StringBuilder builder = new StringBuilder("/storage/sdcard0/log").append(File.separator);
                    // If the serial lookup throws, serial stays null and the file name starts with
                    // the text null.
                    String serial = null;
                    try {
                        serial = ((SystemInfoProxy) (SystemInfo) DeviceServices.getInstance().systemInfo).getSerialNumber();
                    } catch (RemoteException e) {
                        e.printStackTrace();
                    }
                    String destPath = Strings.appendAndBuild(builder.append(serial).append("_").append(timestamp).append("_"), LogFiles.archiveSuffix, ".zip");
                    File destFile = new File(destPath);
                    if (destFile.exists() && !destFile.mkdirs()) {
                        Log.e("FileSer", "dest = " + destPath + " ,mkdir failed");
                    } else {
                        try {
                            // A 1048576-byte (1 MiB) buffer sits in front of the file stream.
                            ZipOutputStream stream = new ZipOutputStream(new BufferedOutputStream(new FileOutputStream(destFile),
                                    1048576));
                            int size = files.size();
                            int i = 0;
                            while (i < size) {
                                Object o = files.get(i);
                                i++;
                                ZipUtils.addToZip((File) o, stream, "");
                            }
                            stream.setComment("for ota log");
                            stream.close();
                            ArrayList entryNames = new ArrayList<>();
                            Enumeration<? extends ZipEntry> enumeration = new ZipFile(destFile).entries();
                            while (enumeration.hasMoreElements()) {
                                ZipEntry entry = enumeration.nextElement();
                                entryNames.add(new String(entry.getName()));
                            }
                            // Reported only after the archive has been closed and then reopened as
                            // a zip.
                            LogFiles.report("L", (String) target, destPath);
                        } catch (IOException e) {
                            e.printStackTrace();
                            // On any I/O failure the partial archive is deleted and nothing is
                            // reported.
                            FileCleanup.delete(destPath);
                        }
                    }
                }
                return;
            }

            case 13:
                removeCallback();
                return;

            // Kind 14. Finishes the job and passes false, so no reschedule is requested.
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
                ItemProcessor processor = (ItemProcessor) target;
                WorkItem item = (WorkItem) payload;
                processor.process(item);
                return;
            }

            case 17:
                ((ValueConsumer) payload).accept(target);
                return;

            case 18:
                ((DispatcherClient) target).attach((ExecutorDispatcher) payload);
                return;

            // Kind 19. Replaces the port list and tells the adapter to redraw.
            case 19: {
                SearchForDevicesRunnable portScanCallback = (SearchForDevicesRunnable) target;

                SerialPortPreferenceCompat serialPortPreferenceCompat = portScanCallback.preference;
                ArrayList arrayList = (ArrayList) payload;

                serialPortPreferenceCompat.listAdapter.items.clear();
                serialPortPreferenceCompat.listAdapter.addDevices(arrayList);

                serialPortPreferenceCompat.listAdapter.notifyDataSetChanged();
                return;
            }

            // Kind 20. Blocks the calling thread for the dialog's delay, then posts to the UI
            // thread only if the dialog was not dismissed in the meantime.
            case 20: {
                WaitDialog progressDialog = (WaitDialog) target;

                Sleeper.sleep(progressDialog.delay);

                if (!progressDialog.dismissed) {
                    ((Activity) payload).runOnUiThread(new CallbackRunnable(27, this));
                }

                return;
            }

            case 21:
                ((ImportProgressDialog) ((MultiRoleHandler) target).target).setMessage((String) payload);
                return;

            // Kind 22. If the dialog has no message view, the text is dropped.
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

            // Kind 23. Nothing happens if no client is registered for the key. Status 0 marks the
            // connection as made, and any other code is passed on as a failure.
            case 23: {
                AccountRef accountRef = (AccountRef) payload;
                ServiceConnector connector = (ServiceConnector) target;
                SessionPort sessionPort = (SessionPort) connector.client;
                ClientHandle clientHandle = (ClientHandle) ((ApiManager) connector.manager).clients.get((ApiKey) connector.apiKey);

                if (clientHandle != null) {
                    if (accountRef.statusCode == 0) {
                        connector.connected = true;

                        if (sessionPort.isActive()) {
                            if (connector.connected) {
                                IAccountAccessor accessor = (IAccountAccessor) connector.accountAccessor;
                                if (accessor != null) {
                                    sessionPort.configure(accessor, (Set) connector.scopes);
                                }
                            }
                        } else {
                            try {
                                // An inactive port is configured with no accessor. A
                                // SecurityException becomes a failure with code 10.
                                sessionPort.configure(null, sessionPort.getTags());

                            } catch (SecurityException securityException) {
                                Log.e("GoogleApiManager", "Failed to get service from broker. ", securityException);

                                sessionPort.setTag("Failed to get service from broker.");

                                AccountRef connectionResult = new AccountRef(10);

                                clientHandle.handleFailure(connectionResult, null);
                            }
                        }
                    } else {
                        clientHandle.handleFailure(accountRef, null);
                    }
                }
                return;
            }

            // Kind 24. Success needs status 0, an account status of 0, and a non-null accessor and
            // scopes; otherwise a failure is reported. The sign-in client is disconnected on every
            // path.
            case 24: {
                SignInHandler signInHandler = (SignInHandler) target;
                SignInResponse response = (SignInResponse) payload;
                AccountRef status = response.status;
                if (status.statusCode == 0) {
                    AccountResolution resolution = response.resolveResponse;
                    Preconditions3.checkNotNull(resolution);
                    AccountRef accountStatus = resolution.account;
                    if (accountStatus.statusCode != 0) {
                        String valueof = String.valueOf(accountStatus);
                        Exception exception = new Exception();
                        Log.wtf("SignInCoordinator", (new StringBuilder(valueof.length() + 46)).append("Sign-in succeeded with resolve account failure: ").append(valueof).toString(), exception);
                        signInHandler.connector.reportFailure(accountStatus);
                        signInHandler.signInClient.disconnect();
                        return;
                    }

                    ServiceConnector connector = signInHandler.connector;
                    IAccountAccessor iAccountAccessor;
                    IBinder iBinder = resolution.accountBinder;
                    if (iBinder == null) {
                        iAccountAccessor = null;
                    } else {
                        int marker = BinderStub.marker;
                        // A local binder is used directly. A remote one is wrapped in a proxy for
                        // the same interface name.
                        IInterface iInterface = iBinder.queryLocalInterface("com.google.android.gms.common.internal.IAccountAccessor");
                        if (iInterface instanceof IAccountAccessor) {
                            iAccountAccessor = (IAccountAccessor) iInterface;
                        } else {
                            iAccountAccessor = new RemoteBinderProxy(iBinder, "com.google.android.gms.common.internal.IAccountAccessor", 1);
                        }
                    }

                    Set set = signInHandler.scopes;

                    if (iAccountAccessor == null || set == null) {
                        Log.wtf("GoogleApiManager", "Received null response from onSignInSuccess", new Exception());
                        AccountRef failure = new AccountRef(4);
                        connector.reportFailure(failure);
                    } else {
                        connector.accountAccessor = iAccountAccessor;
                        connector.scopes = set;
                        // The client is configured now only if already connected. Otherwise the
                        // accessor and scopes are kept for kind 23 to use once the connection
                        // succeeds.
                        if (connector.connected) {
                            ((SessionPort) connector.client).configure(iAccountAccessor, set);
                        }
                    }
                } else {
                    signInHandler.connector.reportFailure(status);
                }
                signInHandler.signInClient.disconnect();
                return;
            }

            // Kind 25. Blocks on the queue for as long as the target set is non-empty, and an
            // interrupt does not end the loop.
            case 25: {
                ReferenceQueue referencequeue = (ReferenceQueue) payload;
                while (!((Set) target).isEmpty()) {
                    try {
                        TrackedReference reference = (TrackedReference) referencequeue.remove();
                        // A reference missing from its owners set was already handled, so it is
                        // skipped without clearing.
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

            // Kind 26. The task fails only with FrameFormatException: one thrown by the callable
            // passes through, and any other exception is wrapped in one.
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

            // Default kind. Drops one detector reference. Below zero throws illegal state. From 2
            // to 1 only clears the caches and completes; from 1 to 0 also releases the detector
            // and logs a close event.
            default: {
                OnDeviceBarcodeDetector onDeviceBarcodeDetector = (OnDeviceBarcodeDetector) payload;
                TaskCompletion completion = (TaskCompletion) target;

                int remaining = onDeviceBarcodeDetector.refCount.decrementAndGet();
                if (remaining >= 0) {

                    // The last reference is released. Clean the resources.
                    if (remaining == 0) {
                        synchronized (onDeviceBarcodeDetector) {
                            onDeviceBarcodeDetector.detector.release();
                            OnDeviceBarcodeDetector.firstDetection = true;
                            SessionRegistry event = new SessionRegistry();
                            ModelVariant modelType;
                            if (onDeviceBarcodeDetector.isEnabled) {
                                modelType = ModelVariant.TYPE_THICK;
                            } else {
                                modelType = ModelVariant.TYPE_THIN;
                            }
                            EventLogger logger = onDeviceBarcodeDetector.logger;

                            event.modelType = modelType;
                            MultiStateHolder optionsHolder = new MultiStateHolder(13);
                            optionsHolder.formats = BarcodeUtils.createOptions(onDeviceBarcodeDetector.options);
                            event.barcodeOptions = new BarcodeOptionsRecord(optionsHolder);

                            final ObjectHolder holder = new ObjectHolder(event, 0);
                            LogEvent eventType = LogEvent.ON_DEVICE_BARCODE_CLOSE;
                            String str = logger.currentSessionId();
                            MainExecutor.INSTANCE.execute(new RestoreTask(logger, holder, eventType, str, 6, false));

                        }
                        onDeviceBarcodeDetector.closed.set(false);
                    }
                    ResourceRegistry.registry.clear();
                    ScannerCache.entries.clear();
                    completion.setResult(null);

                } else {
                    Failures.throwIllegalState();
                }

                return;
            }
        }
    }

    @Override
    public String toString() {
        switch (kind) {
            case 0: {
                // Only kind 0 names its callback; other kinds use the default text.
                return TaskRunnable.class.getSimpleName() + "," + (ResultCallback) target;
            }
            default: {
                return super.toString();
            }
        }
    }
}
