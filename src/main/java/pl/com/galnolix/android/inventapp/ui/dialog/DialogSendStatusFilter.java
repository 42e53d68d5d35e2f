/*
 * Shows a cancelable dialog, inflated from its own layout, that offers three send-status filter
 * labels and a close icon. onAttach stores the parent fragment as a DialogDocumentFilter, and
 * onCreateDialog gives each label a FilterClickListener and the icon a ClickListener, each of them
 * holding this fragment.
 */
package pl.com.galnolix.android.inventapp.ui.dialog;

import androidx.appcompat.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;

import pl.com.galnolix.android.inventapp.R;

import unnamed.Checks;
import unnamed.ClickListener;
import unnamed.FilterClickListener;

public class DialogSendStatusFilter extends InventDialogFragment{
    /**
     * Set in onAttach; casting a null parent fragment succeeds and leaves this null, so only a
     * parent of another type reaches the catch.
     */
    public DialogDocumentFilter sendStatusFilterListener;

    @Override
    public final void onAttach(Context context) {
        super.onAttach(context);
        try {
            sendStatusFilterListener = (DialogDocumentFilter) getParentFragment();
        }
        catch (ClassCastException cce) {
            Checks.fail(context.getClass().getSimpleName() + " must implement SendStatusFilterListener");
        }
    }

    @Override
    public final Dialog onCreateDialog(Bundle savedInstanceState) {
        View dialogView = requireActivity().getLayoutInflater().inflate(R.layout.alert_dialog_send_status_filter, null);
        AlertDialog.Builder builder = new AlertDialog.Builder(requireContext());

        TextView wysylkaGotowa = dialogView.findViewById(R.id.tvStatusFilterAll);
        TextView wysylkaWyslana = dialogView.findViewById(R.id.tvStatusFilterWyslana);
        TextView wysylkaBlad = dialogView.findViewById(R.id.tvStatusFilterBlad);
        AppCompatImageView buttonClose = dialogView.findViewById(R.id.ivButtonClose);

        // The three labels differ only in the first code, 1 to 3; the second argument is 1 for all
        // of them.
        wysylkaGotowa.setOnClickListener(new FilterClickListener(this, 1, 1));
        wysylkaWyslana.setOnClickListener(new FilterClickListener(this, 2, 1));
        wysylkaBlad.setOnClickListener(new FilterClickListener(this, 3, 1));
        buttonClose.setOnClickListener(new ClickListener(14, this));

        builder.setView(dialogView);
        builder.setCancelable(true);
        return builder.create();
    }

}
