/*
 * Camera preview use case. Each surface request tears down the previous pipeline and creates a
 * SurfaceEdge with crop, rotation and mirroring. It hands the resulting output to the registered
 * surface provider through its executor and publishes a rebuilt session config through
 * updateOutputs. The pendingCloseable, deferrableSurface, processingPipeline and pipelineOutput
 * fields hold the live pipeline. releaseResources clears them together, and both detaching and
 * every new surface request call it first. sendSurfaceRequest and setSurfaceProvider check that
 * they run on the main thread.
 */
package unnamed;

import java.util.Collections;

import android.graphics.Matrix;
import android.graphics.Rect;
import android.util.Range;
import android.util.Size;

import java.util.Objects;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Set;
import java.util.concurrent.Executor;

public final class PreviewUseCase extends CameraUseCase {
    /**
     * Builder from the last sendSurfaceRequest. onSuggestedResolution adds options to it and
     * rebuilds it, so that call needs a surface request to have happened first.
     */
    public Camera2ConfigBuilder currentRequest;
    public static final PreviewDefaults DEFAULT_CONFIG = new PreviewDefaults();
    /**
     * Wraps a Handler on the main looper. setSurfaceProvider installs it as
     * surfaceProviderExecutor whenever a non-null provider is set.
     */
    public static final HandlerWrapper DEFAULT_EXECUTOR = new HandlerWrapper(new android.os.Handler(android.os.Looper.getMainLooper()));
    public SurfaceOrBufferFrame deferrableSurface;
    public PendingClose pendingCloseable;
    public SurfaceEdge processingPipeline;
    public PipelineOutput pipelineOutput;
    public ResultCallback5 surfaceProvider;
    public Executor surfaceProviderExecutor;

    @Override
    public final DataReader createCameraConfig(boolean withDefaults, CameraFactory factory) {
        PreviewSettings defaultConfig = PreviewDefaults.CONFIG;
        OptionSource captureFromTemplate = factory.get(ProtoHelpers.getEnumField(defaultConfig), 1);
        // The defaults are merged into the factory's config only when withDefaults is true. If no
        // config remains at this point, the method returns null.
        if (withDefaults) {
            captureFromTemplate = CameraUseCase.mergeConfigs(captureFromTemplate, defaultConfig);
        }
        if (captureFromTemplate == null) {
            return null;
        }
        return new PreviewSettings(ImmutableMap.from(newBuilder(captureFromTemplate).config));
    }

    public PreviewUseCase(DataReader resultOptionMap) {
        super(resultOptionMap);
    }

    @Override
    public final Set<Integer> getSupportedFormats() {
        HashSet<Integer> formats = new HashSet<>();
        formats.add(1);
        return formats;
    }

    @Override
    public final UseCaseBuilder newBuilder(OptionSource options) {
        return new UseCaseBuilder(OptionMap.copyOf(options), 3);
    }

    @Override
    public final DataReader applyDefaults(SessionInfo targetRotationHolder, UseCaseBuilder builder) {
        builder.getMutableConfig().putOptional(ImageFormatKeys.FORMAT, Integer.valueOf(34));
        return builder.createUseCase();
    }

    @Override
    public final String toString() {
        return "Preview:".concat(getName());
    }

    @Override
    public final void setCropRect(Rect rect) {
        this.cropRect = rect;
        CameraSession camera = getCamera();
        SurfaceEdge edge = this.processingPipeline;
        if (camera != null && edge != null) {
            int rotation = calculateRotation(camera, isFrontCamera(camera));
            int sensorRotation = ((ScreenConfig) this.currentConfig).getSensorRotation();
            ThreadUtil.postOnMainThread(new SurfaceUpdateTask(edge, rotation, sensorRotation, 1));
        }
    }

    /**
     * Releases the pending close, the surface and the edge in that order, nulling each one so that
     * a repeated call finds nothing left to release. pipelineOutput is only dropped, not released.
     */
    public final void releaseResources() {
        PendingClose pending = this.pendingCloseable;
        if (pending != null) {
            pending.release();
            this.pendingCloseable = null;
        }
        SurfaceOrBufferFrame surface = this.deferrableSurface;
        if (surface != null) {
            surface.releaseSurface();
            this.deferrableSurface = null;
        }
        SurfaceEdge edge = this.processingPipeline;
        if (edge != null) {
            edge.release();
            this.processingPipeline = null;
        }
        this.pipelineOutput = null;
    }

    public final void sendSurfaceRequest(PreviewSettings previewSurface, UseCaseOptions useCaseOptions) {
        ThreadUtil.checkMainThread();
        CameraSession mCamera = getCamera();
        Objects.requireNonNull(mCamera);
        // Releasing first leaves processingPipeline null, which the state check below requires.
        releaseResources();
        boolean noPipeline = this.processingPipeline == null;
        Rect rect = null;
        Preconditions2.checkState(null, noPipeline);
        Matrix matrix = this.transformMatrix;
        boolean mirroringRequired = mCamera.isReady();
        Size resolution = useCaseOptions.size;
        Rect rect2 = this.cropRect;
        // Without a crop, the full resolution is used. For example, a 1280x720 size gives Rect(0,
        // 0, 1280, 720). With neither a crop nor a size, requireNonNull throws.
        if (rect2 == null) {
            if (resolution != null) {
                rect = new Rect(0, 0, resolution.getWidth(), resolution.getHeight());
            }
            rect2 = rect;
        }
        Objects.requireNonNull(rect2);
        int rotation = calculateRotation(mCamera, isFrontCamera(mCamera));
        int sensorRotation = ((ScreenConfig) this.currentConfig).getSensorRotation();
        // frontMirrored needs both a ready camera and a front-facing one, while mirroringRequired
        // depends only on readiness.
        boolean frontMirrored = mCamera.isReady() && isFrontCamera(mCamera);
        SurfaceEdge edge = new SurfaceEdge(1, 34, useCaseOptions, matrix, mirroringRequired, rect2, rotation, sensorRotation, frontMirrored);
        this.processingPipeline = edge;
        UiTaskRunnable2 invalidatedListener = new UiTaskRunnable2(1, this);
        ThreadUtil.checkMainThread();
        edge.checkNotClosed();
        edge.listeners.add(invalidatedListener);
        PipelineOutput output = this.processingPipeline.createPipelineOutput(mCamera, true);
        this.pipelineOutput = output;
        this.deferrableSurface = output.surface;
        // Without a provider, the output is still created, but it is neither delivered nor added
        // to the session config below.
        if (this.surfaceProvider != null) {
            CameraSession camera = getCamera();
            SurfaceEdge edge2 = this.processingPipeline;
            if (camera != null && edge2 != null) {
                ThreadUtil.postOnMainThread(new SurfaceUpdateTask(edge2, calculateRotation(camera, isFrontCamera(camera)), ((ScreenConfig) this.currentConfig).getSensorRotation(), 1));
            }
            ResultCallback5 provider = this.surfaceProvider;
            PipelineOutput currentOutput = this.pipelineOutput;
            Objects.requireNonNull(currentOutput);
            // The provider and output are captured in locals before posting, so the callback
            // receives this request's output even if the fields change before the executor runs
            // it.
            this.surfaceProviderExecutor.execute(() -> provider.onResult(currentOutput));
        }
        Camera2ConfigBuilder fromOptions = Camera2ConfigBuilder.fromOptions(previewSurface, useCaseOptions.size);
        Range frameRateRange = useCaseOptions.frameRateRange;
        ((OptionMap) fromOptions.sessionCallbacks.options).putOptional(CaptureKeys.FRAME_RATE_RANGE, frameRateRange);
        int retryCount = ProtoHelpers.getRetryCount(previewSurface);
        // A retry count of 0 leaves the option unset.
        if (retryCount != 0) {
            ((OptionMap) fromOptions.sessionCallbacks.options).putOptional(DataReader.RETRY_COUNT, Integer.valueOf(retryCount));
        }
        OptionSource optionSource = useCaseOptions.optionSource;
        if (optionSource != null) {
            fromOptions.sessionCallbacks.addOptions(optionSource);
        }
        if (this.surfaceProvider != null) {
            fromOptions.addSurface(this.deferrableSurface, useCaseOptions.surfaceOptions, ((ScreenConfig) this.currentConfig).getTargetRotation());
        }
        PendingClose previousPending = this.pendingCloseable;
        if (previousPending != null) {
            previousPending.release();
        }
        // The new PendingClose is held both in the field and on the builder, so a later
        // releaseResources or surface request can release it.
        PendingClose newPending = new PendingClose(new ActionDispatcher(3, this));
        this.pendingCloseable = newPending;
        fromOptions.releasable = newPending;
        this.currentRequest = fromOptions;
        Object[] outputs = {fromOptions.build()};
        ArrayList list = new ArrayList<>(1);
        Object first = outputs[0];
        Objects.requireNonNull(first);
        list.add(first);
        // The built session config goes out as a one-element unmodifiable list.
        updateOutputs(Collections.unmodifiableList(list));
    }

    /**
     * Null clears the provider, sets state 2 and notifies the change. A non-null provider triggers
     * an immediate surface request only when a stream spec with a size already exists. In either
     * non-null case, notifyActive is called.
     */
    public final void setSurfaceProvider(ResultCallback5 resultCallback5) {
        ThreadUtil.checkMainThread();
        Size size = null;
        if (resultCallback5 == null) {
            this.surfaceProvider = null;
            this.state = 2;
            notifyState();
            return;
        }
        this.surfaceProvider = resultCallback5;
        this.surfaceProviderExecutor = DEFAULT_EXECUTOR;
        UseCaseOptions options = this.streamSpec;
        if (options != null) {
            size = options.size;
        }
        if (size != null) {
            sendSurfaceRequest((PreviewSettings) this.currentConfig, options);
            updateResolution();
        }
        notifyActive();
    }

    @Override
    public final UseCaseOptions onSuggestedResolution(OptionSource options) {
        // Requires currentRequest and streamSpec to be set. The options are added to the last
        // request's builder, the config is republished, and a copy of the stream spec carrying
        // these options is returned.
        this.currentRequest.addCaptureStage(options);
        Object[] outputs = {this.currentRequest.build()};
        ArrayList list = new ArrayList<>(1);
        Object first = outputs[0];
        Objects.requireNonNull(first);
        list.add(first);
        updateOutputs(Collections.unmodifiableList(list));
        Connection connection = this.streamSpec.createBuilder();
        connection.options = options;
        return connection.build();
    }

    @Override
    public final UseCaseOptions mergeSuggestedResolution(UseCaseOptions useCaseOptions, UseCaseOptions useCaseOptions2) {
        // The second spec is ignored; the first drives a fresh surface request and is returned
        // unchanged.
        sendSurfaceRequest((PreviewSettings) this.currentConfig, useCaseOptions);
        return useCaseOptions;
    }

    @Override
    public final void onDetached() {
        releaseResources();
    }

    /**
     * The pipeline was invalidated: with a camera attached, the surface request is sent again and
     * the camera gets a fresh session.
     */
    public final void update() {
        if (getCamera() == null) {
            return;
        }
        sendSurfaceRequest((PreviewSettings) this.currentConfig, this.streamSpec);
        notifyReset();
    }
}
