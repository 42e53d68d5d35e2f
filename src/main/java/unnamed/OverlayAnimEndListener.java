/*
 * Animation end handler for an action bar container held by an OverlayOwner. Kind 0 finishes a
 * hide; any other kind only drops the animator and requests a layout.
 */
package unnamed;

import android.view.View;

import androidx.appcompat.widget.ActionBarOverlayLayout;

import java.util.WeakHashMap;

public final class OverlayAnimEndListener extends AnimatorEndAdapter {

    public final int kind;
    public final OverlayOwner owner;

    public OverlayAnimEndListener(OverlayOwner owner, int kind) {
        this.kind = kind;
        this.owner = owner;
    }

    @Override
    public final void onAnimationEnd() {

        switch (kind) {
            case 0:
                // Translations are reset only when the split bar is shown and a split view exists.
                if (owner.splitActionBarShown) {
                    View actionBarContainer = owner.splitView;
                    if (actionBarContainer != null) {
                        actionBarContainer.setTranslationY(0.0f);
                        owner.actionBarContainer.setTranslationY(0.0f);
                    }
                }
                owner.actionBarContainer.setVisibility(View.GONE);
                owner.actionBarContainer.setTransitioning(false);
                owner.currentAnimator = null;
                ActionRunnable actionRunnable = owner.callback;
                // finish runs at most once per stored callback, because the callback and its
                // target are cleared right after.
                if (actionRunnable != null) {
                    actionRunnable.finish(owner.callbackTarget);
                    owner.callbackTarget = null;
                    owner.callback = null;
                }
                ActionBarOverlayLayout actionBarOverlayLayout = owner.overlayLayout;
                // Insets are requested again only when an overlay layout is set.
                if (actionBarOverlayLayout != null) {
                    WeakHashMap weakHashMap = ViewTags.tags;
                    ViewCompatUtils.requestApplyInsets(actionBarOverlayLayout);
                    return;
                }
                return;
            default:
                owner.currentAnimator = null;
                owner.actionBarContainer.requestLayout();
                return;
        }
    }
}
