/*
 * Connects the platform's predictive back callbacks to a BackGestureHandler. Each BackEvent is
 * wrapped in a BackEventData before it is passed on. Start, progress and cancel are forwarded only
 * while the owner's activeCallback is non-null.
 */
package unnamed;

import android.window.BackEvent;
import android.window.OnBackAnimationCallback;

public final class BackCallbackAdapter implements OnBackAnimationCallback {
    public final BackGestureHandler handler;
    public final BackCallbackOwner owner;

    public BackCallbackAdapter(BackCallbackOwner owner, BackGestureHandler handler) {
        this.owner = owner;
        this.handler = handler;
    }

    @Override // android.window.OnBackAnimationCallback
    public final void onBackCancelled() {
        if (owner.activeCallback != null) {
            handler.cancelBackProgress();
        }
    }

    @Override // android.window.OnBackInvokedCallback
    public final void onBackInvoked() {
        // Unlike the other three callbacks, invocation is forwarded without checking the owner's
        // activeCallback.
        handler.handleBackInvoked();
    }

    @Override // android.window.OnBackAnimationCallback
    public final void onBackProgressed(BackEvent backEvent) {
        if (owner.activeCallback != null) {
            handler.updateBackProgress(new BackEventData(backEvent));
        }
    }

    @Override // android.window.OnBackAnimationCallback
    public final void onBackStarted(BackEvent backEvent) {
        if (owner.activeCallback != null) {
            handler.startBackProgress(new BackEventData(backEvent));
        }
    }
}
