/*
 * Offers a choice between two price types for a document in a small dialog. Each option view gets
 * a FilterClickListener carrying its type, and the close image gets a ClickListener. The parent
 * fragment, cast in onAttach to OnItemSelectedListener, is kept as listener.
 */
package pl.com.galnolix.android.inventapp.ui.dialog;

import androidx.appcompat.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;

import pl.com.galnolix.android.inventapp.R;

import unnamed.Checks;
import unnamed.ClickListener;
import unnamed.OnItemSelectedListener;
import unnamed.FilterClickListener;

public class DialogDocBasePriceType extends InventDialogFragment {

    public OnItemSelectedListener listener;

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        try {
            // With no parent fragment listener becomes null; only a parent of another type is
            // reported.
            listener = (OnItemSelectedListener) getParentFragment();
        } catch (ClassCastException e) {
            Checks.reportError(context.getClass().getSimpleName()
                    + " must implement DocBasePriceTypeListener");
        }
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(@Nullable Bundle savedInstanceState) {
        View layout = requireActivity().getLayoutInflater().inflate(R.layout.date_filter_type, null);
        AlertDialog.Builder builder = new AlertDialog.Builder(requireContext());

        TextView currentPriceType = layout.findViewById(R.id.btnPriceType1);
        TextView priceTypeAndPrice = layout.findViewById(R.id.btnPriceType2);

        AppCompatImageView ibCancel = layout.findViewById(R.id.imageButton2);

        // The second argument is the price type handed to the parent: 0 purchase prices (the
        // document then takes price level 6), 1 sale prices.
        currentPriceType.setOnClickListener(new FilterClickListener(this, 0, 0));

        // Differs from the option above only in its type argument, 1.
        priceTypeAndPrice.setOnClickListener(new FilterClickListener(this, 1, 0));

        ibCancel.setOnClickListener(new ClickListener(11, this));

        builder.setView(layout);
        builder.setCancelable(true);

        return builder.create();
    }
}
