/*
 * Shows a single-choice list of product groups for the new-product form. The starting selection
 * comes from the preselectedGroupId argument, and after re-creation the saved stateSelectedGroupId
 * overrides it. The groups come from the activity-scoped ResettableViewModel's groupsState, so
 * every fragment of the same activity sees the same list. When no groups are available the dialog
 * dismisses itself.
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

import androidx.lifecycle.LiveData;
import unnamed.AssortmentRepository;
import unnamed.ProductGroup;
import unnamed.ResettableViewModel;
import unnamed.SelectionClickListener;
import unnamed.ViewStateHolder;

/**
 * DialogFragment do przydzielania produktu do grupy
 */
public class NewProductChooseProductGroupDialog extends DialogFragment {

    // group data
    public int selectedGroupId = -1;
    public AssortmentRepository groups;

    @Override
    public final void onCreate(@Nullable final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // get parameters
        if (getArguments() != null) {
            selectedGroupId = getArguments().getInt("preselectedGroupId", -1);
        }
        // get state
        if (savedInstanceState != null) {
            // Saved state is read after the arguments so that a selection kept across re-creation
            // wins over the preselection; the argument value serves as the fallback.
            selectedGroupId = savedInstanceState.getInt("stateSelectedGroupId", selectedGroupId);
        }
        // get groups from shared view model
        final Fragment parentFragment = this;
        final FragmentActivity fragmentActivity = parentFragment.requireActivity();
        ResettableViewModel svm = new ViewStateHolder(fragmentActivity).obtainViewModel(ResettableViewModel.class);
        LiveData data = svm.groupsState;
        if (data.getValue() != null) {
            // groups stays null when groupsState has no value yet, and onCreateDialog treats that
            // the same as an empty list.
            groups = (AssortmentRepository) data.getValue();
        }
    }

    @Override
    public final void onSaveInstanceState(@NonNull final Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putInt("stateSelectedGroupId", selectedGroupId);
    }

    @NonNull
    @Override
    public final Dialog onCreateDialog(@Nullable final Bundle savedInstanceState) {
        // create result
        final AlertDialog.Builder builder = new AlertDialog.Builder(requireContext());
        // set dialog parameters
        final String title = getString(R.string.prompt_choose_product_group_title);
        builder.setTitle(title);
        if (groups != null && groups.items.size() > 0) {
            // get groups labels
            final List<CharSequence> labels = new ArrayList<>(groups.items.size());
            // -1 tells setSingleChoiceItems to check no item; it stays -1 when no id was
            // preselected or when none of the groups matches.
            int checkedItem = -1;
            for (int idx = 0; idx < groups.items.size(); idx++) {
                labels.add(((ProductGroup) groups.items.get(idx)).name);
                if (selectedGroupId != -1) {
                    if (((ProductGroup) groups.items.get(idx)).groupId == selectedGroupId) {
                        // If two groups share the same id, the later index wins; for example,
                        // matches at 1 and 4 check item 4.
                        checkedItem = idx;
                    }
                }
            }
            // set up items
            builder.setSingleChoiceItems(labels.toArray(new CharSequence[0]), checkedItem, new SelectionClickListener(1, this));
        } else {
            // dismiss is called, but a dialog is still built and returned below, so this method
            // returns a Dialog on both paths.
            dismiss();
        }
        builder.setCancelable(true);
        // dialog result
        return builder.create();
    }
}
