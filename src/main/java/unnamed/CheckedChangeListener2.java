/*
 * Reacts to a switch in one of two dialogs, chosen by kind. For the date filter dialog it shows or
 * hides the date inputs for a filter and adds or removes that filter from the dialog's filter set.
 * Otherwise it handles the product list dialog: it recolours the switch thumb, stores the choice
 * as a preference and toggles whether the list adapter shows counts. The dialog and view passed in
 * must match kind, because each branch casts them.
 */
package unnamed;

import androidx.core.content.ContextCompat;

import android.content.res.ColorStateList;
import android.graphics.Color;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.fragment.app.DialogFragment;

import com.google.android.material.switchmaterial.SwitchMaterial;

import pl.com.galnolix.android.inventapp.main.TAppInvent;
import pl.com.galnolix.android.inventapp.ui.dialog.DialogDateFilter;
import pl.com.galnolix.android.inventapp.ui.product.ProductListSimpleDialog;
import pl.com.galnolix.android.inventapp.R;

public final class CheckedChangeListener2 implements CompoundButton.OnCheckedChangeListener {

    public final DialogFragment dialog;
    public final TextView view;
    public final int kind; // 0 = date-to-today filter, 1 = date range filter, other = quantity switch

    public CheckedChangeListener2(DialogFragment dialog, TextView view, int kind) {
        this.dialog = dialog;
        this.view = view;
        this.kind = kind;
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        DialogFragment dialog = this.dialog;
        TextView view = this.view;
        switch (kind) {
            case 0: {
                DialogDateFilter d = (DialogDateFilter) dialog;
                AppCompatTextView txt = (AppCompatTextView) view;
                View dateFrom = d.dateFromView;
                if (isChecked) {
                    dateFrom.setVisibility(View.VISIBLE);
                    txt.setVisibility(View.VISIBLE);
                    // Adding and removing here keeps the filter set in step with the switch, so
                    // this filter is active only while its date row is visible.
                    d.filters.add(ViewFilter.FROM_DATE_TO_TODAY);
                } else {
                    dateFrom.setVisibility(View.GONE);
                    txt.setVisibility(View.GONE);
                    d.filters.remove(ViewFilter.FROM_DATE_TO_TODAY);
                }
                break;
            }
            case 1: {
                DialogDateFilter d = (DialogDateFilter) dialog;
                View dateSelect = d.selectedDateView;
                if (isChecked) {
                    dateSelect.setVisibility(View.VISIBLE);
                    view.setVisibility(View.VISIBLE);
                    d.dateToView.setVisibility(View.VISIBLE);
                    // Range mode needs both ends, so the selected-date view, this view and the
                    // date-to view are always shown or hidden together.
                    d.filters.add(ViewFilter.FROM_DATE_TO_DATE);
                } else {
                    dateSelect.setVisibility(View.GONE);
                    view.setVisibility(View.GONE);
                    d.dateToView.setVisibility(View.GONE);
                    d.filters.remove(ViewFilter.FROM_DATE_TO_DATE);
                }
                break;
            }
            default: {
                ProductListSimpleDialog d = (ProductListSimpleDialog) dialog;
                SwitchMaterial sw = (SwitchMaterial) view;
                // Without a context the checked colour cannot be resolved, so the thumb falls back
                // to white, the same as the unchecked look.
                if (isChecked && d.getContext() != null) {
                    sw.setThumbTintList(ColorStateList.valueOf(ContextCompat.getColor(d.getContext(), R.color.switch_thumb_checked)));
                } else {
                    sw.setThumbTintList(ColorStateList.valueOf(Color.WHITE));
                }
                ErrorWindowHelper notifier = TAppInvent.notifier;
                // The adapter below is driven by isChecked directly, so it does not depend on this
                // asynchronous write finishing.
                InventApp.getPrefs().edit().putBoolean("Label/DocumentQuantities", isChecked).apply();
                // The first-use flag defaults to true, so the info message appears on the first
                // toggle in either direction. Writing false with commit stores it at once, so the
                // message does not appear again.
                if (EnumCodeMappers.getBooleanPreference((TAppInvent) InventApp.app, "Label/DocumentQuantities/FirstUse", true)) {
                    TAppInvent.notifier.showInfo(d.requireActivity(), R.string.info_label_count_from_item_quantity);
                    InventApp.getPrefs().edit().putBoolean("Label/DocumentQuantities/FirstUse", false).commit();
                }
                // notifyDataSetChanged rebinds all rows so each one picks up the new showCount
                // value.
                d.itemsAdapter.showCount = isChecked;
                d.itemsAdapter.notifyDataSetChanged();
                break;
            }
        }
    }
}
