/*
 * Implements a coroutine that is also a job node in a parent/child hierarchy: the constructor
 * links it to the parent job found in the given context and builds its own context with itself
 * added. startCoroutine chooses a start strategy from the ordinal of StartMode, and the body's
 * outcome comes back through resumeWith. resumeWith wraps failures, moves the state forward once
 * through makeCompletingOnce, and passes the new state to afterResume. When the job completes,
 * onCompletionInternal calls the subclass hook onCancelled for a wrapped throwable and onCompleted
 * otherwise.
 */
package unnamed;

import kotlin.coroutines.CoroutineContext;

import kotlin.ResultKt;

import kotlinx.coroutines.CoroutineScope;

import kotlin.jvm.functions.Function2;

import kotlin.Unit;

import kotlin.coroutines.intrinsics.IntrinsicsKt;

import kotlin.coroutines.Continuation;

public abstract class AbstractCoroutine extends ContinuationNode implements Continuation, CoroutineScope {
    public final CoroutineContext context;

    public AbstractCoroutine(CoroutineContext coroutineContext, boolean z) {
        super(z);
        // Links to the job stored under this key in the incoming context, which must happen before
        // this object is added to the context on the next line.
        initParentJob((JobElement) coroutineContext.get(ViewUtilsApi19Helper.defaultInstance));
        // The exposed context contains this coroutine as an element, so code running inside it
        // sees this coroutine through its context.
        this.context = coroutineContext.plus(this);
    }

    @Override
    public final void installHandler(NamedKeyBase namedKeyBase) {
        ExceptionHandlers.handle(this.context, namedKeyBase);
    }

    @Override
    public final String nameString() {
        return getClass().getSimpleName().concat(" was cancelled");
    }

    public void onCancelled(Throwable th, boolean z) {
    }

    @Override
    public final void onCompletionInternal(Object obj) {
        if (obj instanceof ThrowableWrapper) {
            ThrowableWrapper throwableWrapper = (ThrowableWrapper) obj;
            // The handled flag is passed as true only when the wrapper's atomic field holds 1.
            onCancelled(throwableWrapper.cause, ThrowableWrapper.HANDLED_UPDATER.get(throwableWrapper) == 1);
            return;
        }
        onCompleted(obj);
    }

    public void onCompleted(Object obj) {
    }

    @Override
    public final void resumeWith(Object obj) {
        Throwable a = Results.exceptionOrNull(obj);
        // Failed results are wrapped in ThrowableWrapper so that the completion state can tell an
        // exception apart from a normal value.
        if (a != null) {
            obj = new ThrowableWrapper(a, false);
        }
        Object N = makeCompletingOnce(obj);
        // A resumption that arrives when completion is already under way is dropped, and
        // afterResume is not called.
        if (N == CompletionSentinel.ALREADY_COMPLETING) {
            return;
        }
        afterResume(N);
    }

    public final void startCoroutine(StartMode start, AbstractCoroutine r, Function2 twoArgFunction) {
        int ordinal = start.ordinal();
        Unit unitValue = Unit.INSTANCE;
        // Ordinal 0 intercepts the body and resumes it cancellably with Unit. If that throws, the
        // failure completes this coroutine and is also rethrown to the caller.
        if (ordinal == 0) {
            try {
                CoroutineRunner2.resumeCancellable(IntrinsicsUtils.intercepted(IntrinsicsUtils.createUnintercepted(r, this, twoArgFunction)), unitValue);
                return;
            } catch (Throwable th) {
                // report and rethrow the wrapped cause rather than the wrapper
                Throwable cause = th instanceof WrappedError ? ((WrappedError) th).error : th;
                resumeWith(ResultKt.createFailure(cause));
                throw sneakyThrow(cause);
            }
        }
        // Ordinal 1 falls through and starts nothing.
        if (ordinal != 1) {
            if (ordinal == 2) {
                // Ordinal 2 resumes the intercepted body directly, without the cancellable path or
                // any failure handling.
                IntrinsicsUtils.intercepted(IntrinsicsUtils.createUnintercepted(r, this, twoArgFunction)).resumeWith(unitValue);
                return;
            } else if (ordinal != 3) {
                throw new NamedKeyBase(6);
            } else {
                Object g;
                try {
                    CoroutineContext coroutineContext = this.context;
                    // Ordinal 3 runs the body at once on the caller's thread, inside this
                    // coroutine's thread context. The finally block restores that context even
                    // when the body throws.
                    Object updateThreadContext = ThreadContextUtils.updateThreadContext(coroutineContext, null);
                    try {
                        if (!(twoArgFunction instanceof BaseLambda)) {
                            g = IntrinsicsUtils.startUnintercepted(twoArgFunction, r, this);
                        } else {
                            // The arity is checked before a compiled lambda is invoked directly
                            // with the receiver and this continuation.
                            TypeChecks.checkFunctionArity(2, twoArgFunction);
                            g = twoArgFunction.invoke(r, this);
                        }
                    } finally {
                        ThreadContextUtils.restoreThreadContext(coroutineContext, updateThreadContext);
                    }
                } catch (Throwable th2) {
                    resumeWith(ResultKt.createFailure(th2 instanceof WrappedError ? ((WrappedError) th2).error : th2));
                    return;
                }
                // A suspended body completes later through resumeWith. Any other return value
                // completes the coroutine now.
                if (g != IntrinsicsKt.getCOROUTINE_SUSPENDED()) {
                    resumeWith(g);
                }
            }
        }
    }

    @Override
    public final CoroutineContext getCoroutineContext() {
        return this.context;
    }

    @Override
    public final CoroutineContext getContext() {
        return this.context;
    }

    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
