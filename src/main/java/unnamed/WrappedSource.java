/*
 * Presents a CameraCaptureState through the Metrics interface.
 */
package unnamed;

public final class WrappedSource implements Metrics {
    public final CameraCaptureState captureState;

    public WrappedSource(CameraCaptureState captureState) {
        this.captureState = captureState;
    }

    @Override
    public final int getCount() {
        // Always 0, whatever the capture state.
        return 0;
    }

    @Override
    public final TagBundle getSource() {
        return captureState.getAeState();
    }

    @Override
    public final long getTimeoutMillis() {
        // Returns the timestamp in nanoseconds as it is, with no conversion to milliseconds.
        return captureState.getTimestampNanos();
    }
}
