/*
 * One listener object serves several callbacks of a DocumentItemListFragment, and the mode chosen
 * at construction selects the behaviour inside accept2 and onMenuItemClick. accept2 writes
 * received values into the fragment's button tint and labels. onApplyWindowInsets fits the bottom
 * sheet and the view padding to the system insets regardless of mode. onMenuItemClick switches the
 * fragment's sort mode, hands it to the adapter and stores the choice in preferences.
 */
package unnamed;

import pl.com.galnolix.android.inventapp.R;

import android.graphics.PorterDuff;
import android.view.MenuItem;
import android.view.View;
import androidx.appcompat.widget.PopupMenu;
import androidx.appcompat.widget.SearchView;
import androidx.core.graphics.Insets;
import androidx.core.view.OnApplyWindowInsetsListener;
import androidx.core.view.WindowInsetsCompat;

import pl.com.galnolix.android.inventapp.main.TAppInvent;
import pl.com.galnolix.android.inventapp.ui.document.DocumentItemListFragment;

public final class DocumentListListener implements ValueCallback, OnApplyWindowInsetsListener, PopupMenu.OnMenuItemClickListener, SearchView.OnCloseListener {
    public final int mode;
    public final DocumentItemListFragment fragment;

    public DocumentListListener(DocumentItemListFragment f, int arg) {
        this.mode = arg;
        this.fragment = f;
    }


    @Override
    public void accept2(Object value) {
        int mode = this.mode;
        DocumentItemListFragment fragment = this.fragment;
        switch (mode) {
            case 0 -> {
                // The value must be an Integer status here, mapped to a color by the app; a null
                // addItemButton just skips the tint.
                int status = (Integer) value;
                if (fragment.addItemButton != null) {
                    ErrorWindowHelper notifier = TAppInvent.notifier;
                    int color = ((TAppInvent) InventApp.app).getStatusColor(status);
                    fragment.addItemButton.setColorFilter(color, PorterDuff.Mode.SRC_ATOP);
                }
            }
            // The same text goes to both the quantity and the value label.
            case 5 -> {
                String text = (String) value;
                fragment.quantityLabel.setText(text);
                fragment.valueLabel.setText(text);
            }
            case 6 -> {
                String text = (String) value;
                fragment.purchasePriceLabel.setText(InventApp.app.getApplicationContext().getString(R.string.label_purchase_price_value, text));
            }
            // Any mode other than 0, 5 and 6 lands here and formats the value through the sale
            // price string resource.
            default -> {
                String text = (String) value;
                fragment.salePriceLabel.setText(InventApp.app.getApplicationContext().getString(R.string.label_sale_price_value, text));
            }
        }
    }

    @Override
    public WindowInsetsCompat onApplyWindowInsets(View view, WindowInsetsCompat insets) {
        // 519 = 512 + 2 + 4 + 1;
        Insets values = insets.getInsets(519);
        DocumentItemListFragment fragment = this.fragment;
        // The sheet's expanded offset follows the top inset, and only the bottom padding is
        // replaced by the bottom inset, keeping the other three paddings.
        fragment.bottomSheet.setExpandedOffset(values.top);
        int paddingLeft = view.getPaddingLeft();
        view.setPadding(paddingLeft, view.getPaddingTop(), view.getPaddingRight(), values.bottom);
        // The follow-up work is posted to the view's queue, so it runs after the current insets
        // call returns.
        view.post(new PostRunnable(13, fragment, view));
        return insets;
    }

    @Override
    public boolean onMenuItemClick(MenuItem item) {
        int mode = this.mode;
        boolean handled;
        DocumentItemListFragment fragment;
        switch (mode) {
            // Mode 1 maps four menu items to sort modes 0 to 3; any other item returns false
            // before the fragment is touched.
            case 1 -> {
                fragment = this.fragment;
                if (item.getItemId() == R.id.referenceNumberMenuItem) {
                    fragment.sortMode = 0;
                } else if (item.getItemId() == R.id.purchasePriceMenuItem) {
                    fragment.sortMode = 1;
                } else if (item.getItemId() == R.id.valueMenuItem) {
                    fragment.sortMode = 2;
                } else {
                    if (item.getItemId() != R.id.quantityMenuItem) {
                        return false;
                    }

                    fragment.sortMode = 3;
                }

                // The adapter gets the new sort mode first; the mode is then saved under
                // "SortDocumentItem/Completion", written with commit here, while the other branch
                // uses apply.
                fragment.adapter.notifyRemoved(fragment.sortMode);
                ErrorWindowHelper notifier = TAppInvent.notifier;
                int sortMode = fragment.sortMode;
                UiHelpers.preferencesEditor((TAppInvent) InventApp.app).putInt("SortDocumentItem/Completion", sortMode).commit();
                handled = true;
            }
            default -> {
                // Other modes know only two items, giving sort modes 0 and 1, and each applies a
                // named filter to the adapter and saves the mode under
                // "SortDocumentItem/Location".
                fragment = this.fragment;
                if (item.getItemId() == R.id.selectableMenuSortOption) {
                    fragment.sortMode = 0;
                } else if (item.getItemId() == R.id.defaultMenuSortOption) {
                    fragment.sortMode = 1;
                } else {
                    handled = false;
                    return handled;
                }

                if (fragment.sortMode == 0) {
                    fragment.adapter.applyFilter("NewLocation");
                } else if (fragment.sortMode == 1) {
                    fragment.adapter.applyFilter("AddingOrder");
                }

                ErrorWindowHelper notifier = TAppInvent.notifier;
                int sortMode = fragment.sortMode;
                UiHelpers.preferencesEditor((TAppInvent) InventApp.app).putInt("SortDocumentItem/Location", sortMode).apply();
                handled = true;
            }
        }

        return handled;
    }

    /** Mode 4: closing the search view; the view then clears its query as usual. */
    @Override
    public boolean onClose() {
        return false;
    }
}
