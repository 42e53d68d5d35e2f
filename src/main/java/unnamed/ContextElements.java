package unnamed;

import kotlin.coroutines.CoroutineContext;

public abstract class ContextElements {
   public static Element getByKey(Element element, Key key) {
      // Returns the element itself only when its key matches, otherwise null.
      return NullCheckSupport.areEqual(element.getKey(), key)?element:null;
   }

   public static CoroutineContext filterOutKey(Element element, Key key) {
      // Removing the element's own key leaves the empty context. Any other key leaves the element
      // unchanged.
      return NullCheckSupport.areEqual(element.getKey(), key)?EmptyContext.INSTANCE:element;
   }

   public static CoroutineContext plus(Element element, CoroutineContext context) {
      // Adding to the empty context yields the element itself without folding.
      return context == EmptyContext.INSTANCE?element:(CoroutineContext)context.fold(element, new CombineOp(1));
   }
}
