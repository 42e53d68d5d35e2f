package unnamed;

import android.content.Context;
import android.hardware.camera2.CameraAccessException;
import android.hardware.camera2.CameraCaptureSession;
import android.hardware.camera2.CameraCharacteristics;
import android.hardware.camera2.CameraDevice;
import android.hardware.camera2.CameraManager;
import android.hardware.camera2.CaptureRequest;
import android.os.Handler;
import android.util.Log;
import android.view.Surface;

import androidx.appcompat.view.ActionMode;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicReference;

import io.reactivex.rxjava3.disposables.Disposable;
import io.reactivex.rxjava3.internal.disposables.DisposableHelper;

/**
 * One class for several unrelated roles; kind (or the constructor used) decides which members
 * mean anything:
 * <ul>
 * <li>kind 21: downstream of the second half of a completable chain (owner is the parent Relay,
 * target the final ListenerCallback);</li>
 * <li>kind 26: the ActivityCallback of an automatic document save (target is the activity,
 * payload the SaveCallback told once the save is over);</li>
 * <li>kind 27: the ResultCallback of a surface output future (target is the node, payload the
 * consumer);</li>
 * <li>kind 28: keeps an EditText (target);</li>
 * <li>kind -1: camera layer base form, made with (device, handlerHolder): a CameraDevice (session
 * creation), a CameraCaptureSession (captureSession: repeating and burst requests) or a Context
 * (camera manager: characteristics). Subclasses give the forms of later API levels.</li>
 * </ul>
 * The remaining fields serve roles whose owners fill them in: a CardView (cardView,
 * cardBackground), a calendar style (today, other), a popup animation, a choreographer, an action
 * mode callback (payload) and a camera (owner, for the reopen scheduler).
 */
public class ActionRunnable implements ResultCallback, ActivityCallback, ListenerCallback {
    public final int kind;
    public Object owner;
    public Object target;
    public Object payload;
    public boolean flag;

    public Object device;
    public Object captureSession;
    public Object context;
    public Object handlerHolder;

    public Object cardView;
    public Object cardBackground;
    public final android.graphics.Rect shadowPadding = new android.graphics.Rect();
    public Object today;
    public Object other;
    public Object animation;
    public Object choreographer;
    public Object result;

    public ActionRunnable(Object target, Object payload, int kind, boolean flag) {
        this.kind = kind;
        this.target = target;
        this.payload = payload;
        this.flag = flag;
    }

    public ActionRunnable(int kind, Object owner, Object target) {
        this.kind = kind;
        this.owner = owner;
        this.target = target;
    }

    public ActionRunnable(Object target, int kind) {
        this.kind = kind;
        this.target = target;
    }

    /** Camera layer base form: a device, a capture session or a context, with its handler. */
    public ActionRunnable(Object device, Object handlerHolder) {
        this.kind = -1;
        this.device = device;
        this.handlerHolder = handlerHolder;
        if (device instanceof CameraCaptureSession) {
            this.captureSession = device;
        } else if (device instanceof Context) {
            this.context = device;
        }
    }

    // === kind 26: document save ===

    @Override
    public void onSuccess() {
        if (this.kind == 26) {
            ((SaveCallback) this.payload).onSaved();
        }
    }

    @Override
    public void onFailure() {
        if (this.kind == 26) {
            ((SaveCallback) this.payload).onSaved();
        }
    }

    // === kind 27: surface output future ===

    @Override
    public void onSuccess(Object value) {
        if (this.kind == 27) {
            Preconditions4.checkNotNull(value, "Surface output must not be null");
            this.result = value;
        }
    }

    @Override
    public void onFailure(Throwable t) {
        if (this.kind == 27) {
            Log.w("DualSurfaceProcessorNode", "Downstream node failed to provide Surface.", t);
        }
    }

    // === kind 21: completable downstream ===

    @Override
    public void onSubscribe(Disposable disposable) {
        if (this.kind == 21) {
            DisposableHelper.replace((AtomicReference<Disposable>) this.owner, disposable);
        }
    }

    @Override
    public void onComplete() {
        if (this.kind == 21) {
            ((ListenerCallback) this.target).onComplete();
        }
    }

    @Override
    public void onError(Throwable throwable) {
        if (this.kind == 21) {
            ((ListenerCallback) this.target).onError(throwable);
        }
    }

    // === action mode callback ===

    /** The deferred action mode is destroyed: tells the callback kept in payload. */
    public void finish(Object mode) {
        if (this.payload instanceof ActionMode.Callback) {
            ((ActionMode.Callback) this.payload).onDestroyActionMode((ActionMode) mode);
        }
    }

    // === card view ===

    /** Padding the card's shadow needs around its content (kept in shadowPadding). */
    public void setPadding(int left, int top, int right, int bottom) {
        this.shadowPadding.set(left, top, right, bottom);
    }

    // === camera layer, base form ===

    /** Checks that a session configuration has a device, a callback, an executor and outputs. */
    public static void checkPreconditions(CameraDevice cameraDevice, SessionConfigurationImpl sessionConfiguration) {
        Preconditions4.checkNotNull(cameraDevice, "CameraDevice must not be null");
        Preconditions4.checkNotNull(sessionConfiguration, "SessionConfiguration must not be null");
        SessionConfigurationDelegate config = sessionConfiguration.impl;
        Preconditions4.checkNotNull(config.getStateCallback(), "Session state callback must not be null");
        Preconditions4.checkNotNull(config.getExecutor(), "Executor must not be null");
        List outputs = config.getOutputConfigs();
        if (outputs == null || outputs.isEmpty()) {
            throw new IllegalArgumentException("Invalid output configurations");
        }
    }

    /** The surfaces of a list of OutputSurfaceWrapper. */
    public static ArrayList unpackSurfaces(List outputConfigs) {
        ArrayList surfaces = new ArrayList(outputConfigs.size());
        for (Object output : outputConfigs) {
            surfaces.add(((OutputSurfaceWrapper) output).impl.getSurface2());
        }
        return surfaces;
    }

    public Handler getHandler() {
        Object holder = this.handlerHolder;
        if (holder instanceof CameraHandlerHolder) {
            return ((CameraHandlerHolder) holder).handler;
        }
        if (holder instanceof HandlerHolder) {
            return ((HandlerHolder) holder).handler;
        }
        return null;
    }

    /** Creates a regular capture session (the base form knows no reprocessing or high speed). */
    public void createSession(SessionConfigurationImpl sessionConfiguration) throws CameraAccessFailure {
        CameraDevice cameraDevice = (CameraDevice) this.device;
        checkPreconditions(cameraDevice, sessionConfiguration);
        SessionConfigurationDelegate config = sessionConfiguration.impl;
        if (config.getInputConfiguration() != null) {
            throw new IllegalArgumentException("Reprocessing sessions not supported until API 23");
        }
        if (config.getSessionType() == 1) {
            throw new IllegalArgumentException("High speed capture sessions not supported until API 23");
        }
        SessionStateCallbackWrapper callback = new SessionStateCallbackWrapper(config.getExecutor(), config.getStateCallback());
        try {
            cameraDevice.createCaptureSession(unpackSurfaces(config.getOutputConfigs()), callback, getHandler());
        } catch (CameraAccessException e) {
            throw new CameraAccessFailure(e);
        }
    }

    public int setSingleRepeatingRequest(CaptureRequest request, SequentialExecutor executor, CameraCaptureSession.CaptureCallback callback) throws CameraAccessException {
        return ((CameraCaptureSession) this.captureSession).setRepeatingRequest(request, callback, getHandler());
    }

    public int captureBurstRequests(ArrayList requests, SequentialExecutor executor, CameraCaptureSession.CaptureCallback callback) throws CameraAccessException {
        return ((CameraCaptureSession) this.captureSession).captureBurst(requests, callback, getHandler());
    }

    public CameraCharacteristics getCharacteristics(String cameraId) throws CameraAccessFailure {
        try {
            return ((CameraManager) ((Context) this.context).getSystemService(Context.CAMERA_SERVICE)).getCameraCharacteristics(cameraId);
        } catch (CameraAccessException e) {
            throw new CameraAccessFailure(e);
        }
    }
}
