/*
 * Shows a cancelable dialog with eight document-status filter labels and a close icon, built from
 * its own layout. onAttach stores the parent fragment as a DialogDocumentFilter before any dialog
 * is made. onCreateDialog then gives each label a StatusClickListener holding this fragment, a
 * status code and the label itself, and gives the icon a ClickListener.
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
import unnamed.StatusClickListener;

public class DialogStatusFilter extends InventDialogFragment{
    /**
     * Filled in onAttach; with no parent fragment the cast of null succeeds and the field stays
     * null, so only a parent of the wrong type reaches the catch.
     */
    public DialogDocumentFilter statusFilterListener;

    @Override
    public final void onAttach(Context context) {
        super.onAttach(context);
        try {
            statusFilterListener = (DialogDocumentFilter) getParentFragment();
        }
        catch (ClassCastException cce) {
            Checks.fail(context.getClass().getSimpleName() + " must implement StatusFilterListener");
        }
    }

    @Override
    public final Dialog onCreateDialog(Bundle savedInstanceState) {
        View dialogView = requireActivity().getLayoutInflater().inflate(R.layout.alert_dialog_status_filter, null);
        AlertDialog.Builder builder = new AlertDialog.Builder(requireContext());

        TextView statusPoczatek = dialogView.findViewById(R.id.tvStatusFilterAll);
        TextView statusKoniec = dialogView.findViewById(R.id.tvStatusFilterKoniec);
        TextView statusPokaz = dialogView.findViewById(R.id.tvStatusFilterPokaz);
        TextView statusAnulowane = dialogView.findViewById(R.id.tvStatusFilterAnulowane);
        TextView statusOdroczone = dialogView.findViewById(R.id.tvStatusFilterOdroczone);
        TextView statusPolaczenieTrwale = dialogView.findViewById(R.id.tvStatusFilterPolaczenieTrwale);
        TextView statusPolaczenieTymcz = dialogView.findViewById(R.id.tvStatusFilterPolaczenieTymcz);
        TextView statusWyslane = dialogView.findViewById(R.id.tvStatusFilterWyslane);
        AppCompatImageView buttonClose = dialogView.findViewById(R.id.ivButtonClose);

        // Codes run 0, then 2 to 8, in the order the labels are looked up; each listener also
        // receives its own TextView, whereas the send-status dialog passes none.
        statusPoczatek.setOnClickListener(new StatusClickListener(this, 0, statusPoczatek));
        statusKoniec.setOnClickListener(new StatusClickListener(this, 2, statusKoniec));
        statusPokaz.setOnClickListener(new StatusClickListener(this, 3, statusPokaz));
        statusAnulowane.setOnClickListener(new StatusClickListener(this, 4, statusAnulowane));
        statusOdroczone.setOnClickListener(new StatusClickListener(this, 5, statusOdroczone));
        statusPolaczenieTrwale.setOnClickListener(new StatusClickListener(this, 6, statusPolaczenieTrwale));
        statusPolaczenieTymcz.setOnClickListener(new StatusClickListener(this, 7, statusPolaczenieTymcz));
        statusWyslane.setOnClickListener(new StatusClickListener(this, 8, statusWyslane));
        // Close uses ClickListener code 15 here, while the send-status dialog passes 14 and the
        // switch dialog 16.
        buttonClose.setOnClickListener(new ClickListener(15, this));

        builder.setView(dialogView);
        builder.setCancelable(true);
        return builder.create();
    }

}
