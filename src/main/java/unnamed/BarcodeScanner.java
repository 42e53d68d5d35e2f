/*
 * Runs barcode detection on input images through the detector base and picks the thick or thin
 * module variant once, at construction. The constructor records that variant together with the
 * options built from ScannerOptions, and hands a RestoreTask carrying the logger context to the
 * main executor. process() checks the closed flag and the minimum image size under the instance
 * lock. It then either fails an OptionalValue at once or schedules the detection task on the base
 * executor. Either outcome goes through a listener adapter that is given the image width and
 * height, and the adapter's output is what callers receive.
 */
package unnamed;

import java.util.concurrent.Executor;

public final class BarcodeScanner extends VisionDetectorBase implements FeatureProvider {

    /**
     * Set only in the constructor from BarcodeUtils.isBarcodeModuleAvailable(); it decides both
     * the module type recorded at creation and the features getFeatures returns.
     */
    public final boolean thick;

    public BarcodeScanner(ScannerOptions options, OnDeviceBarcodeDetector odbd, Executor executor, VisionLogger context) {
        super(odbd, executor);
        thick = BarcodeUtils.isBarcodeModuleAvailable();

        MultiStateHolder mf = new MultiStateHolder(13);
        mf.owner = BarcodeUtils.createOptions(options);
        CreateOptionsEvent less = new CreateOptionsEvent(mf);
        SessionRegistry sf = new SessionRegistry();
        sf.owner = thick ? ModuleType.TYPE_THICK : ModuleType.TYPE_THIN;
        sf.state = less;

        ObjectHolder holder = new ObjectHolder(sf, 1);

        EventType source = EventType.ON_DEVICE_BARCODE_CREATE;
        String contextForLoggingOnly = context.getContextId();
        RestoreTask np = new RestoreTask(context, holder, source, contextForLoggingOnly, 6, false);
        MainExecutor.INSTANCE.execute(np);
    }

    @Override
    public final Feature[] getFeatures() {
        // Thick returns the shared static array itself, while thin builds a new one-element array
        // on each call.
        return this.thick ? BarcodeFeatures.THICK_FEATURES : new Feature[] {BarcodeFeatures.THIN_FEATURE};
    }

    @Override
    public final synchronized void close() {
        super.close();
    }

    public final OptionalValue process(ImageInput input) {
        OptionalValue optionalValue;
        synchronized (this) {
            // This runs under the same lock as the synchronized close(), so a detector cannot be
            // closed between this check and scheduling the task.
            if (this.isClosed.get()) {
                ANRError exception = new ANRError("This detector is already closed!", 14);
                optionalValue = new OptionalValue();
                optionalValue.setException(exception);
            } else if (input.width < 32 || input.height < 32) {
                ANRError exception = new ANRError("InputImage width and height should be at least 32!", 3);
                optionalValue = new OptionalValue();
                optionalValue.setException(exception);
            } else {
                TransactionalQueryCallable task = new TransactionalQueryCallable(this, input);
                SerialCipher converter = (SerialCipher) detector.token;
                optionalValue = Tasks.call(executor, task, converter);
            }
        }

        // This runs outside the lock, and the caller gets task, which is fed by this listener,
        // rather than optionalValue itself.
        FullResultListenerAdapter listener = new FullResultListenerAdapter(this, input.width, input.height);
        TaskExecutor executor = TaskExecutors.DEFAULT;

        OptionalValue task = new OptionalValue();
        ExecutorSubscriber subscriber = new ExecutorSubscriber(executor, listener, task);
        optionalValue.listenerQueue.add(subscriber);
        optionalValue.notifyListeners();

        return task;
    }
}
