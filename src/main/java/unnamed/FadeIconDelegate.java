package unnamed;

import android.view.View;

/**
 * An icon that fades in and out: its view, whose alpha an animator sets.
 */
public final class FadeIconDelegate {
    public final View iconView;

    public FadeIconDelegate(View iconView) {
        this.iconView = iconView;
    }
}
