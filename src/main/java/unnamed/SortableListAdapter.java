/*
 * RecyclerView adapter for a document's line items that shows, sorts and adds rows in the filtered
 * list held by its base class. Display options are read from shared preferences at construction.
 * Each bind decides between the amount layout and the plain value layout from the current
 * document. In completion mode, a stored sort state picks a sort field, and items added later are
 * sorted by it before their insertion is reported.
 */
package unnamed;

import androidx.recyclerview.widget.RecyclerView;
import android.content.SharedPreferences;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Filter;
import android.widget.TextView;

import java.text.Collator;
import java.util.Collections;
import java.util.List;
import java.util.Locale;
import java.util.logging.Level;

import pl.com.galnolix.android.inventapp.main.TAppInvent;
import pl.com.galnolix.android.inventapp.R;

public class SortableListAdapter extends DocumentItemFilterAdapter {
    public boolean completionMode;
    public final Collator collator = Collator.getInstance(new Locale("", ""));
    public final int hidePurchasePriceMode;
    public AssortmentRepository settings;
    public final boolean showComments;
    public final boolean showProductStockDoc;
    public final boolean showProductStockInv;
    public String sortField = "";
    public boolean showAmounts = false;
    public int priceMode;

    public SortableListAdapter(List list, DocumentType docType, boolean differentiateDocs, int priceMode) {
        super(list, docType);
        // completionMode must be set before notifyRemoved runs, because notifyRemoved returns
        // early while it is false.
        completionMode = differentiateDocs;
        if (differentiateDocs) {
            settings = ((TAppInvent) InventApp.app).cachedSummary;
            // With no stored state the default 2 is used, which selects sorting by RealQuantity.
            notifyRemoved(InventApp.getPrefs().getInt("SortDocumentItem/Completion", 2));
        }
        SharedPreferences preferences = InventApp.getPrefs();
        showProductStockInv = preferences.getBoolean("AppStart/ProductStockAddProductDialogInv", false);
        showProductStockDoc = preferences.getBoolean("AppStart/ProductStockAddProductDialogDoc", false);
        // The stored HidePurchasePrice value is passed through UiHelpers.findAddRemoveState; the
        // rows test the result for 1 and 3.
        hidePurchasePriceMode = UiHelpers.findAddRemoveState(preferences.getInt("HidePurchasePrice", 0));
        showComments = preferences.getBoolean("Basic/ShowCommentsDocItemList", false);
        this.priceMode = priceMode;
    }

    public SortableListAdapter(Document currentDocument, List list, int priceMode) {
        super(list, currentDocument.documentType);
        // completionMode stays false here, so no sort field is set; showAmounts starts from the
        // document's completion requirement.
        showAmounts = DocumentUtils.isCompletionRequired(currentDocument);
        SharedPreferences preferences = InventApp.getPrefs();
        showProductStockInv = preferences.getBoolean("AppStart/ProductStockAddProductDialogInv", false);
        showProductStockDoc = preferences.getBoolean("AppStart/ProductStockAddProductDialogDoc", false);
        hidePurchasePriceMode = UiHelpers.findAddRemoveState(preferences.getInt("HidePurchasePrice", 0));
        showComments = preferences.getBoolean("Basic/ShowCommentsDocItemList", false);
        this.priceMode = priceMode;
    }

    // Compares the codes character by character from the end; shorter codes sort first, missing codes last.
    public static int compareByCode(SortableListAdapter adapter, ReceiptItem2 first, ReceiptItem2 second) {
        if (second.settings.index != null) {
            if (first.settings.index != null) {
                // Splitting on the empty pattern gives one element per character, so the array
                // lengths are the code lengths.
                String[] chars1 = first.settings.index.split("");
                String[] chars2 = second.settings.index.split("");

                if (chars1.length == chars2.length) {
                    // Codes of equal length are decided from their last character backwards; for
                    // example "B1" sorts before "A2" because 1 is compared with 2 first.
                    for (int i = chars1.length - 1; i >= 0; i--) {
                        if (chars1[i].compareTo(chars2[i]) == 0) {
                            continue;
                        }
                        if (chars1[i].length() != chars2[i].length()) {
                            if (chars1[i].length() >= chars2[i].length()) {
                                return 1;
                            }
                            return -1;
                        } else {
                            return chars1[i].compareTo(chars2[i]);
                        }
                    }
                    return 0;
                }

                // A longer first code, or a missing first code while the second is present, gives
                // 1.
                if (chars1.length < chars2.length) {
                    return -1;
                }
            }
            return 1;
        }

        // When the second code is missing, a present first code gives -1, and two missing codes
        // compare equal.
        if (first.settings.index == null) {
            return 0;
        }
        return -1;
    }

    public DocumentItemViewHolder createViewHolder(ViewGroup parent) {
        return new DocumentItemViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_document_line, parent, false));
    }

    @Override
    public final int getItemCount() {
        // A null filtered list counts as no rows.
        return filteredItems != null ? filteredItems.size() : 0;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (!(holder instanceof DocumentItemViewHolder)) return;

        DocumentItemViewHolder documentItemViewHolder = (DocumentItemViewHolder)holder;
        TextView valueView = documentItemViewHolder.valueView;
        TextView priceView = documentItemViewHolder.priceView;
        View indicatorView = documentItemViewHolder.indicatorView;
        TextView amountView = documentItemViewHolder.amountView;
        TextView codeView = documentItemViewHolder.codeView;
        View nonAmountGroup = documentItemViewHolder.nonAmountGroup;
        View amountGroup = documentItemViewHolder.amountGroup;
        TextView commentView1 = documentItemViewHolder.comment1View;
        TextView commentView2 = documentItemViewHolder.comment2View;
        TextView secondaryValueView = documentItemViewHolder.secondaryValueView;
        TextView stockView = documentItemViewHolder.stockView;
        // The row is bound to the item at this position in filteredItems, and its number is shown
        // 1-based, for example "1. ".
        documentItemViewHolder.item = filteredItems.get(position);
        documentItemViewHolder.indexView.setText((position + 1) + ". ");
        String name = null;
        if (documentItemViewHolder.item != null) {
            name = documentItemViewHolder.item.productName;
        }

        // An item without a product name shows the name from its settings instead.
        if (name == null) {
            name = (documentItemViewHolder.item).settings.name;
        }

        documentItemViewHolder.nameView.setText(name);

        boolean isCompletionRequired;
        // showAmounts is recomputed from the current document on every bind; if that lookup
        // throws, the previous value is kept.
        try {
            isCompletionRequired = DocumentUtils.isCompletionRequired(((TAppInvent)InventApp.app).getCurrentDocument());
            showAmounts = isCompletionRequired;
        } catch(Exception ignored) {}

        // The unit value comes from the price, VAT rate and priceMode. The item's discount is
        // applied only when discounts apply in this price mode and the discount is nonzero.
        Decimal value = DocumentUtils.calculateValue(new Decimal((documentItemViewHolder.item).price), (documentItemViewHolder.item).vatRate, priceMode, resolver);

        if (DocumentUtils.isDiscountApplicable(resolver, priceMode) && !(documentItemViewHolder.item).discountValue.isZero()) {
            value = DocumentUtils.applyDiscount(value, (documentItemViewHolder.item).discountValue);
        }

        if (showAmounts) {
            amountGroup.setVisibility(View.VISIBLE);
            nonAmountGroup.setVisibility(View.GONE);
            codeView.setText((documentItemViewHolder.item).settings.index);
            amountView.setText(value.format("0.00"));
            // On purchase documents the amount is hidden unless hidePurchasePriceMode is 1.
            if (DocumentUtils.isPurchaseType(resolver) && hidePurchasePriceMode != 1) {
                amountView.setVisibility(View.GONE);
            }

            int indicatorResId;
            Decimal result;
            DocumentInfo documentInfo = ((TAppInvent)InventApp.app).documentState;
            // With no shared document state, a temporary DocumentInfo is built from this item's
            // receipt.
            if (documentInfo == null) {
                documentInfo = new DocumentInfo((documentItemViewHolder.item).receipt, 2, false);
            }
            result = documentInfo.getExpectedQuantity(documentItemViewHolder.item);
            documentItemViewHolder.totalView.setText(result.format(3));
            // An item not yet counted has a null realQuantity; it gets an opaque white indicator
            // and an empty counted text.
            if ((documentItemViewHolder.item).realQuantity == null) {
                indicatorView.setBackgroundColor(0xFFFFFFFF);
                priceView.setText("");
                if (DocumentUtils.isLocalEditCompletion(resolver)) {
                    documentItemViewHolder.discountView.setVisibility(View.GONE);
                }
            } else {
                Decimal itemTotal = documentInfo.getCountedQuantity(documentItemViewHolder.item);
                priceView.setText(itemTotal.format(3));
                // The counted quantity is compared with the expected one. For example, counted
                // 2.000 against expected 5.000 picks the under background; a higher count picks
                // over, and an equal count picks match.
                int compareTo = itemTotal.value.compareTo(result.toBigDecimal());
                if (compareTo < 0) {
                    indicatorResId = R.drawable.bg_quantity_under;
                } else if (compareTo > 0) {
                    indicatorResId = R.drawable.bg_quantity_over;
                } else {
                    indicatorResId = R.drawable.bg_quantity_match;
                }
                indicatorView.setBackground(InventApp.app.getApplicationContext().getDrawable(indicatorResId));
            }
        } else {
            nonAmountGroup.setVisibility(View.VISIBLE);
            amountGroup.setVisibility(View.GONE);
            codeView.setText((documentItemViewHolder.item).settings.vatRate.toString() + "%");
            documentItemViewHolder.quantityView.setText((documentItemViewHolder.item).quantity.format(3));
            // Purchase documents in mode 3 swap the quantity row for the lot row and hide both
            // value views and the extra row.
            if (DocumentUtils.isPurchaseType(resolver) && hidePurchasePriceMode == 3) {
                documentItemViewHolder.lotRow.setVisibility(View.VISIBLE);
                documentItemViewHolder.quantityRow.setVisibility(View.GONE);
                valueView.setVisibility(View.GONE);
                documentItemViewHolder.extraRow.setVisibility(View.GONE);
                secondaryValueView.setVisibility(View.GONE);
            }
        }
        // Stock comes from the current document's bridge entry for the product id when a bridge
        // exists, otherwise from the item settings. Any exception falls back to the settings
        // value.
        try {
            if (((TAppInvent)InventApp.app).getCurrentDocument().getBridge() != null) {
                stockView.setText(((TAppInvent)InventApp.app).getCurrentDocument().getBridge().getEntry(String.valueOf((documentItemViewHolder.item).settings.productId)).format(3));
            } else {
                stockView.setText((documentItemViewHolder.item).settings.stockAmount.format(3));
            }
        } catch (Exception e) {
            try {
                stockView.setText((documentItemViewHolder.item).settings.stockAmount.format(3));
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }
        // Completion rows and ordinary documents show the stock view according to the document
        // preference, and inventories according to the inventory preference. Any failure while
        // filling these views is only logged.
        try {
            if (completionMode) {
                if (showProductStockDoc) {
                    stockView.setVisibility(View.VISIBLE);
                }
            } else if (DocumentUtils.isInventory(resolver)) {
                valueView.setText((documentItemViewHolder.item).basePrice.format("0.00"));
                secondaryValueView.setText((documentItemViewHolder.item).totalGross.format("0.00"));
                if (showProductStockInv) {
                    stockView.setVisibility(View.VISIBLE);
                }
            } else {
                // The second value is unit value times quantity, rounded to two places; for
                // example 2.50 × 3 gives 7.50.
                valueView.setText(value.format("0.00"));
                secondaryValueView.setText(value.multiply((documentItemViewHolder.item).quantity).round(2).format("0.00"));
                if (showProductStockDoc) {
                    stockView.setVisibility(View.VISIBLE);
                }
            }
        } catch (Exception ex) {
            InventApp.logger.log(Level.WARNING, ex.getMessage(), ex);
        }
        // comment1 fills the second comment view and comment2 the first; a null or empty comment
        // hides its view. When showComments is false, both views are left unchanged.
        if (showComments) {
            if (documentItemViewHolder.item.comment1 != null && !documentItemViewHolder.item.comment1.isEmpty()) {
                commentView2.setText(documentItemViewHolder.item.comment1);
                commentView2.setVisibility(View.VISIBLE);
            } else {
                commentView2.setVisibility(View.GONE);
            }

            if (documentItemViewHolder.item.comment2 != null && !documentItemViewHolder.item.comment2.isEmpty()) {
                commentView1.setText(documentItemViewHolder.item.comment2);
                commentView1.setVisibility(View.VISIBLE);
                return;
            }

            commentView1.setVisibility(View.GONE);
        }
    }

    @Override
    public final Filter getFilter() {
        // Each call returns a new MultiFilter bound to this adapter with mode 1.
        return new MultiFilter(this, 1);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createViewHolder(parent);
    }

    /**
     * Adds the item to both lists and re-sorts when a sort field is set. It then reports the
     * item's position as a one-row insertion and returns that position, or -1 if the item is not
     * in filteredItems.
     */
    @Override
    public final int findPosition(ReceiptItem2 item) {
        filteredItems.add(item);
        allItems.add(item);
        if (!sortField.isEmpty()) {
            applyFilter(sortField);
        }

        int index = filteredItems.indexOf(item);
        if (index > -1) {
            notifyItemRangeInserted(index, 1);
        }
        return index;
    }

    @Override
    public final void notifyRemoved(int state) {
        if (!completionMode) {
            return;
        }

        // States 0 to 3 choose a field name; any other state keeps the previous field.
        if (state == 0) {
            sortField = "Assortment";
        } else if (state == 1) {
            sortField = "Location";
        } else if (state == 2){
            sortField = "RealQuantity";
        } else if (state == 3) {
            sortField = "ProductName";
        }
        if (!sortField.isEmpty()) {
            applyFilter(sortField);
        }
    }

    @Override
    public final void applyFilter(String field) {
        // Only filteredItems is reordered, with an AspectRatioComparator on the given field;
        // allItems keeps its insertion order.
        Collections.sort(filteredItems, new AspectRatioComparator(this, field, 1));
        notifyDataSetChanged();
    }
}
