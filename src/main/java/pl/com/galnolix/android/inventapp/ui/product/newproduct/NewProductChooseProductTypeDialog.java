/*
 * Shows a single-choice list of every PackageType constant in declaration order. The checked entry
 * comes from the preselectedTypeValue argument or from the saved stateSelectedTypeValue. Unlike
 * the other pickers it reads no view model data and has no dismiss path.
 */
package pl.com.galnolix.android.inventapp.ui.product.newproduct;

import androidx.appcompat.app.AlertDialog;
import android.app.Dialog;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;

import java.util.ArrayList;
import java.util.List;

import pl.com.galnolix.android.inventapp.R;

import unnamed.DialogClickListener;
import unnamed.PackageType;

public class NewProductChooseProductTypeDialog extends DialogFragment {

    // product type state
    public int selectedTypeValue = -1;

    @Override
    public final void onCreate(@Nullable final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // get parameters
        if (getArguments() != null) {
            selectedTypeValue = getArguments().getInt("preselectedTypeValue", -1);
        }
        // get state
        if (savedInstanceState != null) {
            // This is read after the arguments, so a value saved before re-creation overrides the
            // preselection.
            selectedTypeValue = savedInstanceState.getInt("stateSelectedTypeValue", selectedTypeValue);
        }
    }

    @Override
    public final void onSaveInstanceState(@NonNull final Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putInt("stateSelectedTypeValue", selectedTypeValue);
    }

    @NonNull
    @Override
    public final Dialog onCreateDialog(@Nullable final Bundle savedInstanceState) {
        // create result
        final AlertDialog.Builder builder = new AlertDialog.Builder(requireContext());
        // set dialog parameters
        final String title = getString(R.string.prompt_choose_product_type_title);
        builder.setTitle(title);
        // get types
        final PackageType[] types = PackageType.values();
        // get types labels
        final List<CharSequence> labels = new ArrayList<>(types.length);
        // -1 leaves no item checked. The click listener receives the same types array, so a
        // clicked index maps back to the PackageType at that position.
        int checkedItem = -1;
        for (int idx = 0; idx < types.length; idx++) {
            // label is a resource id resolved with getText. Matching uses getValue(), not the
            // ordinal, so the stored int is the type's value.
            labels.add(getText(types[idx].label));
            if (selectedTypeValue != -1) {
                if (types[idx].getValue() == selectedTypeValue) {
                    checkedItem = idx;
                }
            }
        }

        // set up items
        builder.setSingleChoiceItems(labels.toArray(new CharSequence[0]), checkedItem, new DialogClickListener(1, this, types));

        builder.setCancelable(true);
        // dialog result
        return builder.create();
    }

}
