/*
 * Shows a single-choice list of unit names from the activity-scoped ResettableViewModel's
 * unitsState. It checks the unit whose unitNameId equals the selection, which comes from the
 * preselectedUnitId argument or, after re-creation, from the saved stateSelectedUnitId.
 * onSaveInstanceState writes the selection back under the state key so it survives re-creation.
 * With no units loaded the dialog dismisses itself but still returns a built dialog.
 */
package pl.com.galnolix.android.inventapp.ui.product.newproduct;

import androidx.appcompat.app.AlertDialog;
import android.app.Dialog;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import java.util.ArrayList;
import java.util.List;

import pl.com.galnolix.android.inventapp.R;

import unnamed.CustomerTracker;
import androidx.lifecycle.LiveData;
import unnamed.ResettableViewModel;
import unnamed.SelectionClickListener;
import unnamed.UnitNameRecord;
import unnamed.ViewStateHolder;

public class NewProductChooseProductUnitDialog extends DialogFragment {

    // unit data
    public int selectedUnitId = -1;
    public CustomerTracker units;

    @Override
    public final void onCreate(@Nullable final Bundle savedInstanceState) {
        // After the superclass call, the argument is applied first and the saved state second, and
        // each falls back to the current value, so with neither present the selection stays -1.
        super.onCreate(savedInstanceState);
        // get parameters
        selectedUnitId = (getArguments() != null) ? getArguments().getInt("preselectedUnitId", selectedUnitId) : selectedUnitId;
        // get state
        selectedUnitId = (savedInstanceState != null) ? savedInstanceState.getInt("stateSelectedUnitId", selectedUnitId) : selectedUnitId;
        // get units from shared view model
        final Fragment parentFragment = this;
        final FragmentActivity fragmentActivity = parentFragment.requireActivity();
        final ResettableViewModel svm = new ViewStateHolder(fragmentActivity).obtainViewModel(ResettableViewModel.class);
        final LiveData data = svm.unitsState;
        if (data.getValue() != null) {
            // units stays null until unitsState has a value.
            units = (CustomerTracker) data.getValue();
        }
    }

    @Override
    public final void onSaveInstanceState(@NonNull final Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putInt("stateSelectedUnitId", selectedUnitId);
    }

    @NonNull
    @Override
    public final Dialog onCreateDialog(@Nullable final Bundle savedInstanceState) {
        // create result
        final AlertDialog.Builder builder = new AlertDialog.Builder(requireContext());
        // set dialog parameters
        final String title = getString(R.string.prompt_choose_product_unit_title);
        builder.setTitle(title);
        if (units != null && units.items.size() > 0) {
            // get units labels
            final List<CharSequence> labels = new ArrayList<>(units.items.size());
            // This stays -1, which checks no item, when nothing matches.
            int checkedItem = -1;
            for (int idx = 0; idx < units.items.size(); idx++) {
                final UnitNameRecord unit = (UnitNameRecord) units.items.get(idx);
                labels.add(unit.name);
                // The ids are compared with no -1 guard: with no selection, an item is checked
                // only if its unitNameId is -1. When ids are duplicated, the last index wins.
                if (selectedUnitId == unit.unitNameId) {
                    checkedItem = idx;
                }
            }

            // set up items
            builder.setSingleChoiceItems(labels.toArray(new CharSequence[0]), checkedItem, new SelectionClickListener(2, this));
        } else {
            dismiss();
        }
        builder.setCancelable(true);
        // dialog result
        return builder.create();
    }
}
