/*
 * Handles three kinds of button click in FilterProductDialog. The kind is chosen by action. Action
 * 0 opens an assortment picker preset with the current selection and its parent. Action 1 clears
 * the selected assortment and notifies the dialog's listener. Any other value opens a polarity
 * picker. Each kind of click is ignored within one second of the last accepted click on the same
 * instance.
 */
package unnamed;

import android.os.Bundle;
import android.os.SystemClock;
import android.view.View;

import androidx.fragment.app.FragmentManager;

import java.util.Objects;

import pl.com.galnolix.android.inventapp.ui.assortment.AssortmentsDialog;
import pl.com.galnolix.android.inventapp.ui.dialog.PolarityDialog;
import pl.com.galnolix.android.inventapp.ui.product.FilterProductDialog;
import pl.com.galnolix.android.inventapp.R;

public final class FilterDialogClickListener implements View.OnClickListener {
   public final int action;
   public final FilterProductDialog dialog;
   /**
    * Starts at 0, so the first click passes once the device has been up for a second.
    */
   public long lastClickTime;

   public FilterDialogClickListener(FilterProductDialog dialog, int action) {
      this.action = action;
      this.dialog = dialog;
      this.lastClickTime = 0L;
   }

   @Override
   public final void onClick(View v) {
      int action = this.action;
      Integer parentId = null;
      FilterProductDialog dialog = this.dialog;
      // Each action ignores clicks within one second of the previous one.
      switch (action) {
         case 0: {
            // Example: last accepted click at 5000 ms and now 5600 ms gives 600, so the click is
            // ignored. At 6000 ms it passes and 6000 becomes the new mark.
            long elapsed = SystemClock.elapsedRealtime() - this.lastClickTime;
            if (elapsed >= 1000L) {
               this.lastClickTime = SystemClock.elapsedRealtime();
               ProductGroup selected = dialog.selectedAssortment;
               AssortmentsDialog assortmentsDialog = new AssortmentsDialog();
               Bundle arguments = new Bundle();
               // With no selection, the picker gets an empty Bundle. The parent id is added only
               // when the selection has a parent.
               if (selected != null) {
                  arguments.putInt("selectedAssortmentId", selected.groupId);
                  ProductGroup parent = selected.parent;
                  if (parent != null) {
                     parentId = parent.groupId;
                  }

                  if (parentId != null) {
                     arguments.putInt("parentAssortmentId", parentId);
                  }
               }

               assortmentsDialog.setArguments(arguments);
               FragmentManager fragmentManager = dialog.getChildFragmentManager();
               // Throws NullPointerException before show if the dialog has no child
               // FragmentManager.
               Objects.requireNonNull(fragmentManager);
               assortmentsDialog.show(fragmentManager, "AssortmentsDialog");
            }
            return;
         }
         case 1: {
            long elapsed = SystemClock.elapsedRealtime() - this.lastClickTime;
            if (elapsed >= 1000L) {
               this.lastClickTime = SystemClock.elapsedRealtime();
               // Acts only when something is selected, so a repeated clear neither relabels nor
               // notifies the listener again.
               if (dialog.selectedAssortment != null) {
                  dialog.selectedAssortment = null;
                  dialog.assortmentLabel.setText(R.string.filter_all_assortments);
                  dialog.listener.setValue(dialog, null);
               }
            }
            return;
         }
         default: {
            long elapsed = SystemClock.elapsedRealtime() - this.lastClickTime;
            if (elapsed >= 1000L) {
               this.lastClickTime = SystemClock.elapsedRealtime();
               Sign selectedPolarity = dialog.selectedPolarity;
               PolarityDialog polarityDialog = new PolarityDialog();
               Bundle arguments = new Bundle();
               // selectedPolarity must be non-null here. A null value inside it just omits the
               // selectedPolarity argument.
               Integer polarity = selectedPolarity.value;
               if (polarity != null) {
                  arguments.putInt("selectedPolarity", polarity);
               }

               // The title is always passed, whatever the current polarity.
               arguments.putInt("titleResId", R.string.title_stock_filter);
               polarityDialog.setArguments(arguments);
               FragmentManager fragmentManager = dialog.getChildFragmentManager();
               Objects.requireNonNull(fragmentManager);
               polarityDialog.show(fragmentManager, "PolarityDialog");
            }
            return;
         }
      }
   }
}
