/*
 * A deferred UI task whose owner and numeric argument are interpreted by kind. Kind 0 restarts a
 * document activity's autosave timer and uses the number as the delay. Every other kind uses the
 * number as a product id: it looks the product up through ProductListAdapter and, if the dialog or
 * fragment is still attached, posts a follow-up runnable to the UI thread carrying the product or
 * its default barcode.
 */
package unnamed;

import pl.com.galnolix.android.inventapp.ui.document.DocumentEditActivity;
import pl.com.galnolix.android.inventapp.ui.product.ProductListDialog;
import pl.com.galnolix.android.inventapp.ui.product.ProductListFragment;

public final class ProductListRunnable implements Runnable {
    public final int kind;
    /**
     * Delay in milliseconds for kind 0; product id for every other kind.
     */
    public final long timestamp;
    public final Object owner;

    public ProductListRunnable(Object owner, long timestamp, int kind) {
        this.kind = kind;
        this.owner = owner;
        this.timestamp = timestamp;
    }

    @Override
    public final void run() {
        switch (this.kind) {
            case 0:
                DocumentEditActivity documentEditActivity = (DocumentEditActivity) this.owner;
                long delay = this.timestamp;
                int i = DocumentEditActivity.DEFAULT_DOC_MODE;
                // Nothing happens if the activity is no longer usable or autosave is off.
                if (WindowUtils.isActivityUsable(documentEditActivity)) {
                    DocumentViewModel documentListModel = documentEditActivity.documentViewModel;
                    if (documentListModel.autoSaveActive) {
                        // Removing the runnable before posting leaves one pending autosave, so
                        // repeated runs push the save back instead of queueing several saves.
                        documentListModel.handler.removeCallbacks(documentListModel.autoSaveRunnable);
                        documentListModel.handler.postDelayed(documentListModel.autoSaveRunnable, delay);
                        return;
                    }
                    return;
                }
                return;
            case 1:
                DispatchHandler handler = (DispatchHandler) this.owner;
                long id1 = this.timestamp;
                ProductListDialog productListDialog = (ProductListDialog) handler.target;
                // Throws NullPointerException if the adapter is null, even though the lookup
                // itself is static.
                productListDialog.adapter.getClass();
                // The id is narrowed to int, keeping only the low 32 bits, so 4294967297 becomes
                // 1.
                Product item1 = ProductListAdapter.findItem((int) id1);
                // Only kinds 1 and 3 drop a missing item. Kinds 2, 4 and 5 pass the item on even when
                // the lookup returns null.
                if (item1 == null || !productListDialog.isAdded()) {
                    return;
                }
                // requireActivity throws once the dialog is detached, so the isAdded check above
                // must come first.
                productListDialog.requireActivity().runOnUiThread(new SearchRunnable(3, handler, item1));
                return;
            case 2:
                BitSetChain chain = (BitSetChain) this.owner;
                long id2 = this.timestamp;
                ProductListDialog productListDialog2 = (ProductListDialog) chain.target;
                productListDialog2.adapter.getClass();
                Product item2 = ProductListAdapter.findItem((int) id2);
                // A missing product reaches the SearchRunnable of kind 5 as null.
                if (productListDialog2.isAdded()) {
                    productListDialog2.requireActivity().runOnUiThread(new SearchRunnable(5, chain, item2));
                    return;
                }
                return;
            case 3:
                ProductListActions listener = (ProductListActions) this.owner;
                long id3 = this.timestamp;
                ProductListFragment productListFragment = listener.fragment;
                productListFragment.adapter.getClass();
                Product item3 = ProductListAdapter.findItem((int) id3);
                if (item3 != null && productListFragment.isAdded()) {
                    // Only the product's default barcode is passed on, not the product itself.
                    String barcode = item3.defaultBarcode;
                    productListFragment.requireActivity().runOnUiThread(new PickedCodeSubmitter(listener, barcode, 1));
                    return;
                }
                return;
            case 4:
                ProductListActions listener2 = (ProductListActions) this.owner;
                long id4 = this.timestamp;
                ProductListFragment productListFragment2 = listener2.fragment;
                productListFragment2.adapter.getClass();
                Product item4 = ProductListAdapter.findItem((int) id4);
                // As in the other branches, attachment is checked before requireActivity is
                // called.
                if (productListFragment2.isAdded()) {
                    productListFragment2.requireActivity().runOnUiThread(new SearchRunnable(6, listener2, item4));
                    return;
                }
                return;
            default:
                ProductListActions listener3 = (ProductListActions) this.owner;
                long id5 = this.timestamp;
                ProductListFragment productListFragment3 = listener3.fragment;
                productListFragment3.adapter.getClass();
                Product item5 = ProductListAdapter.findItem((int) id5);
                if (productListFragment3.isAdded()) {
                    productListFragment3.requireActivity().runOnUiThread(new SearchRunnable(7, listener3, item5));
                    return;
                }
                return;
        }
    }
}
