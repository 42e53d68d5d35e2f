/*
 * Abstract Binder base for At88scXXHandler implementations, exposing a VERSION constant of 0.
 */
package unnamed;

import android.os.Binder;

public abstract class BinderBase extends Binder implements At88scXXHandler {
   public static final int VERSION;

   static {
      VERSION = 0;
   }
}
