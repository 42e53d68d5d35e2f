/*
 * RecyclerView adapter base that keeps every document item in allItems and shows a subset in
 * filteredItems. filter builds a fresh match list from allItems using the product search
 * preferences; applyFilter, findPosition and notifyRemoved are left to subclasses. Row positions
 * given to or reported by the adapter are indices into filteredItems, while membership checks use
 * allItems, so every edit must keep both lists in step.
 */
package unnamed;

import androidx.recyclerview.widget.RecyclerView;
import android.widget.Filterable;

import java.util.ArrayList;
import java.util.List;

import pl.com.galnolix.android.inventapp.main.TAppInvent;

public abstract class DocumentItemFilterAdapter extends RecyclerView.Adapter implements Filterable {
    public ArrayList<ReceiptItem2> filteredItems;

    public final ArrayList allItems;

    public final DocumentType resolver;

    public DocumentItemFilterAdapter(List itemsList, DocumentType resolver) {
        // Both lists are separate copies of the input, so later edits touch neither each other nor
        // the caller's list.
        this.filteredItems = new ArrayList(itemsList);
        this.allItems = new ArrayList(itemsList);
        this.resolver = resolver;
    }

    /**
     * Case-insensitive substring search over allItems that leaves filteredItems alone. An empty
     * query matches any item that has a non-null value in an enabled field. The preferences are
     * read again on each call.
     */
    public final ArrayList filter(String str) {
        String lowerCase = str.toLowerCase();
        ArrayList arrayList = new ArrayList();
        // By default name, code and location are searched unless switched off, while SWW, shop
        // code and comment are searched only when switched on.
        boolean preference = EnumCodeMappers.getBooleanPreference((TAppInvent) InventApp.app, "ProductSearchCriteria/Name", true);
        boolean preference2 = EnumCodeMappers.getBooleanPreference((TAppInvent) InventApp.app, "ProductSearchCriteria/Code", true);
        boolean preference3 = EnumCodeMappers.getBooleanPreference((TAppInvent) InventApp.app, "ProductSearchCriteria/Location", true);
        boolean preference4 = EnumCodeMappers.getBooleanPreference((TAppInvent) InventApp.app, "ProductSearchCriteria/SWW", false);
        boolean preference5 = EnumCodeMappers.getBooleanPreference((TAppInvent) InventApp.app, "ProductSearchCriteria/ShopCode", false);
        boolean preference6 = EnumCodeMappers.getBooleanPreference((TAppInvent) InventApp.app, "ProductSearchCriteria/Comment1", false);
        ArrayList items = this.allItems;
        int size = items.size();
        int i = 0;
        // Each item is added at most once, on the first enabled criterion that matches.
        while (i < size) {
            Object obj = items.get(i);
            i++;
            ReceiptItem2 item = (ReceiptItem2) obj;
            // The barcode is tried first and needs no product: the query "12" matches the barcode
            // "A123" even when the item's product is null.
            if (preference2) {
                String code = item.barcode;
                if (code != null && code.toLowerCase().contains(lowerCase)) {
                    arrayList.add(item);
                    continue;
                }
            }
            Product product = item.settings;
            // Without a product only the barcode can match, because the comment check also sits in
            // this block even though it reads the item.
            if (product != null) {
                if (preference) {
                    String name = product.name;
                    if (name != null && name.toLowerCase().contains(lowerCase)) {
                        arrayList.add(item);
                        continue;
                    }
                }
                if (preference3) {
                    String location = product.location;
                    if (location != null && location.toLowerCase().contains(lowerCase)) {
                        arrayList.add(item);
                        continue;
                    }
                }
                if (preference4) {
                    // The SWW criterion reads the product's pkwiu field.
                    String sww = product.pkwiu;
                    if (sww != null && sww.toLowerCase().contains(lowerCase)) {
                        arrayList.add(item);
                        continue;
                    }
                }
                if (preference5) {
                    String shopCode = product.shopCode;
                    if (shopCode != null && shopCode.toLowerCase().contains(lowerCase)) {
                        arrayList.add(item);
                        continue;
                    }
                }
                if (preference6) {
                    String comment = item.commentsToItem;
                    if (comment != null && comment.toLowerCase().contains(lowerCase)) {
                        arrayList.add(item);
                    }
                }
            }
        }
        return arrayList;
    }

    public final ReceiptItem2 getItem(int i) {
        // A position past the end gives null; a negative position throws from ArrayList.get.
        if (i >= this.filteredItems.size()) {
            return null;
        }
        return this.filteredItems.get(i);
    }

    /**
     * Removes the item from both lists. The position notified is its index in the filtered list;
     * nothing is notified when it is not shown there.
     */
    public final void removeItem(ReceiptItem2 receiptItem2) {
        ArrayList arrayList = this.filteredItems;
        // The index is taken before removal so the notification reports the row's old position.
        int indexOf = arrayList.indexOf(receiptItem2);
        ArrayList arrayList2 = this.allItems;
        if (indexOf > -1) {
            arrayList.remove(indexOf);
        }
        if (arrayList2.contains(receiptItem2)) {
            arrayList2.remove(arrayList2.indexOf(receiptItem2));
        }
        if (indexOf > -1) {
            notifyItemRangeRemoved(indexOf, 1);
        }
    }

    /** Redraws every row (after the items changed outside the adapter). */
    public final void refresh() {
        notifyDataSetChanged();
    }

    /** Position of the item in the shown (filtered) list, or -1. */
    public final int getPosition(ReceiptItem2 item) {
        return this.filteredItems.indexOf(item);
    }

    /** Redraws the item's row; an item not in the list yet is added (see findPosition). */
    public final void updateItem(ReceiptItem2 item) {
        // Membership is checked against allItems, so an item hidden by the filter counts as known
        // and is simply not redrawn.
        if (!this.allItems.contains(item)) {
            findPosition(item);
            return;
        }
        int position = this.filteredItems.indexOf(item);
        if (position > -1) {
            notifyItemChanged(position);
        }
    }

    public abstract int findPosition(ReceiptItem2 receiptItem2);

    public abstract void notifyRemoved(int i);

    public abstract void applyFilter(String str);
}
