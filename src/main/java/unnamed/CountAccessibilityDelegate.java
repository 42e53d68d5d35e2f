/*
 * Accessibility delegate that replaces a counter view's spoken description. Variant 0 describes a
 * count from the BadgeCounter, and any other variant describes its total.
 */
package unnamed;

import android.content.Context;
import android.content.res.Resources;
import android.view.View;
import pl.com.galnolix.android.inventapp.R;

public final class CountAccessibilityDelegate extends LabeledAccessibilityDelegate {
    public final int variant;
    public final Resources resources;
    public final BadgeCounter stats;

    public CountAccessibilityDelegate(Context context, Resources resources, BadgeCounter counter, int variant) {
        // Only variant 1 passes the items-counter label to the parent. Every other variant,
        // including 0, passes the selected-items label.
        super(context, variant == 1 ? R.string.a11y_items_counter : R.string.a11y_selected_items_counter);
        this.variant = variant;
        this.resources = resources;
        this.stats = counter;
    }

    @Override
    public final void onInitializeAccessibilityNodeInfo(View view, NodeInfoCompat accessibilityNodeInfoCompat) {
        // The parent fills the node first, and the description set afterwards overrides whatever
        // it put there.
        switch (variant) {
            case 0:
                super.onInitializeAccessibilityNodeInfo(view, accessibilityNodeInfoCompat);
                StringBuilder sb = new StringBuilder();
                sb.append(this.resources.getString(R.string.a11y_count_counter_label));
                sb.append(" ");
                BadgeCounter counter = this.stats;
                // A countMode of 1 picks the selected-items wording and any other value picks the
                // items wording. Either way the current getCount() value is filled in as a string.
                // The label comes from the stored resources, while the formatted count comes from
                // the view's own resources.
                sb.append(view.getResources().getString(counter.countMode == 1 ? R.string.a11y_selected_items_count : R.string.a11y_items_count, String.valueOf(counter.getCount())));
                accessibilityNodeInfoCompat.setDescription(sb.toString());
                return;
            default:
                super.onInitializeAccessibilityNodeInfo(view, accessibilityNodeInfoCompat);
                // Reads the counter's total field directly rather than calling getCount().
                accessibilityNodeInfoCompat.setDescription("" + this.resources.getString(R.string.a11y_total_counter_label) + " " + view.getResources().getString(R.string.a11y_counter_total, String.valueOf(this.stats.total)));
                return;
        }
    }
}
