package unnamed;

import androidx.concurrent.futures.CallbackToFutureAdapter;

/**
 * Callback of a camera's metering session (camera is the camera device). As a resolver (kind 2)
 * it answers, on the camera's executor, whether the metering session is attached.
 */
public final class CameraCallback implements CallbackToFutureAdapter.Resolver<Boolean> {
    public final UseCaseScreen camera;
    public final int kind;

    public CameraCallback(UseCaseScreen camera, int kind) {
        this.camera = camera;
        this.kind = kind;
    }

    @Override
    public final Object attachCompleter(CallbackToFutureAdapter.Completer<Boolean> completer) {
        final UseCaseScreen screen = this.camera;
        screen.executor.execute(new Runnable() {
            @Override
            public void run() {
                completer.set(screen.isAttached(UseCaseScreen.sessionNameFor(screen.meteringSession)));
            }
        });
        return "isMeteringRepeatingAttached";
    }
}
