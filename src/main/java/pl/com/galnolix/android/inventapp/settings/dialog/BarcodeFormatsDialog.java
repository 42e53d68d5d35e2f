/*
 * Shows the barcode formats list in a dialog with a rounded background and no title bar.
 * onCreateDialog inflates the list layout and sets up recyclerView with a vertical
 * LinearLayoutManager and the default item animator, without an adapter. It then opens a
 * ConfirmDialog carrying a ViewStateHolder for this fragment with code 8 and the loading-info
 * text.
 */
package pl.com.galnolix.android.inventapp.settings.dialog;

import androidx.appcompat.app.AlertDialog;
import android.app.Dialog;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;

import androidx.annotation.NonNull;
import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import pl.com.galnolix.android.inventapp.R;

import unnamed.ConfirmDialog;
import androidx.recyclerview.widget.DefaultItemAnimator;
import unnamed.ViewStateHolder;

/**
 *Modal window with barcodes list
 */
public class BarcodeFormatsDialog extends DialogFragment
{
    /**
     * The field is public and assigned in onCreateDialog, so it stays null until then.
     */
    public RecyclerView recyclerView;

    public BarcodeFormatsDialog() {}

    @Override
    public final View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Dialog      dialog;
        //
        dialog =  getDialog();
        // getDialog() is null when the fragment is not shown as a dialog, so the window is styled
        // only when both the dialog and its window exist.
        if (dialog != null && dialog.getWindow()!= null) {
            dialog.getWindow().setBackgroundDrawable(getResources().getDrawable(R.drawable.round_windows_top_bottom));
            dialog.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        }
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @NonNull
    @Override
    public final Dialog onCreateDialog(Bundle savedInstanceState) {
        View                  view;
        AlertDialog.Builder         builder;
        //
        view = requireActivity().getLayoutInflater().inflate(R.layout.barcodeformats_list_layout, null);
        builder = new AlertDialog.Builder(requireActivity());
        //
        recyclerView = view.findViewById(R.id.barcode_formats_list_layout);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        //
        builder.setCancelable(true);
        builder.setView(view);
        //
        (new ConfirmDialog(getActivity(), new ViewStateHolder(8, this), R.string.readTypesLoadingInfo)).show();
        //
        return builder.create();
    }
}
