/*
 * Runs when an Animator ends. It finishes the view's transition in its container, applies the
 * operation's state to the view when required, passes the effect to effect.c.a.c, and logs at
 * verbose level.
 */
package unnamed;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.FragmentManager;

public final class TransitionEndListener extends AnimatorListenerAdapter {

    public final boolean isPop;
    public final View view;
    public final ViewGroup container;
    public final androidx.fragment.app.f0 operation;
    public final androidx.fragment.app.e effect;

    public TransitionEndListener(ViewGroup container, View view, boolean isPop, androidx.fragment.app.f0 operation, androidx.fragment.app.e effect) {
        super();
        this.container = container;
        this.view = view;
        this.isPop = isPop;
        this.operation = operation;
        this.effect = effect;
    }

    @Override
    public final void onAnimationEnd(Animator animator) {
        // This runs first, so the container has ended the view's transition before any state is
        // applied to the view.
        container.endViewTransition(view);
        // When isPop is false, the state is applied only if operation.a equals 3.
        if (isPop || operation.a == 3) {
            int state = operation.a;
            UiHelpers.applyVisibilityState(state, view, container);
        }
        effect.c.a.c(effect);
        // Level 2 is Log.VERBOSE. The guard means the message string is built only when that
        // logging is enabled.
        if (FragmentManager.isLoggingEnabled(2)) {
            Log.v(
                    "FragmentManager",
                    "Animator from operation " + operation + " has ended.");
        }
    }

}
