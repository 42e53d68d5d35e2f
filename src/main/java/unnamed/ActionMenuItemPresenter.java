/*
 * Touch-forwarding presenter that opens and closes a popup for one of two anchors, chosen by
 * variant. Variant 0 wraps an ActionMenuItemView and reaches its action-button popup through the
 * view's popup callback; variant 1 wraps a MenuItemHost and works the overflow popup of that
 * host's presenter. getPopup finds the popup being forwarded to, onForwardingStarted opens it, and
 * dismissPopup closes it. Each method casts anchorView according to variant, so the constructor
 * used decides which type anchorView must be.
 */
package unnamed;

import android.view.View;

import androidx.appcompat.view.menu.ActionMenuItemView;

public final class ActionMenuItemPresenter extends ForwardingTouchListener {

    public final int variant;
    public final View anchorView;

    public ActionMenuItemPresenter(ActionMenuItemView view) {
        super(view);
        variant = 0;
        anchorView = view;
    }

    /**
     * Touches are forwarded from parentHost, but the overflow popup is read from host's presenter.
     */
    public ActionMenuItemPresenter(MenuItemHost host, MenuItemHost parentHost) {
        super(parentHost);
        variant = 1;
        anchorView = host;
    }

    @Override
    public final DismissableDialog getPopup() {
        MenuPopup popup;

        switch (variant) {
            default:
                // Returns null while the presenter has no overflow popup helper.
                ActionMenuPresenter presenter = ((MenuItemHost) anchorView).presenter;
                PopupMenuHelper overflowPopup = presenter.mOverflowPopup;
                if (overflowPopup == null) {
                    popup = null;
                } else {
                    popup = overflowPopup.getPopup();
                }
                return popup;
            case 0:
                // A missing popup callback or a missing action-button helper gives null, so
                // forwarding finds no popup.
                PopupCallback popupCallback = ((ActionMenuItemView) anchorView).mPopupCallback;
                if (popupCallback != null) {
                    PopupCallbackImpl impl = (PopupCallbackImpl) popupCallback;
                    PopupMenuHelper helper = impl.presenter.mActionButtonPopup;
                    if (helper != null) {
                        popup = helper.getPopup();
                    } else {
                        popup = null;
                    }
                } else {
                    popup = null;
                }
                return popup;
        }
    }

    @Override
    public final boolean onForwardingStarted() {
        switch (variant) {
            // Opening the overflow menu always counts as forwarding started, so true is returned
            // without checking that it showed.
            default:
                ((MenuItemHost) anchorView).presenter.showOverflowMenu();
                return true;
            case 0:
                ActionMenuItemView view = (ActionMenuItemView) anchorView;
                ItemInvoker invoker = view.mItemInvoker;

                // Forwarding starts only if the item is invoked and a popup is then showing. An
                // item whose invocation opens no popup yields false.
                if (invoker != null && invoker.invokeItem(view.mItemData)) {
                    DismissableDialog popup = getPopup();
                    if (popup != null && popup.isShowing()) {
                        return true;
                    }
                }

                return false;
        }
    }

    @Override
    public boolean dismissPopup() {
        switch (variant) {
            case 1:
                ActionMenuPresenter presenter = ((MenuItemHost) anchorView).presenter;
                // An open request is still posted, so there is nothing to hide yet
                if (presenter.mPostedOpenRunnable != null) {
                    return false;
                }
                presenter.hideOverflowMenu();
                return true;
            default:
                // Variant 0 uses the base class dismissal.
                return super.dismissPopup();
        }
    }
}
