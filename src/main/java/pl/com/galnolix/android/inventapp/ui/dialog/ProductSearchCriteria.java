/*
 * Shows six search-criteria checkboxes, each preset from a stored preference, with OK and Cancel
 * buttons. The checkboxes are kept in public fields, while both buttons share
 * CriteriaClickListener, told apart by code 0 or 1 and given this fragment. onCreateView strips
 * the window title and background as InventDialogFragment does, which this class does not extend.
 */
package pl.com.galnolix.android.inventapp.ui.dialog;

import android.view.Window;
import androidx.appcompat.app.AlertDialog;
import android.app.Dialog;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;

import androidx.fragment.app.DialogFragment;

import com.google.android.material.button.MaterialButton;

import pl.com.galnolix.android.inventapp.R;
import pl.com.galnolix.android.inventapp.main.TAppInvent;

import unnamed.CriteriaClickListener;
import unnamed.InventApp;
import unnamed.ProtoHelpers;

public class ProductSearchCriteria extends DialogFragment{
    /**
     * Filled in onCreateDialog from the inflated layout and null until then.
     */
    public CheckBox nameCheckBox;
    public CheckBox codeCheckBox;
    public CheckBox locationCheckBox;
    public CheckBox swwCheckBox;
    public CheckBox shopCodeCheckBox;
    public CheckBox comment1CheckBox;

    @Override
    public final View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        if (getDialog() != null &&
                getDialog().getWindow() != null) {
            ProtoHelpers.setWindowBackgroundColor(0, getDialog().getWindow());
            getDialog().getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        }

        return super.onCreateView(layoutInflater, viewGroup, bundle);
    }


    @Override
    public final Dialog onCreateDialog(Bundle bundle) {
        View dialogView = this.requireActivity().getLayoutInflater().inflate(R.layout.alert_dialog_product_criteria, null);
        AlertDialog.Builder builder = new AlertDialog.Builder(this.requireContext());
        builder.setView(dialogView);
        builder.setCancelable(true);
        nameCheckBox = dialogView.findViewById(R.id.cbProductSearchName);
        codeCheckBox = dialogView.findViewById(R.id.cbProductSearchCode);
        locationCheckBox = dialogView.findViewById(R.id.cbProductSearchLocation);
        swwCheckBox = dialogView.findViewById(R.id.cbProductSearchSWW);
        shopCodeCheckBox = dialogView.findViewById(R.id.cbProductSearchShopCode);
        comment1CheckBox = dialogView.findViewById(R.id.cbProductSearchComment1);

        MaterialButton btnOk = dialogView.findViewById(R.id.btPopUpMenuItem3);
        MaterialButton btnCancel = dialogView.findViewById(R.id.btPopUpMenuItem4);

        // OK gets code 0 and Cancel code 1; the checkboxes themselves get no listener here.
        btnOk.setOnClickListener(new CriteriaClickListener(this,0));
        btnCancel.setOnClickListener(new CriteriaClickListener(this,1));

        // Missing keys fall back to defaults: on first use Name, Code and Location start checked,
        // and SWW, ShopCode and Comment1 start unchecked. A stored value overrides these defaults.
        nameCheckBox.setChecked( InventApp.getPrefs().getBoolean("ProductSearchCriteria/Name", true));
        codeCheckBox.setChecked(InventApp.getPrefs().getBoolean("ProductSearchCriteria/Code", true));
        locationCheckBox.setChecked(InventApp.getPrefs().getBoolean("ProductSearchCriteria/Location", true));
        swwCheckBox.setChecked(InventApp.getPrefs().getBoolean("ProductSearchCriteria/SWW", false));
        shopCodeCheckBox.setChecked(InventApp.getPrefs().getBoolean("ProductSearchCriteria/ShopCode", false));
        comment1CheckBox.setChecked(InventApp.getPrefs().getBoolean("ProductSearchCriteria/Comment1", false));

        return builder.create();

    }
}
