package unnamed;

import android.view.View;

/**
 * The soft keyboard controller of a view for API 30 and later, through the window insets controller. Only created so far; kind is kept as given.
 */
public final class ViewActionApi30 {
    public final int kind;
    public final View view;

    public ViewActionApi30(int kind, View view) {
        this.kind = kind;
        this.view = view;
    }
}
