/*
 * Keeps a final reference to the collapsing toolbar layout passed in at construction; nothing
 * more.
 */
package unnamed;

import com.google.android.material.appbar.CollapsingToolbarLayout;

public final class ToolbarHolder {
    public final CollapsingToolbarLayout toolbarLayout;

    public ToolbarHolder(CollapsingToolbarLayout collapsingToolbarLayout) {
        this.toolbarLayout = collapsingToolbarLayout;
    }
}
