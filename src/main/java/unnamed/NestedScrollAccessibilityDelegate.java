/*
 * Adjusts accessibility info for a host view, with kind choosing the behaviour. Kinds 0 and 2 drop
 * collection info, 1 marks the node as not scrollable, and any kind outside 0 to 3 hides the node
 * from users. Kind 3 presents a NestedScrollView as a ScrollView with scroll actions and paging.
 * Each variant first lets originalDelegate fill in the node and then changes only what its kind
 * needs. The event and action hooks differ from the base behaviour only for kind 3.
 */
package unnamed;

import android.graphics.Rect;
import android.os.Bundle;
import android.view.View;
import android.view.accessibility.AccessibilityEvent;
import android.view.accessibility.AccessibilityNodeInfo;
import android.widget.ScrollView;

import androidx.core.widget.NestedScrollView;

public final class NestedScrollAccessibilityDelegate extends AccessibilityDelegateBase {
    /**
     * Set at construction. Kind 3 requires the host to be a NestedScrollView, because the host is
     * cast directly.
     */
    public final int kind;

    public NestedScrollAccessibilityDelegate(int kind) {
        this.kind = kind;
    }

    @Override
    public final void onInitializeAccessibilityNodeInfo(View host, NodeInfoCompat info) {
        View.AccessibilityDelegate delegate;
        // The default label is listed first, but Java still matches 1, 2, 3 and 0 by value, so
        // only unlisted kinds reach it.
        switch (kind) {
            default:
                delegate = this.originalDelegate;
                AccessibilityNodeInfo info1 = info.nodeInfo;
                delegate.onInitializeAccessibilityNodeInfo(host, info1);
                info1.setVisibleToUser(false);
                break;
            case 1:
                this.originalDelegate.onInitializeAccessibilityNodeInfo(host, info.nodeInfo);
                info.setScrollable(false);
                break;
            case 2:
                delegate = this.originalDelegate;
                info1 = info.nodeInfo;
                delegate.onInitializeAccessibilityNodeInfo(host, info1);
                info1.setCollectionInfo(null);
                break;
            case 3:
                this.originalDelegate.onInitializeAccessibilityNodeInfo(host, info.nodeInfo);
                NestedScrollView nestedScrollView = (NestedScrollView) host;
                info.setClassName(ScrollView.class.getName());
                if (nestedScrollView.isEnabled()) {
                    int scrollRange = nestedScrollView.getScrollRange();
                    // Scroll actions are offered only when the view is enabled and its scroll
                    // range is positive. Backward and up need scrollY above 0; forward and down
                    // need scrollY below the range. At scrollY 0, for example, only forward and
                    // down are added.
                    if (scrollRange > 0) {
                        info.setScrollable(true);
                        if (nestedScrollView.getScrollY() > 0) {
                            info.addAction(AccessibilityActionCompat.ACTION_SCROLL_BACKWARD);
                            info.addAction(AccessibilityActionCompat.ACTION_SCROLL_UP);
                        }
                        if (nestedScrollView.getScrollY() < scrollRange) {
                            info.addAction(AccessibilityActionCompat.ACTION_SCROLL_FORWARD);
                            info.addAction(AccessibilityActionCompat.ACTION_SCROLL_DOWN);
                        }
                    }
                }
                break;
            case 0:
                delegate = this.originalDelegate;
                info1 = info.nodeInfo;
                delegate.onInitializeAccessibilityNodeInfo(host, info1);
                info1.setCollectionInfo(null);
                break;
        }
    }

    @Override
    public void onPopulateAccessibilityEvent(View host, AccessibilityEvent event) {
        switch (kind) {
            default:
                super.onPopulateAccessibilityEvent(host, event);
                break;
            case 3:
                super.onPopulateAccessibilityEvent(host, event);
                NestedScrollView nestedScrollView = (NestedScrollView) host;
                event.setClassName(ScrollView.class.getName());
                // Scrollability and the maximum vertical scroll come from the scroll range, and
                // the current offsets come from the view.
                event.setScrollable(nestedScrollView.getScrollRange() > 0);
                event.setScrollX(nestedScrollView.getScrollX());
                event.setScrollY(nestedScrollView.getScrollY());
                event.setMaxScrollX(nestedScrollView.getScrollX());
                event.setMaxScrollY(nestedScrollView.getScrollRange());
                break;
        }
    }

    @Override
    public boolean performAccessibilityAction(View host, int action, Bundle arguments) {
        switch (kind) {
            default:
                return super.performAccessibilityAction(host, action, arguments);
            case 3:
                // The base handler gets the first chance; the paging below runs only when it
                // declined the action.
                boolean superResult = super.performAccessibilityAction(host, action, arguments);
                if (superResult)
                    return true;

                NestedScrollView scrollView = (NestedScrollView) host;
                if (!scrollView.isEnabled()) {
                    return false;
                } else {
                    // The page size starts as the full height. It switches to the on-screen
                    // visible height when the view is untransformed and partly visible, so a
                    // clipped view pages by what is actually shown.
                    int viewportHeight = scrollView.getHeight();
                    Rect rect = new Rect();
                    if (scrollView.getMatrix().isIdentity() && scrollView.getGlobalVisibleRect(rect)) {
                        viewportHeight = rect.height();
                    }
                    switch (action) {
                        // 4096 and the scroll-down id page forward by the viewport minus top and
                        // bottom padding, clamped to the scroll range. For example, height 1000,
                        // paddings of 50, scrollY 200 and range 1500 give a delta of 900 and a
                        // target of 1100, so the view scrolls by 900.
                        case 4096:
                        case android.R.id.accessibilityActionScrollDown:
                            int deltaDown = viewportHeight - scrollView.getPaddingBottom() - scrollView.getPaddingTop();
                            int targetDown = Math.min(scrollView.getScrollY() + deltaDown, scrollView.getScrollRange());
                            if (targetDown != scrollView.getScrollY()) {
                                scrollView.smoothScrollBy(0 - scrollView.getScrollX(), targetDown - scrollView.getScrollY(), true);
                                return true;
                            }

                            break;
                        // Paging up clamps at 0. From scrollY 200 with the same delta of 900, the
                        // target is 0, a scroll of -200. In both directions the horizontal part
                        // brings scrollX back to 0.
                        case 8192:
                        case android.R.id.accessibilityActionScrollUp:
                            int deltaUp = viewportHeight - scrollView.getPaddingBottom() - scrollView.getPaddingTop();
                            int targetUp = Math.max(scrollView.getScrollY() - deltaUp, 0);
                            if (targetUp != scrollView.getScrollY()) {
                                scrollView.smoothScrollBy(0 - scrollView.getScrollX(), targetUp - scrollView.getScrollY(), true);
                                return true;
                            }

                    }

                    // Reached when the target equals the current offset or the action is not one
                    // of the four paging ids.
                    return false;
                }
        }
    }
}
