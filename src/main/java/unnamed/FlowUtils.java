/*
 * Wraps the two-argument function in a ProducerBlock and an AppBridge, then passes the result to
 * CoroutineUtils.withCapacity with capacity -2.
 */
package unnamed;

import kotlin.jvm.functions.Function2;

public abstract class FlowUtils {
   public static final ResultResolver asSharedFlow(Function2 function) {
      ProducerBlock block = new ProducerBlock(function, null, 2);
      return CoroutineUtils.withCapacity(new AppBridge(block), -2);
   }
}
