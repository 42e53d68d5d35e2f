/*
 * Relays ActionProvider visibility changes. When presenter is set, the menu items of its
 * ActionViewItem target are marked stale and refreshed. The visibility flag itself is not
 * consulted.
 */
package unnamed;

import android.view.ActionProvider;

public final class VisibilityListenerAdapter implements ActionProvider.VisibilityListener {
    public final ActionProvider provider;
    /**
     * Null until assigned from outside. While it is null, visibility changes are ignored.
     */
    public DispatchHandler presenter;

    public VisibilityListenerAdapter(ActionProviderOwner owner, ActionProvider actionProvider) {
        this.provider = actionProvider;
    }

    public final void onActionProviderVisibilityChanged(boolean isVisible) {
        DispatchHandler handler = presenter;
        if (handler == null) return;
        ActionViewItem item = (ActionViewItem) handler.target;
        item.menuItems.itemsStale = true;
        item.menuItems.refresh(true);
    }
}
