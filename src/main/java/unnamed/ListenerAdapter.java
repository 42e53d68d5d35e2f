/*
 * One adapter serves many callback interfaces. Each method casts the single target to the type it
 * needs and forwards the call, and only accept2 also reads kind. Callers must pair each target
 * with the interface they pass the adapter as, because a mismatched target fails with
 * ClassCastException on its first call.
 */
package unnamed;

import android.content.Context;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.MenuItem;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentManager;

import java.util.Objects;

import java.util.concurrent.atomic.AtomicBoolean;

import pl.com.galnolix.android.inventapp.main.TAppInvent;
import pl.com.galnolix.android.inventapp.ui.dialog.ProductSearchCriteria;
import pl.com.galnolix.android.inventapp.ui.product.FilterProductDialog;
import pl.com.galnolix.android.inventapp.ui.product.ProductDetailsFragment;
import pl.com.galnolix.android.inventapp.ui.product.ProductListDialog;
import pl.com.galnolix.android.inventapp.ui.product.ProductListFragment;
import pl.com.galnolix.android.inventapp.ui.product.ProductListSimpleDialog;
import pl.com.galnolix.android.ksmanager.TKsManagerMainActivity;
import pl.com.galnolix.android.inventapp.R;

public final class ListenerAdapter implements ObjectMapper, ResultConsumer, ValueCallback, ViewDataHolder, SaveCallback, TouchCallback, AsyncMapper, ToggleListener, MenuClickHandler, FutureHandleResolver, NameResolver, TabConfigurer, ChangeListener, ImageAvailableListener, com.google.android.material.tabs.TabLayoutMediator.TabConfigurationStrategy {
    /**
     * Read only by accept2: 2 selects the stock display, and any other value selects status
     * colouring.
     */
    public final int kind;
    public final Object target;

    public ListenerAdapter(int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }

    /**
     * Kind 2 expects a ProductDetailsFragment target and a StoreProductStock value. Other kinds
     * expect a ProductListSimpleDialog target and an Integer status.
     */
    @Override
    public final void accept2(Object value) {
        int kind = this.kind;
        Object owner = this.target;
        switch (kind) {
            case 2:
                ((ProductDetailsFragment) owner).showQuantity(((StoreProductStock) value).quantity);
                return;
            default:
                ProductListSimpleDialog productListSimpleDialog = (ProductListSimpleDialog) owner;
                int intValue = ((Integer) value).intValue();
                // Reading the static field makes sure TAppInvent is initialized
                int statusColor = ((TAppInvent) InventApp.app).getStatusColor(intValue);
                // The tint is applied before the context check, so it takes effect even when the
                // dialog has no context.
                productListSimpleDialog.closeButton.setColorFilter(statusColor, PorterDuff.Mode.SRC_ATOP);
                // Without a context no drawable can be loaded, so the close button keeps its old
                // background.
                if (productListSimpleDialog.getContext() != null) {
                    Context context = productListSimpleDialog.getContext();
                    TAppInvent tAppInvent = (TAppInvent) InventApp.app;
                    tAppInvent.getClass();
                    // Background drawable picked by status value
                    Drawable drawable = intValue == 1 ? context.getDrawable(R.drawable.bg_label_host_1) : intValue == 2 ? context.getDrawable(R.drawable.bg_label_host_2) : intValue == 3 ? context.getDrawable(R.drawable.bg_label_host_3) : intValue == 4 ? context.getDrawable(R.drawable.bg_label_host_4) : null;
                    if (drawable != null) {
                        productListSimpleDialog.closeButton.setBackground(drawable);
                        return;
                    }
                    return;
                }
                return;
        }
    }

    @Override
    public final void run2() {
        ((ProductListClickListener) this.target).fragment.refresh();
    }

    /** SaveCallback: the document was saved, so the product list is read again. */
    @Override
    public final void onSaved() {
        run2();
    }

    @Override
    public final void accept(Object value) {
        ((ImportContext) this.target).process((SyncController) value);
    }

    @Override
    public final PendingResult apply(Object value) {
        return (PendingResult) ((DispatchFunction) this.target).invoke(value);
    }

    /**
     * Needs a ProductListDialog target, whose isLoading flag is set directly.
     */
    @Override
    public final void setLoading(boolean loading) {
        ((ProductListDialog) this.target).isLoading = loading;
    }

    @Override
    public final void onImageAvailable(ImageReaderProxy imageSource) {
        // A frame is queued only when getImageInfo returns one, and null is skipped. An
        // IllegalStateException from reading or queuing is logged, the frame is dropped, and the
        // exception does not reach the caller.
        ZslImageControl control = (ZslImageControl) this.target;
        try {
            ImageFrame image = (ImageFrame) imageSource.getImageInfo();
            if (image != null) {
                control.imageQueue.enqueue(image);
            }
        } catch (IllegalStateException e) {
            Logger3.log("ZslControlImpl", "Failed to acquire latest image IllegalStateException = " + e.getMessage());
        }
    }

    @Override
    public final boolean getAsBoolean() {
        // Returns the flag's current value on each call, so later changes to the AtomicBoolean are
        // seen.
        return ((AtomicBoolean) this.target).get();
    }

    /** The material tabs form of bindItem: the title becomes the tab's text and description. */
    @Override
    public final void onConfigureTab(com.google.android.material.tabs.TabLayout.Tab tab, int position) {
        // position indexes the target array directly, so titles must cover every tab. An empty or
        // null title still reaches setText but sets no content description.
        String title = ((String[]) this.target)[position];
        if (!TextUtils.isEmpty(title)) {
            tab.setContentDescription(title);
        }
        tab.setText(title);
    }

    @Override
    public final void bindItem(TabViewHolder viewHolder, int position) {
        String[] titles = (String[]) this.target;
        int defaultPage = TKsManagerMainActivity.DEFAULT_PAGE;
        String title = titles[position];
        // TextUtils.isEmpty(null) is true, so only the title decides whether the description is
        // set.
        if (TextUtils.isEmpty(null) && !TextUtils.isEmpty(title)) {
            viewHolder.view.setContentDescription(title);
        }
        // The title is stored on the holder before the view is redrawn. A holder without a view
        // just keeps the text.
        viewHolder.text = title;
        TabIndicatorView tabIndicatorView = viewHolder.view;
        if (tabIndicatorView != null) {
            tabIndicatorView.update();
        }
    }

    @Override
    public final boolean onMenuItemClick(MenuItem menuItem) {
        ProductListFragment productListFragment = ((ProductListClickListener) this.target).fragment;
        int itemId = menuItem.getItemId();
        // The filter and search-criteria items return true as handled. Any other id returns false
        // so the click can be handled elsewhere.
        if (itemId == R.id.action_product_filter) {
            // The filter dialog starts from the fragment's current group and filter mode.
            DialogFragment filterDialog = FilterProductDialog.newInstance(productListFragment.selectedGroup, productListFragment.filterMode);
            FragmentManager childFragmentManager = productListFragment.getChildFragmentManager();
            Objects.requireNonNull(childFragmentManager);
            filterDialog.show(childFragmentManager, "FilterProductDialog");
            return true;
        } else if (itemId != R.id.action_product_search_criteria) {
            return false;
        } else {
            DialogFragment productSearchCriteria = new ProductSearchCriteria();
            // The search-criteria dialog is given an empty argument bundle.
            productSearchCriteria.setArguments(new Bundle());
            FragmentManager childFragmentManager = productListFragment.getChildFragmentManager();
            Objects.requireNonNull(childFragmentManager);
            productSearchCriteria.show(childFragmentManager, "ProductSearchCriteria");
            return true;
        }
    }

    @Override
    public final String resolve(String str) {
        // The str argument is not used. The result is the host address of the FTP client's current
        // remote peer.
        return ((org.apache.commons.net.ftp.FTPClient) this.target).getRemoteAddress().getHostAddress();
    }

    @Override
    public final void run() {
        ((AtomicBoolean) ((ImportTask) this.target).cancelled).set(true);
    }

    @Override
    public final Object attachCallback(SettableFutureHandle settableFutureHandle) {
        CameraCallbackHolder cameraCallbackHolder = (CameraCallbackHolder) this.target;
        cameraCallbackHolder.handle = settableFutureHandle;
        return "RequestCompleteListener[" + cameraCallbackHolder + "]";
    }

    @Override
    public final Object transform(Object value) {
        return (TransformResult) ((DispatchFunction) this.target).invoke(value);
    }
}
