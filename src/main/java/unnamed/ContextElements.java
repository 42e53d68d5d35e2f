/*
 * Static helpers for a single coroutine context element that is its own context: lookup by key,
 * removal by key and combination.
 */
package unnamed;

import kotlin.coroutines.CoroutineContext;
import kotlin.coroutines.CoroutineContext.Element;
import kotlin.coroutines.CoroutineContext.Key;
import kotlin.coroutines.EmptyCoroutineContext;

public abstract class ContextElements {
   public static Element getByKey(Element element, Key key) {
      // Returns the element itself when its key equals the requested key, otherwise null.
      return NullCheckSupport.areEqual(element.getKey(), key)?element:null;
   }

   public static CoroutineContext filterOutKey(Element element, Key key) {
      // Removing the element's own key leaves the empty context; any other key leaves the element
      // unchanged.
      return NullCheckSupport.areEqual(element.getKey(), key)?EmptyCoroutineContext.INSTANCE:element;
   }

   public static CoroutineContext plus(Element element, CoroutineContext context) {
      // Adding the empty context returns the element itself, which skips building a combined
      // context.
      return context == EmptyCoroutineContext.INSTANCE?element:element.plus(context);
   }
}
