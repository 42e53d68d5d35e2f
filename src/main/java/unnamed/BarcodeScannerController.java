package unnamed;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.ImageFormat;
import android.graphics.Matrix;
import android.graphics.Rect;
import android.graphics.RectF;
import android.hardware.camera2.CaptureRequest;
import android.media.Image;
import android.os.SystemClock;
import android.util.Size;

import androidx.camera.view.PreviewView;

import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.util.concurrent.Executor;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.logging.Level;

/**
 * Process-wide camera and barcode scanner. It serves as its own lifecycle owner through registry,
 * whose stage updateCamera drives.
 */
public final class BarcodeScannerController implements LifecycleProvider {
    public static BarcodeScannerController instance = null;

    /**
     * Only the first successful call creates the instance. A failure is logged and leaves instance
     * null, so a later call tries again. The application context is kept, not the caller's.
     */
    public static void initialize(Context context) {
        if(instance == null)
            try {
                instance = new BarcodeScannerController(context.getApplicationContext());
            }
            catch(Throwable e) {
                Logging.logger.e(Level.SEVERE, e.getMessage(), e);
            }
    }

    public final Context context;
    /**
     * Runs analyzer callbacks one at a time on a single worker thread.
     */
    public final ExecutorService executor = Executors.newSingleThreadExecutor(new WorkerThreadFactory(1));

    public final BarcodeDetectorClient scanner;
    public CameraLifecycleProvider cameraProvider;
    public BoundCamera camera;
    public PreviewView previewView;
    public AttachStateListener attachListener;
    public Analyzer analyzer;
    public PreviewUseCase previewUseCase;
    public AnalysisUseCase imageAnalysis;

    public final LifecycleTrackerRegistry registry = new LifecycleTrackerRegistry(this);
    /**
     * True while one frame is being scanned; frames that arrive meanwhile are closed and skipped.
     */
    public final AtomicBoolean analyzing = new AtomicBoolean(false);
    /**
     * Coalesces update requests into one pending main-thread task.
     */
    public final AtomicBoolean updateScheduled = new AtomicBoolean(false);

    public int bindCount = 0;
    public volatile int viewWidth = 0;
    public volatile int viewHeight = 0;
    public volatile PreviewScaleType scaleType = PreviewScaleType.FIT_CENTER;
    public volatile RectF scanRect;

    public String lastError = null;
    public int lastRotation = 0;
    public int lastFormat = 0;

    public volatile boolean paused = false;
    // 1: idle, 2: preview only, 3: preview with analysis
    public volatile int state = 1;

    /**
     * These flags record what updateCamera has already applied, so each change is made only once.
     */
    public boolean useCasesBound = false;
    public boolean previewAttached = false;
    public boolean analysisAttached = false;

    public BarcodeScannerController(Context context) {
        this.context = context;

        BarcodeOptions options = new BarcodeOptions(0);
        ScannerComponents components = (ScannerComponents) ComponentContext.current().lookup(ScannerComponents.class);
        BarcodeDetector detector = (BarcodeDetector) components.detectorCache.getFor(options);
        Executor detectorExecutor = (Executor) components.executorSelector.executorProvider.get();
        UsageLogger usageLogger = UsageLoggers.forLibrary(!ScannerVariant.isBundled() ? "play-services-mlkit-barcode-scanning" : "barcode-scanning");
        scanner = new BarcodeDetectorClient(options, detector, detectorExecutor, usageLogger);

        // Warm-up detection on a blank bitmap
        Bitmap bitmap = Bitmap.createBitmap(2, 2, Bitmap.Config.ARGB_8888);
        long startTime = SystemClock.elapsedRealtime();
        ScanImage warmupImage = new ScanImage(bitmap);
        // Stats for the 2x2 warm-up image are recorded the same way analyze records them for
        // frames.
        ScanImage.recordImageStats(-1, 1, startTime, bitmap.getHeight(), bitmap.getWidth(), bitmap.getAllocationByteCount(), 0);
        scanner.detect(warmupImage);

        CameraLifecycleProvider provider = CameraLifecycleProvider.shared;
        FutureResult initFuture;
        // The provider lock ensures that camera initialisation starts once and every instance
        // shares the same future.
        synchronized(provider.lock) {
            initFuture = provider.initFuture;
            if(initFuture == null) {
                CameraRuntime runtime = new CameraRuntime(context);
                initFuture = FutureAdapter.getFuture(new MultiTask(22, provider, runtime));
                provider.initFuture = initFuture;
            }
        }

        TransformedFuture future =
                FutureUtils.transform(initFuture, new DispatchHandler(12,
                        new ListenerAdapter(1, new DispatchFunction(5, context))),
                        ExecutorUtils.direct());

        // The listener runs on the main thread.
        future.addListener(new DeferredActionTask(12, this, future), ColorResolver.mainExecutor(context));
    }

    /**
     * Returns 0 for a point inside or on the box. For example, box 10..20 by 0..10 and point
     * (25,15) give dx 5 and dy 5, which is 50.
     */
    public static float distanceSquared(float px, float py, Rect box) {
        float dx = 0f;
        float dy = 0f;

        if (px < box.left) {
            dx = box.left - px;
        }
        else if (px > box.right) {
            dx = px - box.right;
        }

        if (py < box.top) {
            dy = box.top - py;
        }
        else if (py > box.bottom) {
            dy = py - box.bottom;
        }

        return dx * dx + dy * dy;
    }

    /**
     * Scans one frame at a time. On the normal path the frame is not closed here; it is passed to
     * a notifier queued on the detection task.
     */
    public final void analyze(CameraFrame frame, Analyzer analyzer) {
        final int width = frame.width;
        final int height = frame.height;
        final ImageHolder holder = frame.image;

        if(holder.getImage() == null || !analyzing.compareAndSet(false, true)) {
            frame.close();
            return;
        }

        int rotationDegrees = frame.info.rotationDegrees();
        // At 0 or 180 degrees, width and height are swapped. At 90 or 270 degrees they are kept.
        // For example, 1280x960 at 0 degrees gives 960 wide and 1280 high.
        final int finalWidth = rotationDegrees % 180 == 0 ? height : width;
        final int finalHeight = rotationDegrees % 180 == 0 ? width : height;

        Image image = holder.getImage();
        long startTime = SystemClock.elapsedRealtime();
        Checks.checkNotNull(image, "Please provide a valid image");
        ScanImage.checkRotation(rotationDegrees);
        Checks.checkArgument("Only JPEG and YUV_420_888 are supported now", image.getFormat() == ImageFormat.JPEG || image.getFormat() == ImageFormat.YUV_420_888);
        Image.Plane[] planes = image.getPlanes();
        int byteCount;
        ScanImage inputImage;
        if(image.getFormat() == ImageFormat.JPEG) {
            byteCount = image.getPlanes()[0].getBuffer().limit();
            Checks.checkArgument("Only JPEG is supported now", image.getFormat() == ImageFormat.JPEG);
            Image.Plane[] jpegPlanes = image.getPlanes();
            if(jpegPlanes == null || jpegPlanes.length != 1) {
                Failures.invalidArgument("Unexpected image format, JPEG should have exactly 1 image plane");
                return;
            }

            ByteBuffer buffer = jpegPlanes[0].getBuffer();
            ((Buffer) buffer).rewind();
            int remaining = buffer.remaining();
            byte[] bytes = new byte[remaining];
            buffer.get(bytes);
            Bitmap decoded = BitmapFactory.decodeByteArray(bytes, 0, remaining);
            int bitmapWidth = decoded.getWidth();
            int bitmapHeight = decoded.getHeight();
            Bitmap rotated;
            if(rotationDegrees == 0) {
                rotated = Bitmap.createBitmap(decoded, 0, 0, bitmapWidth, bitmapHeight);
            }
            else {
                Matrix matrix = new Matrix();
                matrix.postRotate(rotationDegrees);
                rotated = Bitmap.createBitmap(decoded, 0, 0, bitmapWidth, bitmapHeight, matrix, true);
            }
            inputImage = new ScanImage(rotated);
        }
        else {
            // Every plane is rewound so the detector reads each one from its start.
            for(Image.Plane plane : planes) {
                if(plane.getBuffer() != null)
                    ((Buffer) plane.getBuffer()).rewind();
            }
            inputImage = new ScanImage(image, image.getWidth(), image.getHeight(), rotationDegrees);
            // This estimates 4:2:0 size from the Y plane. A 1,228,800-byte Y plane gives
            // 1,843,200.
            byteCount = image.getPlanes()[0].getBuffer().limit() * 3 / 2;
        }
        ScanImage.recordImageStats(image.getFormat(), 5, startTime, image.getHeight(), image.getWidth(), byteCount, rotationDegrees);

        ScanTask task = scanner.detect(inputImage);
        ResultHandler resultHandler = new ResultHandler(this, finalWidth, finalHeight, analyzer);
        HandlerExecutor mainExecutor = MainExecutors.MAIN;
        // Results are delivered on the main thread, with dimensions already adjusted for rotation.
        task.addSuccessListener(mainExecutor, resultHandler);
        task.listenerQueue.enqueue(new Notifier(mainExecutor, new MultiTask(3, this, frame)));
        task.flushIfComplete();
    }

    /**
     * Does nothing until cameraProvider is set. A failed bind returns with useCasesBound still
     * false, so the next update tries binding again.
     */
    public final void updateCamera() {
        if(cameraProvider != null) {
            if(!useCasesBound) {
                initUseCases();

                try {
                    camera = cameraProvider.bindToLifecycle(this, CameraSelection.DEFAULT, previewUseCase, imageAnalysis);
                    useCasesBound = true;
                }
                catch(Exception e) {
                    return;
                }
            }

            // Preview is attached in states 2 and 3 when a view exists, and detached otherwise.
            boolean previewWanted = state != 1;
            if(previewWanted && previewView != null) {
                if(!previewAttached) {
                    previewUseCase.setSurfaceProvider(previewView.getSurfaceProvider());
                    previewAttached = true;
                }
            }
            else if(previewAttached) {
                previewUseCase.setSurfaceProvider(null);
                previewAttached = false;
            }

            // Analysis needs state 3 and an analyzer. The old analyzer is cleared before the new
            // one is set.
            boolean analysisWanted = state == 3 && analyzer != null;
            if(imageAnalysis != null) {
                if(analysisWanted && !analysisAttached) {
                    imageAnalysis.clearAnalyzer();
                    imageAnalysis.setAnalyzer(executor, new AnalyzerWrapper(this, 1));
                    analysisAttached = true;
                }
                else if(!analysisWanted && analysisAttached) {
                    imageAnalysis.clearAnalyzer();
                    analysisAttached = false;
                }
            }

            // State 3 maps to RESUMED and every other state, idle included, to STARTED. The stage
            // is moved only on a change, and the move must happen on the main thread.
            LifecycleStage lifecycleState = state == 3 ? LifecycleStage.RESUMED : LifecycleStage.STARTED;
            if(registry.currentState != lifecycleState) {
                registry.enforceMainThread("setCurrentState");
                registry.moveToState(lifecycleState);
            }
        }
    }

    /**
     * Ignored until the provider is ready. Every counted call is paired with unbindPreview.
     */
    public final void bindPreview(PreviewView previewView, Analyzer analyzer) {
        if(cameraProvider != null) {
            bindCount++;
            this.previewView = previewView;
            this.analyzer = analyzer;
            viewWidth = previewView.getWidth();
            viewHeight = previewView.getHeight();
            scaleType = previewView.getScaleType();

            // Rotation falls back to 0 when the view has no display.
            int rotation = previewView.getDisplay() != null
                            ? previewView.getDisplay().getRotation()
                            : 0;
            if(imageAnalysis != null) {
                int currentTarget = ((ImageOutputOptions) imageAnalysis.config).getTargetRotation(-1);
                // A target of -1 means no rotation is set, which also forces an update.
                if(currentTarget == -1 || currentTarget != rotation) {
                    ConfigBuilder builder = imageAnalysis.toBuilder(imageAnalysis.pendingConfig);
                    ImageOutputOptions builderConfig = (ImageOutputOptions) builder.build();
                    int builderTarget = builderConfig.getTargetRotation(-1);
                    if(builderTarget == -1 || builderTarget != rotation) {
                        // Every builder kind sets TARGET_ROTATION; the default kind also sets
                        // EXTRA_TARGET_ROTATION.
                        switch(builder.kind) {
                            case 1:
                                builder.options.insert(ImageOutputOptions.TARGET_ROTATION, rotation);
                                break;
                            case 2:
                                builder.options.insert(ImageOutputOptions.TARGET_ROTATION, rotation);
                                break;
                            default:
                                builder.options.insert(ImageOutputOptions.TARGET_ROTATION, rotation);
                                builder.options.insert(ImageOutputOptions.EXTRA_TARGET_ROTATION, rotation);
                                break;
                        }
                    }

                    // A 90-degree turn, for example from 0 to 90 degrees, swaps the target
                    // resolution, so 1280x960 becomes 960x1280. A 180-degree turn keeps it.
                    if(builderTarget != -1 && rotation != -1 && builderTarget != rotation) {
                        int builderDegrees = RotationUtils.toDegrees(builderTarget);
                        if(Math.abs(RotationUtils.toDegrees(rotation) - builderDegrees) % 180 == 90) {
                            Size resolution = builderConfig.getTargetResolution();
                            if(resolution != null) {
                                Size swapped = new Size(resolution.getHeight(), resolution.getWidth());
                                switch(builder.kind) {
                                    case 1:
                                        builder.options.insert(ImageOutputOptions.TARGET_RESOLUTION, swapped);
                                        break;
                                    case 2:
                                        builder.options.insert(ImageOutputOptions.TARGET_RESOLUTION, swapped);
                                        break;
                                    default:
                                        builder.options.insert(ImageOutputOptions.TARGET_RESOLUTION, swapped);
                                        break;
                                }
                            }
                        }
                    }

                    // The effective config is the pending one when no session exists; otherwise it
                    // is resolved against the session.
                    imageAnalysis.pendingConfig = builder.build();

                    CameraSession session = imageAnalysis.getSession();
                    if(session == null) {
                        imageAnalysis.config = imageAnalysis.pendingConfig;
                    }
                    else {
                        imageAnalysis.config = imageAnalysis.resolveConfig(session.getSessionInfo(), imageAnalysis.cameraInfo, imageAnalysis.defaultValues);
                    }

                    session = imageAnalysis.getSession();
                    if(session != null) {
                        imageAnalysis.settings.config = imageAnalysis.buildConfig(session, false);
                    }
                }
            }

            // The attach listener is added only once per bind cycle.
            if(attachListener == null)
                previewView.addOnAttachStateChangeListener(attachListener = new AttachStateListener(0, this));

            // A paused controller gets preview only.
            state = paused ? 2 : 3;
            scheduleUpdate();
        }
    }

    /**
     * Builds both use cases once, keyed on previewUseCase alone. The same AF and AE modes are
     * forced on both with ALWAYS_OVERRIDE.
     */
    public final void initUseCases() {
        Integer aeMode = 1;
        Integer afMode = 4;
        SelectionStrategy strategy = SelectionStrategy.DEFAULT;

        if(previewUseCase == null) {
            ComponentPair pair = new ComponentPair(strategy, null, null);
            ConfigBuilder previewBuilder = new ConfigBuilder(3);
            MutableOptions previewOptions = previewBuilder.options;
            previewOptions.insert(ImageOutputOptions.SELECTOR_OPTION, pair);
            previewOptions.insertWithPriority(CaptureOptions.keyFor(CaptureRequest.CONTROL_AF_MODE), OptionPriority.ALWAYS_OVERRIDE, afMode);
            previewOptions.insertWithPriority(CaptureOptions.keyFor(CaptureRequest.CONTROL_AE_MODE), OptionPriority.ALWAYS_OVERRIDE, aeMode);
            PreviewOptions previewConfig = new PreviewOptions(ImmutableOptions.from(previewOptions));
            ConfigChecks.validate(previewConfig);
            PreviewUseCase preview = new PreviewUseCase(previewConfig);
            preview.providerExecutor = PreviewUseCase.DEFAULT_PROVIDER_EXECUTOR;
            previewUseCase = preview;

            ConfigBuilder analysisBuilder = new ConfigBuilder(1);
            MutableOptions analysisOptions = analysisBuilder.options;
            // This is the resolution that bindPreview swaps when rotation turns by 90 degrees.
            analysisOptions.insert(ImageOutputOptions.TARGET_RESOLUTION, new Size(1280, 960));
            analysisOptions.insert(AnalysisOptions.STRATEGY_OPTION, 0);
            analysisOptions.insertWithPriority(CaptureOptions.keyFor(CaptureRequest.CONTROL_AF_MODE), OptionPriority.ALWAYS_OVERRIDE, afMode);
            analysisOptions.insertWithPriority(CaptureOptions.keyFor(CaptureRequest.CONTROL_AE_MODE), OptionPriority.ALWAYS_OVERRIDE, aeMode);
            AnalysisOptions analysisConfig = new AnalysisOptions(ImmutableOptions.from(analysisOptions));
            ConfigChecks.validate(analysisConfig);
            imageAnalysis = new AnalysisUseCase(analysisConfig);
        }
    }

    public final void unbindPreview() {
        // The count is clamped at 0, so extra unbinds cannot drive it negative.
        bindCount--;
        if(bindCount < 0)
            bindCount = 0;

        if(previewView != null && attachListener != null) {
            previewView.removeOnAttachStateChangeListener(attachListener);
            attachListener = null;
        }

        // The view is dropped even if other binders remain. Only the last unbind returns the state
        // to idle.
        previewView = null;
        if(bindCount == 0) {
            state = 1;
            scheduleUpdate();
        }
    }

    @Override
    public final LifecycleTracker getLifecycle() {
        return registry;
    }

    public final void scheduleUpdate() {
        // Further calls do nothing while an update is already pending.
        if(updateScheduled.compareAndSet(false, true))
            ColorResolver.mainExecutor(context).execute(new CameraTask2(this, 1));
    }
}
