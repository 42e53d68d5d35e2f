/*
 * When a panel animation ends, resets the content view's horizontal translation to zero. It then
 * reports a zero offset to the panel, together with the visibility and position captured when the
 * listener was built.
 */
package unnamed;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

public final class PanelAnimationListener extends AnimatorListenerAdapter {
    public final Panel panel;
    public final int position;
    public final boolean visible;

    public PanelAnimationListener(Panel panel, boolean z, int i) {
        this.panel = panel;
        this.visible = z;
        this.position = i;
    }

    @Override // android.animation.AnimatorListenerAdapter
    public final void onAnimationEnd(Animator animator) {
        Panel panel = this.panel;
        panel.contentView.setTranslationX(0.0f);
        panel.updateOffset(0.0f, this.visible, this.position);
    }
}
