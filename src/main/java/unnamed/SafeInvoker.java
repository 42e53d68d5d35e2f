/*
 * Runs invoke and lets only NullPointerException escape.
 */
package unnamed;

import io.reactivex.rxjava3.exceptions.Exceptions;
import io.reactivex.rxjava3.plugins.RxJavaPlugins;

public abstract class SafeInvoker {
   public abstract void invoke(Subscriber2 subscriber);

   public void invokeSafely(Subscriber2 subscriber) {
      try {
         this.invoke(subscriber);
      } catch (NullPointerException e) {
         throw e;
      } catch (Throwable e) {
         // Any other throwable is rethrown if fatal. Otherwise it is reported to
         // RxJavaPlugins.onError and rethrown as the cause of a new NullPointerException.
         Exceptions.throwIfFatal(e);
         RxJavaPlugins.onError(e);

         NullPointerException wrapped = new NullPointerException("Actually not, but can't throw other exceptions due to RS");
         wrapped.initCause(e);
         throw wrapped;
      }
   }
}
