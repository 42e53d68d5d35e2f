/*
 * Shows one store's name, number and two dates in a dialog built from the StoreInfo passed to the
 * constructor. onCreate dismisses the dialog whenever it is being restored from saved state.
 * onCreateView removes the title, and onCreateDialog fills the text views. A click anywhere on the
 * content goes to a ClickActionListener.
 */
package pl.com.galnolix.android.inventapp.ui.store;

import androidx.appcompat.app.AlertDialog;
import android.app.Dialog;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.fragment.app.DialogFragment;

import unnamed.ClickActionListener;
import unnamed.ProtoHelpers;
import unnamed.StoreInfo;
import pl.com.galnolix.android.inventapp.R;

public class StoreDetailsDialog extends DialogFragment {

    /**
     * Set only by a constructor; a restored instance has it null, and onCreate dismisses that
     * instance.
     */
    public final StoreInfo store;

    public StoreDetailsDialog(StoreInfo store) {
        this.store = store;
    }

    /**
     * The system re-creates the dialog through this constructor after a rotation or a restore; the
     * store is then missing and onCreate closes the dialog.
     */
    public StoreDetailsDialog() {
        this(null);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A non-null bundle means the system re-created the fragment, so the store handed in
        // earlier is no longer there.
        if (savedInstanceState != null)
            dismiss();
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // nadanie transparentności dla okna nad dialogiem
        if (getDialog() != null && getDialog().getWindow() != null) {
            // Called before requestFeature and super.onCreateView, while the window's content has
            // not yet been added.
            ProtoHelpers.setWindowBackgroundColor(0, getDialog().getWindow());
            getDialog().getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        }

        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        AlertDialog.Builder builder = new AlertDialog.Builder(requireActivity());
        LayoutInflater inflater = requireActivity().getLayoutInflater();
        View dialogView = inflater.inflate(R.layout.dialog_store_details, null);

        AppCompatTextView name = dialogView.findViewById(R.id.text_store_name);
        AppCompatTextView title = dialogView.findViewById(R.id.text_store_details_title);
        AppCompatTextView number = dialogView.findViewById(R.id.text_store_number);
        AppCompatTextView validFrom = dialogView.findViewById(R.id.text_store_valid_from);
        AppCompatTextView address = dialogView.findViewById(R.id.text_store_address);

        // The name goes into both the header title and the name field, and when it is null both
        // keep their layout text.
        if (store.name != null) name.setText(store.name);
        if (store.name != null) title.setText(store.name);
        // String.valueOf turns the number into text, so this view is always set, even when the
        // number is 0.
        number.setText(String.valueOf(store.number));

        // Both dates are optional and use the same pattern; a null date leaves its view unchanged.
        if (store.openDate != null) validFrom.setText(store.openDate.format("dd.MM.yyyy|hhmmss"));
        if (store.closeDate != null) address.setText(store.closeDate.format("dd.MM.yyyy|hhmmss"));

        builder.setCancelable(true);
        builder.setView(dialogView);

        // The listener is set on the whole inflated view rather than on a button, so tapping
        // anywhere on the content triggers it.
        dialogView.setOnClickListener(new ClickActionListener(5, this));

        return builder.create();
    }
}
