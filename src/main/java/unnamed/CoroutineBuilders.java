package unnamed;

import java.util.concurrent.atomic.AtomicIntegerFieldUpdater;

/**
 * Builders that start a deferred coroutine, or run a block in a changed context for a suspending
 * caller.
 */
public abstract class CoroutineBuilders {
   public static final DeferredCoroutineImpl startAsync(CoroutineScope scope, Context context, CoroutineStart start, TwoArgFunction block) {
      Context newContext = CoroutineContextKt.mergeContexts(scope.getCoroutineContext(), context, true);
      Dispatcher defaultDispatcher = Dispatchers.DEFAULT;
      // A context without an interceptor gets the default dispatcher added. The identity check
      // skips this when the context is that dispatcher itself.
      if (newContext != defaultDispatcher && newContext.get(ContinuationInterceptor.Key) == null) {
         newContext = newContext.plus(defaultDispatcher);
      }

      DeferredCoroutineImpl coroutine;
      // Only LAZY start gets a coroutine that keeps the block for a later start.
      if (start == CoroutineStart.LAZY) {
         coroutine = new LazyCoroutine(newContext, block);
      } else {
         coroutine = new DeferredCoroutineImpl(newContext, true);
      }
      coroutine.start(start, coroutine, block);
      return coroutine;
   }

   // bit 1 of mask selects the default context, bit 2 the default start mode
   public static DeferredCoroutineImpl startAsyncDefaults(CoroutineScope scope, Context context, CoroutineStart start, TwoArgFunction block, int mask) {
      // For example, mask 3 uses EmptyContext and CoroutineStart.DEFAULT whatever was passed.
      return startAsync(scope, (mask & 1) != 0 ? EmptyContext.INSTANCE : context, (mask & 2) != 0 ? CoroutineStart.DEFAULT : start, block);
   }

   /**
    * Returns the block's result or COROUTINE_SUSPENDED. Any throwable reaches the caller unwrapped
    * through rethrowUnchecked.
    */
   public static final Object runBlockingUnchecked(Context context, TwoArgFunction block, Continuation continuation) {
      try {
         Context oldContext = continuation.getContext();
         Context newContext;
         if (!(Boolean) context.fold(Boolean.FALSE, new FoldOperation(2))) {
            newContext = oldContext.plus(context);
         } else {
            newContext = CoroutineContextKt.mergeContexts(oldContext, context, false);
         }

         ContextChecks.checkContext(newContext);
         Object result;
         // An unchanged context runs the block directly in the caller's frame.
         if (newContext == oldContext) {
            AbstractContinuation coroutine = new AbstractContinuation(continuation, newContext);
            result = UninterceptedRunner.runUninterceptedOrReturn(coroutine, coroutine, block);
         } else {
            ContinuationInterceptor key = ContinuationInterceptor.Key;
            // A different interceptor means the block is dispatched, and the decision field
            // settles whether its result came back synchronously.
            if (!Intrinsics.areEqual(newContext.get(key), oldContext.get(key))) {
               SingleResumeContinuation coroutine = new SingleResumeContinuation(continuation, newContext);
               try {
                  CoroutineRunner2.runCoroutine(IntrinsicsKt.intercepted(IntrinsicsKt.createUninterceptedCoroutine(coroutine, coroutine, block)), Unit.INSTANCE);
               } catch (Throwable e) {
                  // A WrappedException is unwrapped so the caller sees the original cause.
                  Throwable cause = e;
                  if (cause instanceof WrappedException) {
                     cause = ((WrappedException) cause).cause;
                  }
                  coroutine.resumeWith(ResultKt.createFailure(cause));
                  throw cause;
               }

               AtomicIntegerFieldUpdater updater = SingleResumeContinuation.resolve;
               // A CAS from 0 to 1 marks the caller as suspended. A value of 2 means the block
               // already finished, so its value is returned or its failure thrown. Any other value
               // is an illegal second suspension.
               do {
                  int decision = updater.get(coroutine);
                  if (decision != 0) {
                     if (decision == 2) {
                        result = JobStates.unboxState(coroutine.getResult());
                        if (result instanceof ThrowableWrapper) {
                           throw ((ThrowableWrapper) result).cause;
                        }
                        return result;
                     }
                     Failures.illegalState("Already suspended");
                     return null;
                  }
               } while (!updater.compareAndSet(coroutine, 0, 1));
               return CoroutineState.COROUTINE_SUSPENDED;
            }

            // Same interceptor but other elements changed: the block runs undispatched. Thread
            // context is installed for the call and restored in finally, even on failure.
            ScopedContinuation coroutine = new ScopedContinuation(continuation, newContext);
            Context scopeContext = coroutine.context;
            Object oldState = ThreadContextUtils.updateThreadContext(scopeContext, null);

            try {
               result = UninterceptedRunner.runUninterceptedOrReturn(coroutine, coroutine, block);
            } finally {
               ThreadContextUtils.restoreThreadContext(scopeContext, oldState);
            }
         }

         return result;
      } catch (Throwable e) {
         throw rethrowUnchecked(e);
      }
   }

   // rethrows any throwable without declaring it
   private static <T extends Throwable> RuntimeException rethrowUnchecked(Throwable thrown) throws T {
      throw (T) thrown;
   }
}
