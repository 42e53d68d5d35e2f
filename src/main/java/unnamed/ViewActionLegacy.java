package unnamed;

import android.view.View;

/**
 * The soft keyboard controller of a view for older APIs, through the input method manager. Only created so far; kind is kept as given.
 */
public final class ViewActionLegacy {
    public final int kind;
    public final View view;

    public ViewActionLegacy(int kind, View view) {
        this.kind = kind;
        this.view = view;
    }
}
