/*
 * Shows a single-choice list of VAT rates from the activity-scoped ResettableViewModel's
 * vatRatesState, labelled as percentages, with the entry whose code equals the selected id
 * checked. The selection starts at -1, is replaced by the preselectedVatId argument and then by
 * the saved stateSelectedVatId, and is saved again in onSaveInstanceState. With no rates loaded
 * the dialog dismisses itself.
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

import unnamed.CacheSession;
import androidx.lifecycle.LiveData;
import unnamed.ProductValue;
import unnamed.ResettableViewModel;
import unnamed.SelectionClickListener;
import unnamed.ViewStateHolder;

public class NewProductChooseProductVatDialog extends DialogFragment {

    // vat data
    public int selectedVatId = -1;
    public CacheSession vatRates;

    @Override
    public final void onCreate(@Nullable final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // get parameters
        if (getArguments() != null) {
            selectedVatId = getArguments().getInt("preselectedVatId", selectedVatId);
        }
        // get state
        if (savedInstanceState != null) {
            // This is applied after the argument so the saved value wins; each read falls back to
            // the current value.
            selectedVatId = savedInstanceState.getInt("stateSelectedVatId", selectedVatId);
        }
        // get vat rates from shared view model
        final Fragment parentFragment = this;
        final FragmentActivity fragmentActivity = parentFragment.requireActivity();
        final ResettableViewModel svm = new ViewStateHolder(fragmentActivity).obtainViewModel(ResettableViewModel.class);
        final LiveData data = svm.vatRatesState;
        if (data.getValue() != null) {
            // vatRates stays null while vatRatesState is empty, which sends onCreateDialog down
            // the dismiss path.
            vatRates = (CacheSession) data.getValue();
        }
    }

    @Override
    public final void onSaveInstanceState(@NonNull final Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putInt("stateSelectedVatId", selectedVatId);
    }

    @NonNull
    @Override
    public final Dialog onCreateDialog(@Nullable final Bundle savedInstanceState) {
        // create result
        final AlertDialog.Builder builder = new AlertDialog.Builder(requireContext());
        // set dialog parameters
        final String title = getString(R.string.prompt_choose_product_vat_title);
        builder.setTitle(title);
        if (vatRates != null && vatRates.items.size() > 0) {
            // get vat labels
            final List<CharSequence> labels = new ArrayList<>(vatRates.items.size());
            int checkedItem = -1;
            for (int idx = 0; idx < vatRates.items.size(); idx++) {
                final ProductValue vat = (ProductValue) vatRates.items.get(idx);
                // The percent is formatted with the pattern "0" and a percent sign is appended, so
                // a rate formatted as 23 shows as 23%.
                labels.add(vat.percent.format("0") + "%");
                // Matching uses code, not the list position. The last matching index wins, and
                // checkedItem stays -1 when nothing matches.
                if (selectedVatId == vat.code) {
                    checkedItem = idx;
                }
            }

            // set up items
            builder.setSingleChoiceItems(labels.toArray(new CharSequence[0]), checkedItem, new SelectionClickListener(3, this));
        } else {
            // A dialog is still created and returned after dismiss.
            dismiss();
        }
        builder.setCancelable(true);
        // dialog result
        return builder.create();
    }
}
