package unnamed;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.jvm.functions.Function2;

/**
 * Start-up step of a screen restored after the process was restarted (MenuMainSwipeFragment in
 * async mode): waits in the background until the application's start-up has ended, then hands
 * whether it succeeded (Boolean) to callback on the main thread.
 */
public final class StartupCoroutine extends SuspendLambdaBase implements Function2<Object, Object, Object> {
    /** How often the start-up state is looked at while waiting. */
    public static final long POLL_MILLIS = 100L;

    public final Context context;
    public final ValueCallback callback;
    public final int kind;

    public StartupCoroutine(Context context, ValueCallback callback, Continuation completion, int kind) {
        super(2, completion);
        this.context = context;
        this.callback = callback;
        this.kind = kind;
    }

    @Override
    public final Object invoke(Object scope, Object continuation) {
        return ((StartupCoroutine) create((Continuation) continuation, scope)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Continuation create(Continuation completion, Object value) {
        return new StartupCoroutine(this.context, this.callback, completion, this.kind);
    }

    @Override
    public final Object invokeSuspend(Object result) {
        ResultKt.throwOnFailure(result);
        BaseActivityTask app = (BaseActivityTask) this.context;
        // The scope runs on the IO dispatcher, so waiting here blocks no screen.
        while (!app.initFinished) {
            try {
                Thread.sleep(POLL_MILLIS);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
                return Unit.INSTANCE;
            }
        }
        final Boolean started = app.initialized;
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                callback.accept2(started);
            }
        });
        return Unit.INSTANCE;
    }
}
