package unnamed;

import android.graphics.Matrix;
import android.graphics.Rect;

import java.util.ArrayList;

/**
 * One stream between the camera and a use case's output: targets and format, the stream spec,
 * the sensor-to-buffer transform, whether the camera applies a transform, the crop rect, the
 * rotation and mirror mode of the frames. It hands out one PipelineOutput (the surface request of
 * the consumer); listeners (Runnables) are told when the edge must be set up again. Calls must
 * come on the main thread; a closed edge refuses them.
 */
public final class SurfaceEdge {
    public final int targets;
    public final int format;
    public final UseCaseOptions streamSpec;
    public final Matrix transform;
    public final boolean hasCameraTransform;
    public final Rect cropRect;
    public int rotationDegrees;
    public int mirrorMode;
    public final boolean mirroring;
    public final ArrayList listeners = new ArrayList();
    public PipelineOutput pipelineOutput;
    public boolean closed;
    /** True once a consumer was linked to this edge (a consumer may be linked once). */
    public boolean consumed;
    /** The surface the consumer is given for this stream. */
    public final CameraRequest request;

    public SurfaceEdge(int targets, int format, UseCaseOptions streamSpec, Matrix transform, boolean hasCameraTransform, Rect cropRect, int rotationDegrees, int mirrorMode, boolean mirroring) {
        this.targets = targets;
        this.format = format;
        this.streamSpec = streamSpec;
        this.transform = transform;
        this.hasCameraTransform = hasCameraTransform;
        this.cropRect = cropRect;
        this.rotationDegrees = rotationDegrees;
        this.mirrorMode = mirrorMode;
        this.mirroring = mirroring;
        this.request = new CameraRequest(streamSpec.size, format);
    }

    public final void checkNotClosed() {
        Preconditions2.checkState("Edge is already closed.", !this.closed);
    }

    /** The consumer's surface request; a second request replaces the first. */
    public final PipelineOutput createPipelineOutput(CameraSession camera, boolean expectsViewTransform) {
        ThreadUtil.checkMainThread();
        checkNotClosed();
        PipelineOutput output = new PipelineOutput(this.streamSpec.size, camera, expectsViewTransform);
        output.updateTransformation(this.cropRect, this.rotationDegrees, this.mirrorMode);
        PipelineOutput previous = this.pipelineOutput;
        this.pipelineOutput = output;
        if (previous != null) {
            previous.willNotProvideSurface();
        }
        return output;
    }

    /** New rotation and mirror mode, passed on to the consumer's request. */
    public final void updateTransformation(int rotationDegrees, int mirrorMode) {
        ThreadUtil.checkMainThread();
        this.rotationDegrees = rotationDegrees;
        this.mirrorMode = mirrorMode;
        PipelineOutput output = this.pipelineOutput;
        if (output != null) {
            output.updateTransformation(this.cropRect, rotationDegrees, mirrorMode);
        }
    }

    /** The stream must be set up again: each listener is told. */
    public final void invalidate() {
        ThreadUtil.checkMainThread();
        checkNotClosed();
        for (Object listener : new ArrayList(this.listeners)) {
            ((Runnable) listener).run();
        }
    }

    /** Closes the edge and gives up its surface request. */
    public final void release() {
        ThreadUtil.checkMainThread();
        if (this.closed) {
            return;
        }
        this.closed = true;
        PipelineOutput output = this.pipelineOutput;
        if (output != null) {
            output.surface.releaseSurface();
            output.willNotProvideSurface();
            this.pipelineOutput = null;
        }
    }
}
