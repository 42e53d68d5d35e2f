/*
 * Sends a back press either to a chosen BackHandler or to the fallback Runnable, and keeps a
 * platform back callback registered only while some handler in callbacks is enabled. On TIRAMISU
 * and later, the constructor builds that platform callback. updateEnabledCallbacks recomputes the
 * enabled flag and, when the flag changes, calls updateRegistration to register or unregister the
 * callback. Registration needs dispatcher to be set from outside. Until it is set,
 * updateRegistration does nothing.
 */
package unnamed;

import android.os.Build;
import android.window.OnBackInvokedCallback;
import android.window.OnBackInvokedDispatcher;

import java.util.Iterator;
import java.util.ListIterator;

public final class BackCallbackHelper2 {
   public final BackHandlerList callbacks = new BackHandlerList();
   public final Runnable fallbackAction;
   public OnBackInvokedDispatcher dispatcher;
   public OnBackInvokedCallback callback;
   public boolean enabled;
   public boolean registered;
   public BackHandler pendingCallback;

   public BackCallbackHelper2(Runnable fallbackAction) {
      this.fallbackAction = fallbackAction;
      // Below TIRAMISU, callback stays null, so updateRegistration never registers anything.
      if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
         OnBackInvokedCallback invokedCallback;
         if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.UPSIDE_DOWN_CAKE) {
            // On UPSIDE_DOWN_CAKE and later, the callback is built from four helpers bound to this
            // object. TIRAMISU alone uses a single adapter.
            FocusSelector selector1 = new FocusSelector(this, 0);
            FocusSelector selector2 = new FocusSelector(this, 1);
            BackCallbackAdapter adapter1 = new BackCallbackAdapter(this, 0);
            BackCallbackAdapter adapter2 = new BackCallbackAdapter(this, 1);
            invokedCallback = BackCallbackFactory.INSTANCE.createCallback(selector1, selector2, adapter1, adapter2);
         } else {
            BackCallbackAdapter adapter = new BackCallbackAdapter(this, 2);
            invokedCallback = BackCallbackHelper.INSTANCE.createCallback(adapter);
         }

         this.callback = invokedCallback;
      }

   }

   public final void addCallback(LifecycleOwner owner, BackHandler callback) {
      Lifecycle lifecycle = owner.getLifecycle();
      // The cast needs the owner's lifecycle to be a LifecycleRegistry. A destroyed owner gets no
      // observer, and its handler is not wired for enabled changes.
      if (((LifecycleRegistry) lifecycle).currentState != LifecycleState.DESTROYED) {
         LifecycleCameraBinding observer = new LifecycleCameraBinding(this, lifecycle, callback);
         callback.callbacks.add(observer);
         this.updateEnabledCallbacks();
         // The handler's enabled-change hook points back at updateEnabledCallbacks, so toggling a
         // handler re-evaluates registration.
         ReferenceFunction enabledChanged = new ReferenceFunction(0, this, BackCallbackHelper2.class, "updateEnabledCallbacks", "updateEnabledCallbacks()V", 0, 0, 0);
         callback.onEnabledChanged = enabledChanged;
      }

   }

   public final void onBackPressed() {
      // A pendingCallback, when set, is used instead of searching the list. It is cleared below
      // whichever path runs.
      BackHandler handler = this.pendingCallback;
      if (handler == null) {
         BackHandlerList callbacks = this.callbacks;
         // Starting at the end and walking backwards lets a later handler win. For [A enabled, B
         // disabled, C enabled], C is chosen. For [A enabled, B disabled], A is chosen.
         ListIterator iterator = callbacks.listIterator(callbacks.getSize());

         // Picks the last enabled handler.
         while (true) {
            Object candidate;
            if (iterator.hasPrevious()) {
               candidate = iterator.previous();
               if (!((BackHandler) candidate).enabled) {
                  continue;
               }
            } else {
               candidate = null;
            }

            handler = (BackHandler) candidate;
            break;
         }
      }

      this.pendingCallback = null;
      if (handler != null) {
         handler.onBackPressed();
      } else {
         // Reached when no handler is enabled or the list is empty.
         this.fallbackAction.run();
      }

   }

   public final void updateRegistration(boolean isEnabled) {
      OnBackInvokedDispatcher dispatcher = this.dispatcher;
      OnBackInvokedCallback callback = this.callback;
      if (dispatcher != null && callback != null) {
         BackCallbackHelper helper = BackCallbackHelper.INSTANCE;
         // The registered flag stops a repeat register or unregister. The callback is registered
         // with priority 0.
         if (isEnabled && !this.registered) {
            helper.registerCallback(dispatcher, 0, callback);
            this.registered = true;
         } else {
            if (!isEnabled && this.registered) {
               helper.unregisterCallback(dispatcher, callback);
               this.registered = false;
            }
         }
      }

   }

   public final void updateEnabledCallbacks() {
      boolean wasEnabled = this.enabled;
      boolean anyEnabled = false;
      BackHandlerList callbacks = this.callbacks;
      checkCallbacks: {
         // Stops at the first enabled handler and sets anyEnabled. An empty list, or one with no
         // enabled handler, leaves it false.
         if (callbacks == null || !callbacks.isEmpty()) {
            Iterator iterator = callbacks.iterator();

            do {
               if (!iterator.hasNext()) {
                  break checkCallbacks;
               }
            } while (!((BackHandler) iterator.next()).enabled);

            anyEnabled = true;
         }
      }

      this.enabled = anyEnabled;
      // Registration is touched only when the flag flips, and only where a platform callback
      // exists.
      if (anyEnabled != wasEnabled && Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
         this.updateRegistration(anyEnabled);
      }

   }
}
