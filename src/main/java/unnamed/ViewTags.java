package unnamed;

import java.util.WeakHashMap;

/**
 * Per-view state kept outside the views, by weak key: running property animators (viewMap),
 * transition names (nameMap) and other tags (tags).
 */
public final class ViewTags {
    public static final WeakHashMap viewMap = new WeakHashMap();
    public static final WeakHashMap nameMap = new WeakHashMap();
    public static final WeakHashMap tags = new WeakHashMap();

    private ViewTags() {
    }

    /** Sets the accessibility pane title of view (read out when the pane changes). */
    public static void setPaneTitle(android.view.View view, CharSequence title) {
        androidx.core.view.ViewCompat.setAccessibilityPaneTitle(view, title);
    }
}
