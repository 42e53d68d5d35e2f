package unnamed;

import android.view.Surface;

/**
 * Kind 2: an output surface of a Gateway was taken back by its owner; the gateway forgets it and
 * stops drawing into it.
 */
public final class OutputSurfaceCallback implements Consumer2 {
    public final int kind;
    public final Gateway gateway;
    public final OutputSurfaceRequest request;

    public OutputSurfaceCallback(int kind, Gateway gateway, OutputSurfaceRequest request) {
        this.kind = kind;
        this.gateway = gateway;
        this.request = request;
    }

    @Override
    public void accept(Object event) {
        Surface removed = this.gateway.surfaces.remove(this.request);
        if (removed != null) {
            this.gateway.state.unregister(removed);
        }
    }
}
