package unnamed;

import android.graphics.drawable.Drawable;
import android.view.Window;

import androidx.appcompat.widget.Toolbar;

/**
 * The action bar state kept beside a Toolbar: display options (0x4 home as up, 0x8 show title),
 * the title and whether it was set explicitly, the navigation icon and the window callback.
 */
public final class ToolbarWrapper {
    public final Toolbar toolbar;
    public int displayOptions;
    public boolean titleSet;
    public CharSequence title;
    public Window.Callback windowCallback;
    public Drawable navigationIcon;

    public ToolbarWrapper(Toolbar toolbar, boolean style) {
        this.toolbar = toolbar;
        this.title = toolbar.getTitle();
        this.titleSet = this.title != null;
        this.navigationIcon = toolbar.getNavigationIcon();
        // Title and home shown; home as up when the toolbar already has a navigation icon.
        int options = 0x8 | 0x2;
        if (this.navigationIcon != null) {
            options |= 0x4;
        }
        this.displayOptions = options;
    }

    public final void setDisplayOptions(int newOptions) {
        int changed = this.displayOptions ^ newOptions;
        this.displayOptions = newOptions;
        if (changed != 0) {
            if ((changed & 0x4) != 0) {
                updateNavigationIcon();
            }
            if ((changed & 0x8) != 0) {
                if ((newOptions & 0x8) != 0) {
                    this.toolbar.setTitle(this.title);
                } else {
                    this.toolbar.setTitle((CharSequence) null);
                }
            }
        }
    }

    /** Shows the navigation icon only while home as up (0x4) is on. */
    public final void updateNavigationIcon() {
        if ((this.displayOptions & 0x4) != 0) {
            this.toolbar.setNavigationIcon(this.navigationIcon);
        } else {
            this.toolbar.setNavigationIcon((Drawable) null);
        }
    }
}
