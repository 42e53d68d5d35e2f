/*
 * Function that links a provided Surface to a camera request. If the request was already used, it
 * returns an error future. Otherwise it wraps the surface in a SurfaceOutput sized from the edge's
 * stream spec and registers a TaskRunner on the output's release future. It then stores the output
 * on the request and returns it as a completed future.
 */
package unnamed;

import com.google.common.util.concurrent.ListenableFuture;

import android.util.Size;
import android.view.Surface;

/**
 * A function to handle a surface request to connect a surface to the camera.
 */
public final class SurfaceRequestFunction implements ObjectMapper {

    public final SurfaceEdge source;
    public final CameraRequest request;
    public final int format;
    public final ResultFactory onSuccessFactory;
    public final ResultFactory onErrorFactory;

    public SurfaceRequestFunction(SurfaceEdge source, CameraRequest request, int format, ResultFactory onSuccessFactory, ResultFactory onErrorFactory) {
        this.source = source;
        this.request = request;
        this.format = format;
        this.onSuccessFactory = onSuccessFactory;
        this.onErrorFactory = onErrorFactory;
    }

    @Override
    public final ListenableFuture apply(Object object) {
        CameraRequest request = this.request;
        Surface surface = (Surface) object;

        SurfaceEdge edge = this.source;

        try {
            request.validateNotUsed();
        } catch (CameraException ce) {
            // A used request produces a future built from 1 and the exception, rather than a
            // thrown exception.
            return new ImmediateValueFuture(1, ce);
        }

        Size size = edge.streamSpec.size;
        SurfaceOutput output = new SurfaceOutput(surface, this.format, size, this.onSuccessFactory, this.onErrorFactory);

        // The listener runs on a direct executor, on whichever thread completes the release
        // future.
        output.releasable.future.addListener(
                new TaskRunner(request, 1),
                DirectExecutors.instance());

        // The check comes before the assignment, so each request holds at most one output, and a
        // second link fails here.
        Preconditions4.checkState("Consumer can only be linked once.", request.surfaceOutput == null);

        request.surfaceOutput = output;
        return Futures.immediateFuture(output);
    }
}
