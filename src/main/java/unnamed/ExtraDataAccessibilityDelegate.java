/*
 * Accessibility delegate built around a ViewStateHolder; when asked for extra node data it adds
 * nothing and only dereferences the inherited holder.
 */
package unnamed;

import android.os.Bundle;
import android.view.accessibility.AccessibilityNodeInfo;

public final class ExtraDataAccessibilityDelegate extends LegacyAccessibilityDelegate {
	@Override
	public final void addExtraDataToAccessibilityNodeInfo(int virtualViewId, AccessibilityNodeInfo accessibilityNodeInfo, String extraDataKey, Bundle bundle) {
		holder.getClass();
	}

	public ExtraDataAccessibilityDelegate(ViewStateHolder holder) {
		super(holder);
	}
}
