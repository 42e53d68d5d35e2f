package unnamed;

import android.app.Activity;
import android.view.View;

import java.util.ArrayList;
import java.util.concurrent.Callable;
import java.util.logging.Level;

import pl.com.galnolix.android.inventapp.main.TAppInvent;
import pl.com.galnolix.android.inventapp.ui.product.ProductDetailsFragment;
import pl.com.galnolix.android.inventapp.ui.product.ProductListDialog;
import pl.com.galnolix.android.inventapp.ui.product.ProductListFragment;
import pl.com.galnolix.android.inventapp.ui.product.ProductShopStockDialog;
import pl.com.galnolix.android.inventapp.ui.product.ProductStockDetailsDialog;
import pl.com.galnolix.android.inventapp.R;

/**
 * Work items of the product lists and of the import lists, by kind:
 * 3 and 5 hand the product picked in ProductListDialog to its listener (3: tapped row, 5: the
 * only row after Enter) and close the dialog; 4 runs a search deferred while the dialog was
 * loading; 6 and 7 open the product card for the product tapped in the price checker; 8 and 10
 * read the product's stock from the data exchange server (8: per shop for ProductShopStockDialog,
 * 10: per store for ProductStockDetailsDialog) behind the progress handle; 16 runs the connection
 * check (a Callable giving the state) and hands the state to the import list.
 */
public final class SearchRunnable implements Runnable {
    public final int kind;
    public final Object owner;
    public final Object argument;

    public SearchRunnable(int kind, Object owner, Object argument) {
        this.kind = kind;
        this.owner = owner;
        this.argument = argument;
    }

    @Override
    public final void run() {
        switch (kind) {
            case 3:
                pick((ProductListDialog) ((DispatchHandler) owner).target, (Product) argument);
                return;
            case 4: {
                ProductListDialog dialog = (ProductListDialog) ((BitSetChain) owner).target;
                dialog.pendingSearch = null;
                dialog.applyQuery((String) argument);
                return;
            }
            case 5:
                pick((ProductListDialog) ((BitSetChain) owner).target, (Product) argument);
                return;
            case 6:
            case 7: {
                ProductListFragment fragment = ((ProductListActions) owner).fragment;
                Product product = (Product) argument;
                if (product == null || !fragment.isAdded()) {
                    return;
                }
                // Kind 6 is the price checker list of an editor activity: the activity shows the
                // product through the owner it handed to the list.
                if (kind == 6 && fragment.storeOwner != null) {
                    fragment.storeOwner.onResult(product);
                    return;
                }
                ProductDetailsFragment details = ProductDetailsFragment.newInstance(product.productId, product.defaultBarcode,
                        ((TAppInvent) InventApp.app).demoMode, fragment.priceCheckerDetails);
                fragment.detailsFragment = details;
                details.show(fragment.getParentFragmentManager(), "ProductDetailsFragment");
                return;
            }
            case 8: {
                ProductShopStockDialog dialog = (ProductShopStockDialog) ((ThrottledClickListener) owner).target;
                DocumentHandle handle = (DocumentHandle) argument;
                readStock(dialog.requireActivity(), handle, dialog.productModel, false, rows -> {
                    dialog.adapter.data = rows;
                    dialog.adapter.notifyDataSetChanged();
                    dialog.emptyView.setVisibility(rows.isEmpty() ? View.VISIBLE : View.GONE);
                    dialog.updateSummary();
                });
                return;
            }
            case 10: {
                ProductStockDetailsDialog dialog = (ProductStockDetailsDialog) ((ThrottledClickListener) owner).target;
                DocumentHandle handle = (DocumentHandle) argument;
                readStock(dialog.requireActivity(), handle, dialog.productModel, true, rows -> {
                    dialog.adapter.data = rows;
                    dialog.adapter.notifyDataSetChanged();
                    dialog.updateSummary();
                });
                return;
            }
            case 16: {
                Object state;
                try {
                    state = ((Callable) owner).call();
                } catch (Exception e) {
                    InventApp.logger.log(Level.WARNING, e.getMessage(), e);
                    state = Integer.valueOf(-1);
                }
                if (argument instanceof CompletionHeaderListener) {
                    ((CompletionHeaderListener) argument).onRangeChanged(state);
                } else {
                    ((TemplateRefreshHandler) argument).onRangeChanged(state);
                }
                return;
            }
            default:
                throw new IllegalStateException("SearchRunnable kind " + kind);
        }
    }

    /**
     * Reads the product's stock through an exchange session (per store when perStore, else per
     * shop) off the UI thread and hands the rows to show on the UI thread. A failure is shown as
     * an error; the handle is released in every case.
     */
    public static void readStock(final Activity activity, DocumentHandle handle, Product product, boolean perStore,
                                 final java.util.function.Consumer<ArrayList> show) {
        TAppInvent app = (TAppInvent) InventApp.app;
        SyncController session = null;
        try {
            session = app.openExchangeSession(handle, InventApp.logger);
            final ArrayList rows = perStore
                    ? session.readProductStock2(product, app.database.getAllStores())
                    : session.readProductStockList(product);
            activity.runOnUiThread(() -> show.accept(rows));
        } catch (Exception e) {
            InventApp.logger.log(Level.WARNING, e.getMessage(), e);
            TAppInvent.notifier.showErrorDetails(activity, activity.getString(R.string.dialog_title_error), e.getMessage(), e);
        } finally {
            if (session != null) {
                session.disconnect();
            }
            handle.release();
        }
    }

    /** Hands the product to the dialog's listener and closes the dialog; no product does nothing. */
    public static void pick(ProductListDialog dialog, Product product) {
        if (product == null || !dialog.isAdded()) {
            return;
        }
        if (dialog.listener != null) {
            dialog.listener.setValue(dialog, product);
        }
        dialog.dismiss();
    }
}
