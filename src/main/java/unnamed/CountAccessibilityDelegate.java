package unnamed;

import android.content.Context;
import android.content.res.Resources;
import android.view.View;

public final class CountAccessibilityDelegate extends LabeledAccessibilityDelegate {
    public final int variant;
    public final Resources resources;
    public final BadgeCounter stats;

    public CountAccessibilityDelegate(Context context, Resources resources, BadgeCounter counter, int variant) {
        super(context, variant == 1 ? 2131953414 : 2131953412);
        this.variant = variant;
        this.resources = resources;
        this.stats = counter;
    }

    @Override
    public final void onInitializeAccessibilityNodeInfo(View view, NodeInfoCompat accessibilityNodeInfoCompat) {
        switch (variant) {
            case 0:
                super.onInitializeAccessibilityNodeInfo(view, accessibilityNodeInfoCompat);
                StringBuilder sb = new StringBuilder();
                sb.append(this.resources.getString(2131953426));
                sb.append(" ");
                BadgeCounter counter = this.stats;
                sb.append(view.getResources().getString(counter.countMode == 1 ? 2131953411 : 2131953413, String.valueOf(counter.getCount())));
                accessibilityNodeInfoCompat.setDescription(sb.toString());
                return;
            default:
                super.onInitializeAccessibilityNodeInfo(view, accessibilityNodeInfoCompat);
                accessibilityNodeInfoCompat.setDescription("" + this.resources.getString(2131953427) + " " + view.getResources().getString(2131953415, String.valueOf(this.stats.total)));
                return;
        }
    }
}
