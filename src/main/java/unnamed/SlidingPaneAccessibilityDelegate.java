/*
 * Accessibility delegate for a sliding pane, reported to services under the SlidingPaneLayout
 * class name. To build node info, the original delegate fills a copy of the node; the copy's
 * bounds, state and actions are then moved onto the real node, and the parent and child links are
 * rebuilt. Children the pane ignores, or that are not visible, are left out of the node.
 * Accessibility events raised from ignored children are suppressed.
 */
package unnamed;

import android.graphics.Rect;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.view.accessibility.AccessibilityEvent;
import android.view.accessibility.AccessibilityNodeInfo;

import java.util.WeakHashMap;

public final class SlidingPaneAccessibilityDelegate extends AccessibilityDelegateBase {
    public final SlidingPanel slidingPane;
    public final Rect tmpRect = new Rect();

    public SlidingPaneAccessibilityDelegate(SlidingPanel pane) {
        super();
        this.slidingPane = pane;
    }

    @Override // unnamed.AccessibilityDelegateBase
    public final void onInitializeAccessibilityEvent(View view, AccessibilityEvent accessibilityEvent) {
        super.onInitializeAccessibilityEvent(view, accessibilityEvent);
        accessibilityEvent.setClassName("androidx.slidingpanelayout.widget.SlidingPaneLayout");
    }

    @Override // unnamed.AccessibilityDelegateBase
    public final void onInitializeAccessibilityNodeInfo(View view, NodeInfoCompat nodeInfo) {
        AccessibilityNodeInfo node = nodeInfo.node;
        // Only the properties listed below move from the copy to the real node; the children the
        // original delegate would report are not taken over.
        AccessibilityNodeInfo info = AccessibilityNodeInfo.obtain(node);
        this.originalDelegate.onInitializeAccessibilityNodeInfo(view, info);
        // tmpRect is reused on every call, so building node info allocates no new Rect for the
        // bounds.
        Rect rect = this.tmpRect;
        info.getBoundsInScreen(rect);
        node.setBoundsInScreen(rect);
        node.setVisibleToUser(info.isVisibleToUser());
        node.setPackageName(info.getPackageName());
        nodeInfo.setClassName(info.getClassName());
        nodeInfo.setContentDescription(info.getContentDescription());
        node.setEnabled(info.isEnabled());
        node.setClickable(info.isClickable());
        node.setFocusable(info.isFocusable());
        node.setFocused(info.isFocused());
        node.setAccessibilityFocused(info.isAccessibilityFocused());
        node.setSelected(info.isSelected());
        node.setLongClickable(info.isLongClickable());
        nodeInfo.addAction(info.getActions());
        node.setMovementGranularities(info.getMovementGranularities());
        nodeInfo.setClassName("androidx.slidingpanelayout.widget.SlidingPaneLayout");
        // -1 clears any virtual parent, so the node's parent is the real view set below.
        nodeInfo.parentVirtualDescendantId = -1;
        node.setSource(view);
        WeakHashMap weakHashMap = ViewTags.viewMap;
        ViewParent parentForAccessibility = view.getParentForAccessibility();
        // The parent is set only when the accessibility parent is a View; otherwise the node gets
        // none.
        if (parentForAccessibility instanceof View) {
            node.setParent((View) parentForAccessibility);
        }
        SlidingPanel pane = this.slidingPane;
        int childCount = pane.getChildCount();
        for (int index = 0; index < childCount; index++) {
            View childAt = pane.getChildAt(index);
            // A visible child is marked important for accessibility, so it is exposed even if it
            // opted out.
            if (!pane.isIgnored(childAt) && (childAt.getVisibility() == View.VISIBLE)) {
                childAt.setImportantForAccessibility(View.IMPORTANT_FOR_ACCESSIBILITY_YES);
                node.addChild(childAt);
            }
        }
    }

    @Override // unnamed.AccessibilityDelegateBase
    public final boolean onRequestSendAccessibilityEvent(ViewGroup group, View view, AccessibilityEvent accessibilityEvent) {
        // Returning false stops events from an ignored child; all other requests go to the
        // original delegate.
        if (this.slidingPane.isIgnored(view)) {
            return false;
        }
        return this.originalDelegate.onRequestSendAccessibilityEvent(group, view, accessibilityEvent);
    }
}
