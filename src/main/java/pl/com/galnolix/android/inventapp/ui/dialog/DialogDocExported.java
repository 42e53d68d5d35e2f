/*
 * Shows a QR code for an exported document with a title and description, plus buttons to send it.
 * newInstance puts the strings into the arguments but stores the bitmap directly in a field, and
 * onCreateDialog builds the code from the document name when no bitmap is set. The KK send button
 * is usable only when getMobilePrinterHosts finds a qualifying host, and a chosen host arrives
 * through onItemEvent, which asks the app to send the code there. An activity-scoped ListViewModel
 * obtained in onAttach receives DISMISS when the dialog closes.
 */
package pl.com.galnolix.android.inventapp.ui.dialog;

import androidx.appcompat.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;

import com.google.android.material.button.MaterialButton;

import java.util.ArrayList;

import pl.com.galnolix.android.inventapp.R;
import pl.com.galnolix.android.inventapp.main.TAppInvent;

import unnamed.ButtonKeyListener;
import unnamed.ChoiceItem;
import unnamed.UiHelpers;
import unnamed.DialogButtonListener;
import unnamed.DialogResult;
import unnamed.InventApp;
import unnamed.ItemEventListener;
import unnamed.LabelJob;
import unnamed.ListViewModel;
import unnamed.QrCodeUtils;
import unnamed.ThrottledClickListener;
import unnamed.ViewStateHolder;

/**
 * Dialog w którym wyświetlany jest kod qr wygenerowany dla dokumentu
 */
public class DialogDocExported extends DialogFragment
        implements ItemEventListener {

    /**
     * Set directly by newInstance and not kept in the arguments. A dialog recreated through the
     * empty constructor therefore starts with null here, and onCreateDialog rebuilds the image
     * from docName.
     */
    public Bitmap qrCodeBitmap = null;
    public String titleText;
    public String descriptionText;
    public String docName;

    /**
     * Activity-scoped model obtained in onAttach. onDismiss writes DISMISS into it for whatever
     * observes that model.
     */
    public ListViewModel viewModel;


    public DialogDocExported() {
    }

    public static DialogDocExported newInstance(String titleText, String descriptionText, Bitmap qrCode, String docName) {
        DialogDocExported dialog = new DialogDocExported();
        dialog.qrCodeBitmap = qrCode;

        Bundle bundle = new Bundle();
        bundle.putString("titleText", titleText);
        bundle.putString("descriptionText", descriptionText);
        bundle.putString("docName", docName);

        dialog.setArguments(bundle);

        return dialog;
    }

    @Override
    public void onItemEvent(View view, int position, Object clickedObject, String objectType) {
        // clickedObject must be a ChoiceItem. Its id is used as the host number, and position and
        // objectType are ignored.
        ChoiceItem choiceItem = (ChoiceItem) clickedObject;
        int id = choiceItem.id;

        TAppInvent app = (TAppInvent)InventApp.app;
        // The label job receives the id twice: once combined with the "KKServer/Host" base by
        // appendIntToString, and once as the raw number.
        app.sendQrCode(requireActivity(), docName, new LabelJob(UiHelpers.appendIntToString(id, "KKServer/Host"), id));
    }

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        viewModel = new ViewStateHolder(requireActivity()).obtainViewModel(ListViewModel.class);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        if (getDialog() != null && getDialog().getWindow() != null) {
            getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            getDialog().getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        }
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    public void onDismiss(@NonNull DialogInterface dialog) {
        super.onDismiss(dialog);
        // Runs after super.onDismiss, so the state changes once the fragment's own dismissal
        // handling is done.
        viewModel.setState(DialogResult.DISMISS);
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(@Nullable Bundle savedInstanceState) {
        View layout = requireActivity().getLayoutInflater().inflate(R.layout.dialog_fragment_qr_code, null);

        AlertDialog.Builder builder = new AlertDialog.Builder(requireActivity());
        TextView tvTitle = layout.findViewById(R.id.dialogTitle);
        TextView tvDescription = layout.findViewById(R.id.dialogDescription);
        ImageView ivQrCode = layout.findViewById(R.id.qrCode);
        MaterialButton btnSend = layout.findViewById(R.id.btnSend);
        MaterialButton btnKkSend = layout.findViewById(R.id.btnKkSend);
        MaterialButton btnOk = layout.findViewById(R.id.btnOk);

        builder.setCancelable(true);
        builder.setView(layout);

        // Arguments are read here rather than in onCreate, just before the views are filled.
        if ( getArguments() != null) {
            titleText = getArguments().getString("titleText");
            descriptionText = getArguments().getString("descriptionText");
            docName = getArguments().getString("docName");
        }

        // Jeśli kod qr nie został przygotowany proszę go utworzyć
        if ( qrCodeBitmap == null) {
            qrCodeBitmap = QrCodeUtils.createQrBitmap(docName);
        }

        tvTitle.setText(titleText);
        tvDescription.setText(descriptionText);
        ivQrCode.setImageBitmap(qrCodeBitmap);

        btnSend.setOnClickListener(new DialogButtonListener(this, 0));

        // The KK send button is disabled when no host qualifies; otherwise its clicks go through
        // ThrottledClickListener.
        if (getMobilePrinterHosts().isEmpty()) {
            btnKkSend.setEnabled(false);
        } else {
            btnKkSend.setOnClickListener(new ThrottledClickListener(2, this));
        }

        btnOk.setOnClickListener(new DialogButtonListener(this, 1));

        Dialog dialog = builder.create();
        // Key events on the dialog go to a ButtonKeyListener tied to the OK button.
        dialog.setOnKeyListener(new ButtonKeyListener(btnOk, 0));

        layout.setFocusableInTouchMode(true);
        return dialog;
    }

    /**
     * Zwraca numery włączonych hostów KKServer oznaczonych jako
     * drukarka mobilna. Jeśli żaden host nie spełnia warunków,
     * zwracana lista jest pusta
     * @return lista numerów hostów
     */
    public static ArrayList<Integer> getMobilePrinterHosts() {
        ArrayList<Integer> idList = new ArrayList<>();

        // Hosts are numbered from 1 to quantity inclusive, with quantity defaulting to 1. A
        // quantity of 0 or less yields an empty list.
        int quantity = UiHelpers.getPreferenceInt((TAppInvent) InventApp.app, "KKServer/Quantity", 1);
        for (int id = 1; id <= quantity; id++) {
            // Enable and MobilePrinter both default to false when unset. For example, with
            // quantity 3, where host 2 has both flags and host 3 only Enable, the result is [2].
            boolean enabled = InventApp.getPrefs().getBoolean("KKServer/Host" + id + "/Enable", false);
            if (enabled) {
                boolean mobileLabel = InventApp.getPrefs().getBoolean("KKServer/Host" + id + "/MobilePrinter", false);
                if (mobileLabel) {
                    idList.add(id);
                }
            }
        }
        return idList;
    }

}
