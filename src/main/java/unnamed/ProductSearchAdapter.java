/*
 * RecyclerView adapter that shows a document's items as numbered search rows. The constructor
 * reads a preference that decides whether each row shows a price or a quantity. Binding fills name
 * and location, then either the price, taken from the open document's state or else the item's own
 * price, or the quantity to three decimal places. findPosition adds an item to both lists,
 * reapplies any active filter text, and reports the insertion. applyFilter reorders the filtered
 * list by the text rather than removing rows.
 */
package unnamed;

import android.view.View;
import androidx.recyclerview.widget.RecyclerView;
import android.view.ViewGroup;
import android.widget.Filter;
import android.widget.TextView;

import java.text.Collator;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Locale;

import pl.com.galnolix.android.inventapp.main.TAppInvent;
import pl.com.galnolix.android.inventapp.R;

public final class ProductSearchAdapter extends DocumentItemFilterAdapter {
   /**
    * An empty string means no filter is active, so findPosition skips re-filtering.
    */
   public String filterText;
   public final Collator collator;
   public final boolean showExtraPrice;

   public ProductSearchAdapter(DocumentType documentType, ArrayList items) {
      super(items, documentType);
      this.filterText = "";
      this.collator = Collator.getInstance(new Locale("pl", "PL"));
      ErrorWindowHelper notifier = TAppInvent.notifier;
      // True selects the price column in onBindViewHolder; false selects the quantity column.
      this.showExtraPrice = InventApp.getPrefs().getBoolean("AppStart/ProductStockAddProductDialogDoc", false);
   }

   @Override
   public final int getItemCount() {
      // A null list counts as empty.
      ArrayList items = super.filteredItems;
      int count;
      if (items != null) {
         count = items.size();
      } else {
         count = 0;
      }

      return count;
   }

   @Override
   public final void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
      if (holder instanceof ItemSearchRowHolder) {
         ItemSearchRowHolder itemHolder = (ItemSearchRowHolder)holder;
         TextView countView = itemHolder.productQuantity;
         TextView statusView = itemHolder.productValue;
         itemHolder.item = super.filteredItems.get(position);
         // Row numbers are 1-based, so position 0 shows "1. ".
         itemHolder.productSequence.setText(position + 1 + ". ");
         itemHolder.productLine.setText(itemHolder.item.settings.name);
         itemHolder.productParams.setText(itemHolder.item.location);
         if (this.showExtraPrice) {
            statusView.setVisibility(View.VISIBLE);

            try {
               ErrorWindowHelper notifier = TAppInvent.notifier;
               // The price comes from the current document's prices when a document is open.
               // Otherwise it comes from the item itself.
               if (((TAppInvent)InventApp.app).documentState != null) {
                  statusView.setText(((TAppInvent)InventApp.app).documentState.getPrice(itemHolder.item).format(0));
                  return;
               }

               statusView.setText(itemHolder.item.price.format(0));
            } catch (Exception e) {
               // fall back to the item's own price
               try {
                  statusView.setText(itemHolder.item.price.format(0));
               } catch (Exception e1) {
                  // If the item's own price also fails, the field is cleared so it does not show
                  // an old row's value.
                  statusView.setText("");
                  e1.printStackTrace();
               }
            }
         } else {
            countView.setVisibility(View.VISIBLE);
            // A missing quantity shows as empty text.
            countView.setText(itemHolder.item.quantity != null ? itemHolder.item.quantity.formatWithScale(3) : "");
         }
      }
   }

   @Override
   public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
      return new ItemSearchRowHolder(StringUtil.inflate(parent, R.layout.item_document_item_search, parent, false));
   }

   @Override
   public final int findPosition(ReceiptItem2 item) {
      super.filteredItems.add(item);
      super.allItems.add(item);
      // Re-filtering places the new item where the current text would sort it.
      if (!this.filterText.isEmpty()) {
         this.applyFilter(this.filterText);
      }

      int index = super.filteredItems.indexOf(item);
      // An index of -1 means the item is not in filteredItems, so no insertion is announced.
      if (index > -1) {
         notifyItemInserted(index);
      }

      return index;
   }

   @Override
   public final void notifyRemoved(int position) {
   }

   @Override
   public final void applyFilter(String text) {
      // Only sorts with a comparator built from the text, so every item stays in the list; the
      // whole list is then rebound.
      Collections.sort(super.filteredItems, new AspectRatioComparator(this, text, 2));
      notifyDataSetChanged();
   }

   @Override
   public final Filter getFilter() {
      return new MultiFilter(this, 5);
   }
}
