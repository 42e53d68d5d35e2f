/*
 * Animator listener whose behaviour is chosen by kind. Kinds 0 and 1 handle a show: the popup's
 * view becomes visible at start, and at end its alpha is reset and the animator is detached. Any
 * other kind handles a hide at end: it hides the view, dismisses the popup window or releases the
 * parent view, and releases the container. The target's type must match kind: kind 0 reaches the
 * animation through a holder, kind 1 is the animation itself, and other kinds reach it through an
 * ActionRunnable.
 */
package unnamed;

import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import java.util.WeakHashMap;

public final class ViewAnimatorListener extends AnimatorListenerBase {

    public final int kind;
    public final Object target;

    public ViewAnimatorListener(int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public void onAnimationStart() {
        switch (kind) {
            case 0: ((PopupAnimationHolder) target).animation.view.setVisibility(View.VISIBLE); break;
            case 1: {
                PopupAnimation animation = (PopupAnimation) target;
                animation.view.setVisibility(View.VISIBLE);
                // When the view sits inside a parent view, that parent is passed to
                // ViewCompatUtils.release as the animation starts.
                if (animation.view.getParent() instanceof View) {
                    View overlay = (View) animation.view.getParent();
                    WeakHashMap viewMap = ViewCompatStatics.viewMap;
                    ViewCompatUtils.release(overlay);
                }
                break;
            }
            default: break;
        }
    }

    @Override
    public final void onAnimationEnd() {
        switch (kind) {
            case 0: {
                PopupAnimation animation = ((PopupAnimationHolder) target).animation;
                // Alpha is set back to fully opaque so the view does not keep a partial value from
                // the animation.
                animation.view.setAlpha(1.0f);
                // Detaching the listener and nulling the animator leave no reference to the
                // finished animation.
                animation.animator.setListener(null);
                animation.animator = null;
                break;
            }
            case 1: {
                PopupAnimation animation = (PopupAnimation) target;
                animation.view.setAlpha(1.0f);
                animation.animator.setListener(null);
                animation.animator = null;
                break;
            }
            default: {
                PopupAnimation animation = (PopupAnimation) ((ActionRunnable) target).animation;
                animation.view.setVisibility(View.GONE);
                PopupWindow popup = animation.popup;
                // A popup window is dismissed when there is one; only without it is the parent
                // view released.
                if (popup != null) {
                    popup.dismiss();
                } else if (animation.view.getParent() instanceof View) {
                    View overlay = (View) animation.view.getParent();
                    WeakHashMap viewMap = ViewCompatStatics.viewMap;
                    ViewCompatUtils.release(overlay);
                }
                // This cleanup follows whichever path was taken above, and the container is always
                // released last.
                animation.view.hide();
                animation.animator.setListener(null);
                animation.animator = null;
                ViewGroup container = animation.container;
                WeakHashMap viewMap = ViewCompatStatics.viewMap;
                ViewCompatUtils.release(container);
                break;
            }
        }
    }
}
