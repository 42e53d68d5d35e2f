/*
 * Provides accessibility behaviour for several widgets through a single delegate class, choosing
 * the behaviour by the `type` fixed at construction. `target` is the widget that behaviour acts
 * on. Each branch that uses `target` casts it without a check, so `type` and the target's class
 * must agree. Across the three callbacks, type 0 is a snackbar and 1 a cancelable dialog. Type 2
 * is a checkable image button, 3 a button inside a toggle group, 4 a calendar, 5 a navigation menu
 * item and 6 a RecyclerView item. The pager code sits under case 7 or the default branch. The
 * node-info setup and action handling stay paired: an action id added for a type is also handled
 * for that type.
 */
package unnamed;

import android.os.Bundle;
import android.view.View;
import android.view.accessibility.AccessibilityEvent;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.button.MaterialButton;
import com.google.android.material.button.MaterialButtonToggleGroup;
import com.google.android.material.datepicker.MaterialCalendar;
import com.google.android.material.internal.CheckableImageButton;
import com.google.android.material.internal.NavigationMenuItemView;
import pl.com.galnolix.android.inventapp.R;

// The type selects which widget's accessibility behaviour is provided for the target.
public final class AccessibilityDelegateWrapper extends AccessibilityDelegateBase {
    /**
     * Selects the switch branch in every callback; a value whose branch casts `target` to the
     * wrong class throws ClassCastException.
     */
    public final int type;
    public final Object target;

    public AccessibilityDelegateWrapper(int type, Object target) {
        this.type = type;
        this.target = target;
    }

    @Override
    public void onPopulateAccessibilityEvent(View host, AccessibilityEvent event) {
        switch (this.type) {
            case 2:
                // The base delegate fills the event first, so the checked flag set next takes
                // precedence over it.
                super.onPopulateAccessibilityEvent(host, event);
                CheckableImageButton button = (CheckableImageButton) this.target;
                event.setChecked(button.checked);
                break;
            case 7:
                ViewPager pager = (ViewPager) this.target;
                super.onPopulateAccessibilityEvent(host, event);
                event.setClassName(ViewPager.class.getName());
                boolean scrollable = false;
                PageAdapter adapter = pager.mAdapter;
                // The pager counts as scrollable only with two or more pages: an adapter with a
                // count of 1, or no adapter, gives false.
                if (adapter != null && adapter.getCount() > 1) {
                    scrollable = true;
                }

                event.setScrollable(scrollable);
                // For scroll events only (type 4096), the page count and the current page are
                // reported. For example, with 3 pages on page 1 this gives item count 3 and from
                // and to index both 1.
                if (event.getEventType() == 4096) {
                    adapter = pager.mAdapter;
                    if (adapter != null) {
                        event.setItemCount(adapter.getCount());
                        event.setFromIndex(pager.mCurItem);
                        event.setToIndex(pager.mCurItem);
                    }
                }

                return;
            default:
                super.onPopulateAccessibilityEvent(host, event);
        }

    }

    @Override
    public final void onInitializeAccessibilityNodeInfo(View host, NodeInfoCompat info) {
        // Stays -1 when the host is not a MaterialButton or is not found among the group's
        // children.
        int buttonIndex = -1;
        switch (this.type) {
            case 0:
                // Advertises the dismiss action, which performAccessibilityAction handles for type
                // 0 by dismissing the snackbar.
                originalDelegate.onInitializeAccessibilityNodeInfo(host, info.nodeInfo);
                info.addActionId(1048576);
                info.nodeInfo.setDismissable(true);
                break;
            case 1:
                originalDelegate.onInitializeAccessibilityNodeInfo(host, info.nodeInfo);
                CancelableDialog dialog = (CancelableDialog) this.target;
                // A dialog that is not cancelable gets no dismiss action and is marked not
                // dismissable, matching performAccessibilityAction, which then passes that action
                // to the base delegate.
                if (dialog.cancelable) {
                    info.addActionId(1048576);
                    info.nodeInfo.setDismissable(true);
                } else {
                    info.nodeInfo.setDismissable(false);
                }
                break;
            case 2:
                originalDelegate.onInitializeAccessibilityNodeInfo(host, info.nodeInfo);
                CheckableImageButton button = (CheckableImageButton) this.target;
                info.nodeInfo.setCheckable(button.checkable);
                info.nodeInfo.setChecked(button.checked);
                break;
            case 3:
                originalDelegate.onInitializeAccessibilityNodeInfo(host, info.nodeInfo);
                MaterialButtonToggleGroup toggleGroup = (MaterialButtonToggleGroup) this.target;
                int groupConstant = MaterialButtonToggleGroup.h0;
                if (host instanceof MaterialButton) {
                    int visibleIndex = 0;

                    // The host's index counts only earlier MaterialButton children that are not
                    // GONE. With children A (visible), B (GONE) and C as host, A counts 1 and B is
                    // skipped, so buttonIndex is 1.
                    for (int childIndex = 0; childIndex < toggleGroup.getChildCount(); ++childIndex) {
                        View child = toggleGroup.getChildAt(childIndex);
                        if (child == host) {
                            buttonIndex = visibleIndex;
                            break;
                        }

                        if (toggleGroup.getChildAt(childIndex) instanceof MaterialButton
                                && toggleGroup.getChildAt(childIndex).getVisibility() != View.GONE) {
                            visibleIndex++;
                        }
                    }
                }

                info.setCollectionItemInfo(CollectionItemInfoHolder.obtain(((MaterialButton) host).f0, 0, 1, buttonIndex, 1));
                break;
            case 4:
                originalDelegate.onInitializeAccessibilityNodeInfo(host, info.nodeInfo);
                MaterialCalendar calendar = (MaterialCalendar) this.target;
                String actionLabel;
                // The label of the added action depends on whether the calendar's `Z` view is
                // visible: year selection when it is, day selection otherwise.
                if (calendar.Z.getVisibility() == View.VISIBLE) {
                    actionLabel = calendar.getString(R.string.calendar_toggle_to_year_selection);
                } else {
                    actionLabel = calendar.getString(R.string.calendar_toggle_to_day_selection);
                }

                // The action is added under id 16 with this label. performAccessibilityAction has
                // no case 4, so the base delegate performs it.
                info.addAction(new NodeAction(16, actionLabel));
                break;
            case 5:
                originalDelegate.onInitializeAccessibilityNodeInfo(host, info.nodeInfo);
                NavigationMenuItemView menuItemView = (NavigationMenuItemView) this.target;
                // Only the checkable flag is copied here; the checked state is left to the base
                // delegate.
                info.nodeInfo.setCheckable(menuItemView.checkable);
                break;
            case 6:
                RecyclerDelegateHolder holder = (RecyclerDelegateHolder) this.target;
                // The item delegate receives the whole compat info and takes the place of the
                // original delegate, which this branch does not call.
                holder.itemDelegate.onInitializeAccessibilityNodeInfo(host, info);
                RecyclerView recyclerView = holder.recyclerView;
                int position = RecyclerView.O(host);
                RecyclerAdapter recyclerAdapter = recyclerView.getAdapter();
                if (recyclerAdapter instanceof SelectableAdapter) {
                    ((SelectableAdapter) recyclerAdapter).getItem(position);
                }
                break;
            default:
                // The pager's node info reuses the page-count rule from
                // onPopulateAccessibilityEvent to set scrollable.
                originalDelegate.onInitializeAccessibilityNodeInfo(host, info.nodeInfo);
                info.setClassName(ViewPager.class.getName());
                ViewPager pager = (ViewPager) this.target;
                boolean scrollable = false;
                PageAdapter pagerAdapter = pager.mAdapter;
                if (pagerAdapter != null && pagerAdapter.getCount() > 1) {
                    scrollable = true;
                }

                info.setScrollable(scrollable);
                // A scroll action id is added only in a direction the pager can currently move, so
                // a pager that can only move forward gets 4096 and not 8192.
                if (pager.canScrollHorizontally(1)) {
                    info.addActionId(4096);
                }

                if (pager.canScrollHorizontally(-1)) {
                    info.addActionId(8192);
                }
        }

    }

    @Override
    public boolean performAccessibilityAction(View host, int action, Bundle args) {
        boolean handled = false;
        switch (this.type) {
            case 0:
                if (action == 1048576) {
                    ((AccessibleSnackbar) this.target).dispatchDismiss(3);
                    handled = true;
                } else {
                    handled = super.performAccessibilityAction(host, action, args);
                }
                break;
            case 1:
                // The dialog is cancelled only when it is cancelable; otherwise the same action
                // falls through to the base delegate.
                if (action == 1048576) {
                    CancelableDialog dialog = (CancelableDialog) this.target;
                    if (dialog.cancelable) {
                        dialog.cancel();
                        handled = true;
                        break;
                    }
                }

                handled = super.performAccessibilityAction(host, action, args);
                break;
            case 6:
                // The item delegate's answer is returned directly, with no fallback to the base
                // delegate.
                return ((RecyclerDelegateHolder) this.target).itemDelegate.performAccessibilityAction(host, action, args);
            case 7:
                ViewPager pager = (ViewPager) this.target;
                // The base delegate gets the first chance; when it handles the action, the pager
                // is not moved.
                if (super.performAccessibilityAction(host, action, args)) {
                    handled = true;
                    break;
                }

                // Forward (4096) moves one page up and backward (8192) one page down, each only if
                // the pager can scroll that way. For example, forward on page 2 calls
                // setCurrentItem(3).
                if (action != 4096) {
                    if (action == 8192 && pager.canScrollHorizontally(-1)) {
                        pager.setCurrentItem(pager.mCurItem - 1);
                        handled = true;
                        break;
                    }
                } else if (pager.canScrollHorizontally(1)) {
                    pager.setCurrentItem(pager.mCurItem + 1);
                    handled = true;
                    break;
                }

                // An unknown action, or a move in a direction the pager cannot scroll, reports
                // false without asking the base delegate again.
                handled = false;
                break;
            default:
                handled = super.performAccessibilityAction(host, action, args);
        }

        return handled;
    }
}
