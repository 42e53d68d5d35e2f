/*
 * Builds a cancellable dialog with an include-XML checkbox and create and cancel buttons. A
 * listener is resolved on attach, preferring the parent fragment over the host context, and
 * cleared on detach. The create button gets a DialogActionListener holding the checkbox, and the
 * cancel button gets a ClickListener.
 */
package pl.com.galnolix.android.inventapp.settings.dialog;

import androidx.appcompat.app.AlertDialog;
import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.CheckBox;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;

import com.google.android.material.button.MaterialButton;

import pl.com.galnolix.android.inventapp.R;

import unnamed.ArchiveCallback;
import unnamed.ClickListener;
import unnamed.DialogActionListener;
import unnamed.ProtoHelpers;

public class ArchiveConfirmDialogFragment extends DialogFragment {

    /**
     * Stays null when neither the parent fragment nor the context implements ArchiveCallback, so
     * users of it must check for null.
     */
    public ArchiveCallback listener;

    @Override
    public final void onAttach(@NonNull Context context) {
        super.onAttach(context);
        if (getParentFragment() instanceof ArchiveCallback) {
            this.listener = (ArchiveCallback) getParentFragment();
        } else if (context instanceof ArchiveCallback) {
            this.listener = (ArchiveCallback) context;
        }
    }

    @NonNull
    @Override
    public final View onCreateView(@NonNull LayoutInflater inflater,
                             @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        if (getDialog() != null && getDialog().getWindow() != null) {
            ProtoHelpers.setWindowBackgroundColor(0, getDialog().getWindow());
            getDialog().getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        }
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    public final void onDetach() {
        // Cleared so the dialog keeps no reference to its parent or activity after detach.
        this.listener = null;
        super.onDetach();
    }

    @NonNull
    @Override
    public final Dialog onCreateDialog(Bundle bundle) {
        @SuppressLint("InflateParams") final View v =
                this.requireActivity().getLayoutInflater().inflate(R.layout.archive_confirm_dialog, null);

        final AlertDialog.Builder builder = new AlertDialog.Builder(this.requireContext());
        builder.setView(v);
        builder.setCancelable(true);

        final CheckBox includeXmlCheckBox = v.findViewById(R.id.chk_include_xml_dialog);
        final MaterialButton createBtn = v.findViewById(R.id.btn_create_archive_dialog);
        final MaterialButton cancelBtn = v.findViewById(R.id.btn_cancel_archive_dialog);

        // The checkbox itself is passed, not its current state, so its state can be read when the
        // button is clicked.
        createBtn.setOnClickListener(new DialogActionListener(this, includeXmlCheckBox, 0));
        cancelBtn.setOnClickListener(new ClickListener(0, this));

        return builder.create();
    }

}
