package unnamed;

import android.view.accessibility.AccessibilityNodeProvider;

/** The node provider used below API 26, where no extra data can be added to a node. */
public class LegacyAccessibilityDelegate extends AccessibilityNodeProvider {
    public final ViewStateHolder holder;

    public LegacyAccessibilityDelegate(ViewStateHolder holder) {
        this.holder = holder;
    }
}
