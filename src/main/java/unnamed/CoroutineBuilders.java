package unnamed;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.CoroutineContext;
import kotlin.coroutines.EmptyCoroutineContext;
import kotlin.jvm.functions.Function2;
import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineScope;
import kotlinx.coroutines.CoroutineStart;
import kotlinx.coroutines.Deferred;
import kotlinx.coroutines.Job;

/**
 * Builders that start a coroutine in a scope, or run a block in a changed context for a
 * suspending caller. They hand on to the kotlinx.coroutines builders (launch, async,
 * withContext); block is a suspend lambda taking the CoroutineScope.
 */
public abstract class CoroutineBuilders {
   public static final Job launch(CoroutineScope scope, CoroutineContext context, CoroutineStart start, Function2 block) {
      return BuildersKt.launch(scope, context, start, block);
   }

   // bit 1 of mask selects the default context, bit 2 the default start mode
   public static Job launch(CoroutineScope scope, CoroutineContext context, CoroutineStart start, Function2 block, int mask) {
      // For example, mask 3 uses EmptyCoroutineContext and CoroutineStart.DEFAULT whatever was
      // passed.
      return launch(scope, (mask & 1) != 0 ? EmptyCoroutineContext.INSTANCE : context, (mask & 2) != 0 ? CoroutineStart.DEFAULT : start, block);
   }

   public static Job launchWithDefaults(CoroutineScope scope, CoroutineContext context, CoroutineStart start, Function2 block, int mask) {
      return launch(scope, context, start, block, mask);
   }

   public static final Deferred startAsync(CoroutineScope scope, CoroutineContext context, CoroutineStart start, Function2 block) {
      // A context without an interceptor gets the default dispatcher; only LAZY start keeps the
      // block for a later start.
      return BuildersKt.async(scope, context, start, block);
   }

   // bit 1 of mask selects the default context, bit 2 the default start mode
   public static Deferred startAsyncWithDefaults(CoroutineScope scope, CoroutineContext context, CoroutineStart start, Function2 block, int mask) {
      return startAsync(scope, (mask & 1) != 0 ? EmptyCoroutineContext.INSTANCE : context, (mask & 2) != 0 ? CoroutineStart.DEFAULT : start, block);
   }

   /**
    * Returns the block's result or COROUTINE_SUSPENDED; the block runs in the caller's context
    * plus context, dispatched when the interceptor changes.
    */
   public static final Object runBlockingUnchecked(CoroutineContext context, Function2 block, Continuation continuation) {
      return BuildersKt.withContext(context, block, continuation);
   }
}
