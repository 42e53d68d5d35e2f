package unnamed;

import android.app.Activity;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.hardware.usb.UsbDeviceConnection;
import android.hardware.usb.UsbEndpoint;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.OverScroller;
import android.widget.TextView;

import androidx.coordinatorlayout.widget.CoordinatorLayout;

import com.google.android.material.appbar.AppBarLayout;

import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.util.Arrays;
import java.util.Locale;
import java.util.logging.Level;
import java.util.logging.Logger;

import pl.com.galnolix.android.inventapp.main.TAppInvent;

/**
 * One Runnable for unrelated jobs. taskType picks the job and decides what first, second and third
 * hold, and each constructor fills them in its own order.
 */
public final class MultiTaskRunnable2 implements Runnable {
    public final int taskType;
    public Object first;
    public Object second;
    public Object third;

    /**
     * Task 8, run by the default branch: second is the logger, third is the event and first is the
     * tag.
     */
    public MultiTaskRunnable2(MlEventLogger eventLogger, LogEvent event, String tag) {
        this.taskType = 8;
        this.second = eventLogger;
        this.third = event;
        this.first = tag;
    }

    public MultiTaskRunnable2(int i, Object obj, Object obj2, Object obj3) {
        this.taskType = i;
        this.first = obj;
        this.second = obj2;
        this.third = obj3;
    }

    /**
     * Task 1: the event goes into first, not third.
     */
    public MultiTaskRunnable2(TransportScheduler scheduler, TransportContext context, TransportEvent event) {
        this.taskType = 1;
        this.second = scheduler;
        this.third = context;
        this.first = event;
    }

    /**
     * The listener goes into second and the fragment state into third, the reverse of the argument
     * order.
     */
    public MultiTaskRunnable2(Object obj, androidx.fragment.app.FragmentActivity fragmentState, ResultListener listener, int i) {
        this.taskType = i;
        this.first = obj;
        this.third = fragmentState;
        this.second = listener;
    }

    public MultiTaskRunnable2(int i) {
        this.taskType = i;
    }

    /**
     * Task 6. It polls for the dialog result posted to the UI thread, so it must not run on that
     * thread or the loop never ends.
     */
    private final void runPrompt() {
        DialogResult2 yes = DialogResult2.YES;
        RegistrationManager registrationManager = (RegistrationManager) this.first;
        DocumentHandle documentHandle = (DocumentHandle) this.second;
        Activity activity = (Activity) this.third;
        try {
            if (InventApp.app.isRegistered()) {
                int ordinal = InventApp.app.getLicenseInfo().mode.ordinal();
                // a registered device may register again only for the models at ordinals 10 and 11
                if (ordinal != 10 && ordinal != 11) {
                    documentHandle.release();
                    InventApp.getConfig().showWarning(activity, 2131954347);
                    return;
                }
            }
            // On these three models, unless the serial id is 2 or 4, the cash-register
            // registration path is taken instead of license-key entry.
            int appSerialId = UiHelpers.getAppSerialId();
            if (InventApp.app.getLicenseInfo().mode.isOneOf(DeviceModel.Sunmi, DeviceModel.SunmiPortrait, DeviceModel.K2Pay) && !UiHelpers.containsInt(new int[]{2, 4}, appSerialId)) {
                documentHandle.setMessage(activity.getString(2131954375));
                if (RegistrationManager.ui.askConfirmation(activity, 2131954374, 2131954376, false) == yes) {
                    registrationManager.registerCashRegister(documentHandle, true);
                    registrationManager.checkRegistration();
                } else {
                    RegistrationManager.ui.showInfo(activity, 2131951742, 2131954349);
                }
            } else if (RegistrationManager.ui.askConfirmation(activity, 2131954374, 2131954376, false) == yes) {
                Activity activity2 = (Activity) this.third;
                String string = activity2.getString(2131954345);
                String string2 = activity.getString(2131954346);
                InputDialogTask inputDialogTask = new InputDialogTask(activity2, string, string2);
                activity2.runOnUiThread(inputDialogTask);
                // wait until the dialog on the UI thread has delivered a result
                while (true) {
                    synchronized (inputDialogTask) {
                        if (inputDialogTask.result != null) {
                            break;
                        }
                    }
                    ThreadUtil.sleep(100);
                }
                String readResult = InputDialogTask.readResult(inputDialogTask);
                // An empty entry shows a message. A key that does not parse is skipped without a
                // message.
                if (readResult.length() != 0) {
                    documentHandle.setMessage(activity.getString(2131954375));
                    String parseLicenseKey = RegistrationManager.parseLicenseKey(readResult);
                    if (parseLicenseKey != null) {
                        registrationManager.downloadAndImport(parseLicenseKey, documentHandle);
                        registrationManager.checkRegistration();
                    }
                } else {
                    RegistrationManager.ui.showInfo(activity, 2131951742, 2131954350);
                }
            } else {
                RegistrationManager.ui.showInfo(activity, 2131951742, 2131954349);
            }
        } catch (Throwable th) {
            // Any failure is shown to the user and still reaches the release below.
            InventApp.getConfig().showExceptionError(activity, 2131954344, th);
        }
        // Failures while releasing are ignored. The early return above releases the handle itself.
        try {
            documentHandle.release();
        } catch (Throwable unused) {
        }
    }

    @Override // java.lang.Runnable
    public final void run() {
        int taskType = this.taskType;
        int i = 0;
        switch (taskType) {
            case 0: {
                UsbBulkReader reader = (UsbBulkReader) this.first;
                int index = 0;
                try {
                    do {
                        // Task 0: a USB bulk-in loop over 16 slots. A slot is refilled only when
                        // its length is 0.
                        BufferSlot slot = reader.getReadSlot(index);
                        if (slot.length == 0) {
                            ByteBuffer data = (ByteBuffer) slot.data;
                            ((Buffer) data).clear();
                            slot.index = index;
                            byte[] bytes = data.array();
                            int bulkTransfer = ((UsbDeviceConnection) this.second)
                                    .bulkTransfer((UsbEndpoint) this.third, bytes, 16384, 5000);
                            if (bulkTransfer > 0) {
                                ((Buffer) data).position(bulkTransfer);
                                ((Buffer) data).flip();
                                slot.length = bulkTransfer;
                                // Signals that this slot now holds data.
                                reader.semaphores[index].release();
                            }
                        }
                        index++;
                        // Wraps slot 15 back to 0.
                        index %= 16;
                    } while (!Thread.interrupted());
                    // Interruption is routed into the shutdown path below.
                    throw new InterruptedException();
                } catch (InterruptedException e) {
                    try {
                        // On shutdown, every buffer still active is released before the reader
                        // stops.
                        for (; i < 16; i++) {
                            if (reader.bufferAt(i).isActive()) {
                                reader.releaseBuffer(i);
                            }
                        }
                        reader.stop();
                        return;
                    } catch (Exception e1) {
                        Log.d("BulkIn::", "Stop BulkIn thread");
                        e1.printStackTrace();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    Log.e("BulkIn::", "Fatal error in BulkIn thread");
                }
                return;
            }
            case 1: {
                TransportScheduler scheduler = (TransportScheduler) this.second;
                TransportContext context = (TransportContext) this.third;
                String backendName = context.backendName;
                TransportEvent event = (TransportEvent) this.first;
                Logger logger = TransportScheduler.LOGGER;
                try {
                    // For an unregistered backend a warning is logged and the event is not
                    // scheduled.
                    TransportBackend backend = scheduler.backendRegistry.get(backendName);
                    if (backend == null) {
                        String s = "Transport backend '" + backendName + "' is not registered";
                        logger.warning(s);
                        new IllegalArgumentException(s);
                    } else {
                        TransportEvent decorated = ((DecoratingBackend) backend).decorate(event);
                        // The decorated event is scheduled inside the scheduler's guard.
                        scheduler.guard.runCriticalSection(new TaskCallable(8, scheduler, context, decorated));
                    }
                } catch (Exception e) {
                    logger.warning("Error scheduling event " + e.getMessage());
                }
                return;
            }
            case 2: {
                TaskLinker.link((PendingTask) this.second, ((TaskQueue) this.first).wrap((Runnable) this.third));
                return;
            }
            case 3: {
                CoordinatorLayout parent = (CoordinatorLayout) this.second;
                HeaderScrollBehavior behavior = (HeaderScrollBehavior) this.first;
                View view = (View) this.third;
                if (view != null) {
                    OverScroller scroller = behavior.scroller;
                    if (scroller != null) {
                        // While the scroller runs, the header follows it and this runnable reposts
                        // itself each animation frame. When it ends, the layout is settled once.
                        if (scroller.computeScrollOffset()) {
                            behavior.setHeaderOffset(parent, view, behavior.scroller.getCurrY());
                            view.postOnAnimation(this);
                        } else {
                            AppBarLayout.BaseBehavior baseBehavior = (AppBarLayout.BaseBehavior) behavior;
                            AppBarLayout layout = (AppBarLayout) view;
                            baseBehavior.G(parent, layout);
                            if (layout.c0) {
                                layout.f(layout.g(AppBarLayout.BaseBehavior.D(parent)));
                            }
                        }
                    }
                }
                return;
            }
            case 4: {
                Object result = null;
                try {
                    result = ((ValueCallable) this.second).call();
                } catch (Exception e) {
                    // a failed call delivers null
                }
                // The result, possibly null, is delivered through the given handler.
                ResultConsumer consumer = (ResultConsumer) this.third;
                ((Handler) this.first).post(new SwitchRunnable(17, consumer, result));
                return;
            }
            case 5:
                // initFinished is set and the progress is released on every path, including
                // failure.
                try {
                    ((TAppInvent) this.first).initialize((Activity) this.third, (ProgressListener) this.second);
                    ((TAppInvent) this.first).initialized = true;
                    ((TAppInvent) this.first).onInitialized((Activity) this.third);
                } catch (Throwable e) {
                    ((TAppInvent) this.first).initialized = false;
                    // On failure initialized stays false, and the error is shown and logged.
                    TAppInvent.notifier.showErrorWithException((Activity) this.third, 2131951859, e);
                    InventApp.logger.log(Level.SEVERE, "[InitializeRunnable]:", e);
                } finally {
                    ((TAppInvent) this.first).initFinished = true;
                    ((ProgressListener) this.second).release();
                }
                return;
            case 6:
                runPrompt();
                return;
            case 7: {
                ImagePreviewHolder holder = (ImagePreviewHolder) this.first;
                ((ImageView) holder.imageView).setImageBitmap((Bitmap) this.second);
                TextView view = (TextView) holder.sizeLabel;
                view.setVisibility(View.VISIBLE);
                Bitmap bitmap = (Bitmap) this.third;
                // The second bitmap is displayed, but the label shows the third one's size, e.g.
                // "640x480 px".
                view.setText(String.format("%dx%d px", Integer.valueOf(bitmap.getWidth()),
                        Integer.valueOf(bitmap.getHeight())));
                return;
            }
            // Task 8 and any unknown type: completes the system info for an event and sends it.
            default: {
                MlEventLogger eventLogger = (MlEventLogger) this.second;
                LogEvent event = (LogEvent) this.third;
                LogStage stage = LogStage.INPUT_IMAGE_CONSTRUCTION;
                String tag = (String) this.first;
                EventPayload payload = (EventPayload) event.payload;
                payload.stage = stage;
                DetectorOptions options = (DetectorOptions) payload.options;
                String detectorName;
                if (options != null) {
                    detectorName = options.name;
                    int marker = TextUtil.initMarker;
                    // A missing options object or an empty detector name is reported as "NA".
                    if (detectorName == null || detectorName.isEmpty()) {
                        detectorName = "NA";
                    }
                } else {
                    detectorName = "NA";
                }
                SystemInfo info = new SystemInfo();
                info.appName = eventLogger.appName;
                info.appVersion = eventLogger.appVersion;
                FixedList languages;
                // The language list is built once under the class lock and then reused by every
                // later event.
                synchronized (MlEventLogger.class) {
                    languages = MlEventLogger.languageTags;
                    if (languages == null) {
                        LocaleListWrapper localeList = ConfigurationLocales.from(Resources.getSystem().getConfiguration());
                        Object[] tags = new Object[4];
                        int count = 0;
                        while (i < localeList.locales.size()) {
                            Locale locale = localeList.locales.get(i);
                            BluetoothConnector localeLogger = LoggingSupport.logger;
                            String languageTag = locale.toLanguageTag();
                            int newCount = count + 1;
                            int length = tags.length;
                            // grow the array by about half when it is full
                            if (length < newCount) {
                                // Grows by about half. Example: length 4 with 5 needed gives 4 + 2
                                // + 1 = 7. A negative size from overflow is capped at
                                // Integer.MAX_VALUE.
                                int newLength = length + (length >> 1) + 1;
                                if (newLength < newCount) {
                                    int highestOneBit = Integer.highestOneBit(count);
                                    newLength = highestOneBit + highestOneBit;
                                }
                                if (newLength < 0) {
                                    newLength = Integer.MAX_VALUE;
                                }
                                tags = Arrays.copyOf(tags, newLength);
                            }
                            tags[count] = languageTag;
                            i++;
                            count = newCount;
                        }
                        ListPolicy listPolicy = ListDefaults.DEFAULT;
                        // With no locales, the shared EMPTY list is used.
                        languages = count == 0 ? FixedList.EMPTY : new FixedList(tags, count);
                        MlEventLogger.languageTags = languages;
                    }
                }
                info.languages = languages;
                info.enabled = Boolean.TRUE;
                info.detectorName = detectorName;
                info.tag = tag;
                // Prefers the cached version and otherwise asks the version source on each call.
                info.versionId = eventLogger.cachedVersion.isPresent() ? (String) eventLogger.cachedVersion.get() : eventLogger.versionSource.getVersion();
                info.eventCode = 10;
                info.libraryVersion = eventLogger.libraryVersion;
                event.systemInfo = info;
                eventLogger.transport.send(event);
                return;
            }
        }
    }
}
