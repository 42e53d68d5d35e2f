/*
 * Keeps at most one started shared flow per event handler, held in the AtomicReference of the
 * handler's listener. Each new flow's context combines a fresh MapFunction with the main
 * dispatcher's context.
 */
package unnamed;

import kotlinx.coroutines.CoroutineDispatcher;

import kotlin.coroutines.CoroutineContext;

import java.util.concurrent.atomic.AtomicReference;

public abstract class FlowHolders {

   // returns the stored instance, or creates, publishes and starts a new one;
   // retries when another thread stored one first
   public static final SharedFlowImpl obtainHolder(AbstractEventHandler scope) {
      ActionHandler sharedFlowHolder = scope.listener;
      while (true) {
         SharedFlowImpl flow = (SharedFlowImpl) ((AtomicReference) sharedFlowHolder.reference).get();
         if (flow != null) {
            return flow;
         }

         MapFunction mapFunction = new MapFunction();
         final CoroutineDispatcher dispatcher = Dispatchers.defaultDispatcher;
         CoroutineContext flowSharedContextExpanded = ContextElements.plus(mapFunction, MainDispatcherLoader.mainDispatcher.context);
         SharedFlowImpl newFlow = new SharedFlowImpl(scope, flowSharedContextExpanded);

         AtomicReference holderRef = (AtomicReference) sharedFlowHolder.reference;
         do {
            // Only the thread whose compare-and-set succeeds starts its flow. A losing thread
            // leaves the inner loop once the reference is non-null, and the outer loop then
            // returns the winner's instance; the loser's own flow is never started.
            if (holderRef.compareAndSet(null, newFlow)) {
               final CoroutineDispatcher dispatcher2 = Dispatchers.defaultDispatcher;
               final CoroutineContext combinedContext = MainDispatcherLoader.mainDispatcher.context;
               SuspendTask startTask = new SuspendTask(
                     newFlow,
                     null,
                     3
                     );
               // Starting only after publishing means the instance that runs is always the one
               // stored in the reference.
               CoroutineBuilders.startAsyncWithDefaults(newFlow, combinedContext, null, startTask, 2);

               return newFlow;
            }
         } while (holderRef.get() == null);
      }
   }

}
