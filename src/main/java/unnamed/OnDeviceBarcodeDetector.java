/*
 * Runs barcode detection through a backend and records each attempt. detect holds the instance
 * lock, times the backend call and hands the outcome to logDetection. logDetection logs an event
 * with the latency, status and each barcode's format and value type, and posts a second record on
 * MainExecutor. It also sends a session record through the config client in metadataStore when
 * lastCheck is unset or more than 30 minutes old. runOnDevice queues work on taskQueue and returns
 * its task, but only while refCount is above zero.
 */
package unnamed;

import android.content.Context;
import android.os.SystemClock;

import java.util.Arrays;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.Executor;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.concurrent.atomic.AtomicLong;

public final class OnDeviceBarcodeDetector {
    /**
     * Static, so it is shared by every instance. It stays true until the first detection that
     * completes without an exception, and each logged record carries its value.
     */
    public static boolean firstDetection = true;
    public final TaskQueue taskQueue = new TaskQueue();
    public final BarcodeDetectorBackend detector;
    public final EventLogger logger;
    public final AtomicInteger refCount = new AtomicInteger(0);
    public final AtomicBoolean closed = new AtomicBoolean(false);
    public final DetectorOptions options;
    public final StreamingFrameChecker detectionCounter = new StreamingFrameChecker();
    public final ResultHolder2 metadataStore;
    public boolean isEnabled;

    public OnDeviceBarcodeDetector(MlKitContext mlKitContext, DetectorOptions opts, BarcodeDetectorBackend backend, EventLogger logger) {
        Preconditions3.checkNotNull(mlKitContext, "MlKitContext can not be null");
        this.options = opts;
        this.detector = backend;
        this.logger = logger;
        Context context = mlKitContext.getContext();
        this.metadataStore = new ResultHolder2(context, 12);
    }

    public final OptionalValue runOnDevice(Executor executor, Callable callable, RemoteConnectionHandler action) {
        if (this.refCount.get() <= 0) {
            Failures.throwIllegalState();
            return null;
        }
        // With an empty action state nothing is queued and an already completed value is returned.
        // Otherwise the worker and the completion listener share actionHandler and taskCompletion,
        // whose task reports the result.
        if (!((OptionalValue) action.state).isEmpty()) {
            ActionHandler actionHandler = new ActionHandler(14);
            final TaskCompletion taskCompletion = new TaskCompletion((RemoteConnectionHandler) actionHandler.target);
            final TaskCompletion taskCompletion2 = taskCompletion;
            this.taskQueue.enqueue(new ArchiveImportWorker(this, action, actionHandler, callable, taskCompletion, 4), new CompletionListener(executor, action, actionHandler, taskCompletion2));
            return taskCompletion.task;
        }
        OptionalValue completed = new OptionalValue();
        completed.markComplete();
        return completed;
    }

    public final List detect(ImageInput image) throws FrameFormatException {
        synchronized (this) {
            StreamingFrameChecker detectionCounter = this.detectionCounter;
            // Taken before checkFrame, so the logged latency covers both the frame check and the
            // backend call.
            long elapsedRealtime = SystemClock.elapsedRealtime();
            detectionCounter.checkFrame(image);
            List detect;
            ConfigValue status;
            try {
                detect = this.detector.detect(image);
                status = ConfigValue.NO_ERROR;
            } catch (FrameFormatException e) {
                // Error code 14 is logged as MODEL_NOT_DOWNLOADED and anything else as
                // UNKNOWN_ERROR, with no barcodes. The exception is then rethrown, and
                // firstDetection keeps its value.
                logDetection(e.errorCode == 14 ? ConfigValue.MODEL_NOT_DOWNLOADED : ConfigValue.UNKNOWN_ERROR, elapsedRealtime, image, null);
                throw e;
            }
            logDetection(status, elapsedRealtime, image, detect);
            firstDetection = false;
            return detect;
        }
    }

    public final void logDetection(ConfigValue timeToInitEvent, long startTimeMs, ImageInput image, List barcodes) {
        ObjectListBuilder barcodeFormats = new ObjectListBuilder();
        ObjectListBuilder barcodeValueTypes = new ObjectListBuilder();
        if (barcodes != null) {
            for (ClipBoundsHolder clipBoundsHolder : (List<ClipBoundsHolder>) barcodes) {
                int format = clipBoundsHolder.source.getFormat();
                // Formats above 4096 or equal to 0 are looked up as -1, and any missing map entry
                // becomes FORMAT_UNKNOWN; e.g. 8192 turns into -1 before the lookup.
                if (format > 4096 || format == 0) {
                    format = -1;
                }
                BarcodeFormat barcodeFormat = (BarcodeFormat) BarcodeUtils.FORMAT_MAP.get(format);
                if (barcodeFormat == null) {
                    barcodeFormat = BarcodeFormat.FORMAT_UNKNOWN;
                }
                barcodeFormats.add(barcodeFormat);
                int valueType = clipBoundsHolder.source.getValueType();
                BarcodeType barcodeType = (BarcodeType) BarcodeUtils.TYPE_MAP.get(valueType);
                if (barcodeType == null) {
                    barcodeType = BarcodeType.TYPE_UNKNOWN;
                }
                barcodeValueTypes.add(barcodeType);
            }
        }
        long elapsedRealtime = SystemClock.elapsedRealtime() - startTimeMs;
        this.logger.log(new ImageAnalysisConverter(this, elapsedRealtime, timeToInitEvent, barcodeFormats, barcodeValueTypes, image), EventType.ON_DEVICE_BARCODE_DETECT);
        MultiStateHolder multiStateHolder = new MultiStateHolder(11);
        multiStateHolder.owner = timeToInitEvent;
        multiStateHolder.firstDetection = firstDetection;
        multiStateHolder.state = BarcodeUtils.createOptions(this.options);
        multiStateHolder.extra = barcodeFormats.build();
        multiStateHolder.helper = barcodeValueTypes.build();
        final WrappedRecord wrappedRecord = new WrappedRecord(multiStateHolder);
        final RemoteConnectionHandler remoteConnectionHandler = new RemoteConnectionHandler(17, this);
        final EventLogger eventLogger = this.logger;
        final EventType unknownEvent = EventType.UNKNOWN_EVENT;
        final long j = elapsedRealtime;
        MainExecutor.INSTANCE.execute(new BarcodeEventRecorder(eventLogger, wrappedRecord, j, remoteConnectionHandler));
        long currentTimeMillis = System.currentTimeMillis();
        boolean z = this.isEnabled;
        // Wall-clock start of the detection, found by subtracting the latency from the current
        // time; e.g. 1,000,000 minus 250 gives 999,750.
        long j2 = currentTimeMillis - elapsedRealtime;
        ResultHolder2 metadataStore = this.metadataStore;
        // 24302 when isEnabled is set, 24301 otherwise.
        int eventCode = true != z ? 24301 : 24302;
        int errorCode = timeToInitEvent.code;
        synchronized (metadataStore) {
            AtomicLong lastCheck = (AtomicLong) metadataStore.lastCheck;
            long now = SystemClock.elapsedRealtime();
            // A lastCheck of -1 sends at once. Otherwise a request goes out only when more than
            // 1,800,000 ms (30 minutes) have passed since the stored time. The test runs under the
            // store's lock, so concurrent callers check it one at a time.
            if (lastCheck.get() == -1L || now - ((AtomicLong) metadataStore.lastCheck).get() > 1800000L) {
                ConfigClient configClient = (ConfigClient) metadataStore.client;
                List sessions = Arrays.asList(new SessionConfig[]{new SessionConfig(eventCode, errorCode, 0, j2, currentTimeMillis, null, null, 0, -1)});
                OptionalValue request = configClient.request(new ItemListOptions(0, sessions));
                final BitSetChain bitSetChain = new BitSetChain(metadataStore, now);
                request.getClass();
                // Completion is handled by a BitSetChain that receives the store and this
                // request's time.
                request.addOnCompleteListener(ExecutorHolder.DIRECT, bitSetChain);
            }
        }
    }
}
