/*
 * Shows a confirm/cancel dialog whose title, message and switch start state come from its
 * arguments. onAttach takes the parent fragment as an ItemEventListener, onCreate copies the three
 * arguments into fields, and onCreateDialog applies them to the inflated views, handing the switch
 * to the confirm button's listener. Unlike the filter dialogs, it builds with the framework
 * android.app.AlertDialog.
 */
package pl.com.galnolix.android.inventapp.ui.dialog;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.SwitchCompat;

import com.google.android.material.button.MaterialButton;

import pl.com.galnolix.android.inventapp.R;

import unnamed.EmptyCancelListener;
import unnamed.Checks;
import unnamed.ClickListener;
import unnamed.DialogActionListener;
import unnamed.ItemEventListener;

public class DialogSwitch extends InventDialogFragment {
    public int titleResId;
    public boolean isChecked;
    public int messageResId;
    public ItemEventListener selectionListener;

    @Override
    public final void onAttach(Context context) {
        super.onAttach(context);
        try {
            selectionListener = (ItemEventListener) getParentFragment();
        } catch (ClassCastException cce) {
            Checks.fail(context.getClass().getSimpleName() + " must implement IDialogSelectionObjectListener");
        }
    }

    @Override
    public final void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        // Without arguments the fields keep 0 and false; Bundle.getInt also returns 0 for a
        // missing key.
        if (getArguments() != null) {
            titleResId = getArguments().getInt("titleResId");
            messageResId = getArguments().getInt("messageResId");
            isChecked = getArguments().getBoolean("isChecked");
        }
    }

    @Override
    public final Dialog onCreateDialog(Bundle savedInstanceState) {
        View dialogView = requireActivity().getLayoutInflater().inflate(R.layout.alert_dialog_switch, null);
        AlertDialog.Builder alb = new AlertDialog.Builder(getActivity());
        alb.setView(dialogView);
        alb.setCancelable(true);
        alb.setOnCancelListener(new EmptyCancelListener());

        TextView title = dialogView.findViewById(R.id.tvDialogTitle);
        TextView msg = dialogView.findViewById(R.id.tv1TextDialog);
        SwitchCompat swtch = dialogView.findViewById(R.id.swFilters);
        MaterialButton buttonYes = dialogView.findViewById(R.id.btRaportTerminaZapisz);
        MaterialButton buttonNo = dialogView.findViewById(R.id.btRaportTerminaAnuluj);

        // setText with an int looks up a string resource, so titleResId and messageResId must be
        // valid ids; 0 throws Resources.NotFoundException.
        title.setText(titleResId);
        msg.setText(messageResId);
        swtch.setChecked(isChecked);

        // The listener receives the SwitchCompat itself rather than isChecked, so it gets the view
        // as the user left it.
        buttonYes.setOnClickListener(new DialogActionListener(this, swtch, 5));
        buttonNo.setOnClickListener(new ClickListener(16, this));
        return alb.create();
    }
}
