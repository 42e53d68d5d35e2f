/*
 * Routes one onResult callback to a camera-side rebuild action or fans it out to a listener list,
 * choosing the branch from kind and casting target to the matching type. Cases 0 and 1 tear down
 * the old pipeline of an analysis or capture use case, build a new one from its current config and
 * stream spec, apply it as the only session config and announce the reset. Case 2 refreshes a
 * session registry and may schedule a metering session attach. Case 3 resends a preview surface
 * request. kind and target are fixed at construction, so an instance always performs the same
 * action.
 */
package unnamed;

import java.util.Objects;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.ExecutionException;

public final class ActionDispatcher implements ResultListener4 {

    public final int kind;
    public final Object target;

    /**
     * kind must match the runtime type of target as used in onResult; a mismatch fails with
     * ClassCastException when the callback fires, not here.
     */
    public ActionDispatcher(int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final void onResult(UseCaseConfig config) {
        switch (kind) {
            case 0: {
                AnalysisUseCase p = (AnalysisUseCase) target;
                // A use case with no attached camera has nothing to rebuild, so the callback is
                // ignored.
                if (p.attachedCamera() == null) return;
                MainThread.check();
                // Releases and clears the previous error listener and surface handle before
                // building, skipping whichever is already null.
                PendingClose subscription = p.errorListenerHandle;
                if (subscription != null) {
                    subscription.release();
                    p.errorListenerHandle = null;
                }
                SurfaceHandle task = p.surfaceHandle;
                if (task != null) {
                    task.close();
                    p.surfaceHandle = null;
                }
                p.analyzer.clearCache();
                p.cameraId();
                AnalysisSettings settings = (AnalysisSettings) p.currentConfig;
                UseCaseOptions options = p.streamSpec;
                // Dereferences streamSpec so that a null spec fails here with NullPointerException
                // rather than inside createPipeline.
                options.getClass();
                // The builder is kept in sessionBuilder, and its build result becomes the single
                // entry of an unmodifiable list passed to applySessionConfigs; requireNonNull
                // rejects a null build result.
                Object observable = (p.sessionBuilder = p.createPipeline(settings, options)).build();
                ArrayList values = new ArrayList(1);
                Object element = observable;
                Objects.requireNonNull(element);
                values.add(element);
                p.applySessionConfigs(Collections.unmodifiableList(values));
                p.notifyReset();
                return;
            }
            case 1: {
                CaptureUseCase p = (CaptureUseCase) target;
                if (p.attachedCamera() == null) return;
                RequestQueue flag = p.requestQueue;
                flag.getClass();
                MainThread.check();
                // The request queue is paused before the old pipeline is cleared. It is resumed,
                // with processNext, only after the new config is applied and the reset announced,
                // so queued requests wait for the new pipeline.
                flag.paused = true;
                p.clearPipeline(true);
                String name = p.cameraId();
                CaptureSettings settings = (CaptureSettings) p.currentConfig;
                UseCaseOptions options = p.streamSpec;
                options.getClass();
                Object observable = (p.sessionBuilder = p.createPipeline(name, settings, options)).build();
                ArrayList values = new ArrayList(1);
                Object element = observable;
                Objects.requireNonNull(element);
                values.add(element);
                p.applySessionConfigs(Collections.unmodifiableList(values));
                p.notifyReset();
                RequestQueue flag2 = p.requestQueue;
                flag2.getClass();
                MainThread.check();
                flag2.paused = false;
                flag2.processNext();
                return;
            }
            case 2: {
                SessionRegistry p = (SessionRegistry) target;
                // The session config is recomputed even when no callback is set; only the metering
                // attach below needs the callback.
                p.sessionConfig = p.createSessionConfig();
                CameraCallback s = (CameraCallback) p.callback;
                if (s == null) return;
                UseCaseScreen screen = s.camera;
                try {
                    // Blocks this thread until the future from CameraCallback(screen, 2)
                    // completes; a false result stops here without attaching anything.
                    if (!(Boolean) androidx.concurrent.futures.CallbackToFutureAdapter.getFuture(new CameraCallback(screen, 2)).get()) return;
                } catch (InterruptedException | ExecutionException err) {
                    // Interruption or a failed future is rethrown through
                    // Failures.throwRuntimeWrapped; the return after it stops the method if that
                    // call ever returns.
                    Failures.throwRuntimeWrapped("Unable to check if MeteringRepeating is attached.", err);
                    return;
                }
                SessionRegistry ctxApi = screen.meteringSession;
                UseCaseConfig config0 = (UseCaseConfig) ctxApi.sessionConfig;
                UseCaseSettings extras = (UseCaseSettings) ctxApi.settings;
                String key = UseCaseScreen.sessionNameFor(ctxApi);
                List entries = Collections.singletonList(UseCaseType.METERING_REPEATING);
                // The attach runs on the screen's executor, not on this thread. It uses the
                // metering registry's config, settings and derived session name, with
                // METERING_REPEATING as the only use case type.
                screen.executor.execute(new AttachSessionTask(screen, key, config0, extras, null, entries, 0));
                return;
            }
            case 3: {
                PreviewUseCase entry = (PreviewUseCase) target;
                if (entry.attachedCamera() == null) return;
                // A preview rebuild only resends a surface request built from the current config
                // and stream spec, then announces the reset.
                entry.sendSurfaceRequest((PreviewSettings) entry.currentConfig, entry.streamSpec);
                entry.notifyReset();
                return;
            }
            default: {
                ArrayList callbacks = ((ResultListenerList) target).listeners;
                // size is read once, so listeners appended during dispatch are not called in this
                // pass.
                int size = callbacks.size();
                int i = 0;
                while (i < size) {
                    Object callback = callbacks.get(i);
                    i++;
                    ((ResultListener4) callback).onResult(config);
                }
            }
        }
    }
}
