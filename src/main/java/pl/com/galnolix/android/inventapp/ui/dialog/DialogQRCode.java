/*
 * Shows a QR bitmap and a caption in an untitled dialog with a transparent window background, with
 * OK, Print and Cancel buttons. Print is enabled only when getMobilePrinterIds finds at least one
 * host that preferences mark both enabled and as a mobile printer, and its click goes to a
 * ThrottledClickListener holding this dialog. onItemEvent takes a selected ChoiceItem, uses its id
 * as the host number and asks the application object to send the QR code for settingsKey to that
 * host. The dialog's values live only in fields set by the four-argument constructor.
 */
package pl.com.galnolix.android.inventapp.ui.dialog;

import androidx.appcompat.app.AlertDialog;
import android.app.Dialog;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;

import com.google.android.material.button.MaterialButton;

import java.util.ArrayList;

import pl.com.galnolix.android.inventapp.R;
import pl.com.galnolix.android.inventapp.main.TAppInvent;

import unnamed.QrClickListener;
import unnamed.InventApp;
import unnamed.ItemEventListener;
import unnamed.ProtoHelpers;
import unnamed.ThrottledClickListener;
import unnamed.UiHelpers;
import unnamed.ChoiceItem;
import unnamed.ButtonKeyListener;
import unnamed.FragmentResultCallback;
import unnamed.LabelJob;

/**
 * A class for displaying the QR code dialog fragment.
 *
 * This class extends the DialogFragment class and provides functionality for displaying a QR code
 * and sending it to a mobile printer.
 */

public class DialogQRCode extends DialogFragment
        implements ItemEventListener{
    public final @Nullable FragmentResultCallback ownerCallback;
    /**
     * The Bitmap representing the QR code.
     */
    public final Bitmap qrBitmap;

    /**
     * The text shown in the dialog.
     */
    public final String titleText;

    /**
     * Preference key handed to sendQrCode together with the print job; it is null when the
     * fragment was built through the no-argument constructor.
     */
    public final String settingsKey;

    /**
     * The values are kept in fields, not in the argument bundle, so they are lost whenever the
     * system rebuilds the fragment.
     */
    public DialogQRCode(@Nullable FragmentResultCallback ownerCallback,
                        String titleText,
                        String settingsKey,
                        Bitmap qrBitmap){
        this.ownerCallback=ownerCallback;
        this.titleText=titleText;
        this.settingsKey=settingsKey;
        this.qrBitmap=qrBitmap;
    }

    /**
     * The system re-creates the dialog through this constructor after a rotation or a restore; the
     * four values are then missing and onCreate closes the dialog.
     */
    public DialogQRCode(){
        this(null,null,null,null);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Dismissing here keeps the dialog from being built with a null caption and bitmap.
        if(savedInstanceState!=null)
            dismiss();
    }

    /**
     * Returns the numbers of the enabled hosts configured as mobile printers.
     */
    public static ArrayList<Integer> getMobilePrinterIds() {
        ArrayList<Integer> mobilePrinterIds = new ArrayList<>();
        // Defaults to 1, so with no stored count Host1 is still checked.
        int count=UiHelpers.getPreferenceInt(
                (TAppInvent) InventApp.app,
                "KKServer/Quantity",
                1);
        // Hosts are numbered 1 to count inclusive; e.g. count 3 with only Host2 enabled and marked
        // as a mobile printer gives [2], and a count of 0 or less gives an empty list.
        for(int i=1;i<=count;i++){
            if(InventApp.getPrefs().getBoolean(
                    "KKServer/Host" + i + "/Enable",
                    false)) {
                // Both keys default to false, so a host missing either one is left out.
                if(InventApp.getPrefs().getBoolean(
                        "KKServer/Host" + i + "/MobilePrinter",
                        false)) {
                    mobilePrinterIds.add(i);
                }
            }
        }
        return mobilePrinterIds;
    }

    @Override
    public void onItemEvent(View parentView,
                            int position,
                            Object item,
                            String tag) {
        // Throws ClassCastException if the item is not a ChoiceItem.
        ChoiceItem selectedHost = (ChoiceItem) item;

        // The same number is passed twice to LabelJob: once inside the key built by
        // appendIntToString from "KKServer/Host", and once as is.
        int hostNumber = selectedHost.id;

        ((TAppInvent) InventApp.app)
                .sendQrCode(
                        requireActivity(),
                        settingsKey,
                        new LabelJob(
                                UiHelpers.appendIntToString(hostNumber,"KKServer/Host"),
                                hostNumber));
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The background and the no-title feature are set before the dialog is shown, since
        // requestFeature must run before the window's content is added.
        if(getDialog()!=null&&getDialog().getWindow()!=null){
            ProtoHelpers.setWindowBackgroundColor(Color.TRANSPARENT, getDialog().getWindow());
            getDialog().getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        }
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        View customView = requireActivity().getLayoutInflater().
                inflate(R.layout.dialog_qr_code, null);
        AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(requireActivity());

        TextView infoText = customView.findViewById(R.id.description);

        ImageView imageView = customView.findViewById(R.id.image);
        MaterialButton okButton = customView.findViewById(R.id.btnOK);
        MaterialButton printButton = customView.findViewById(R.id.btnPrint);
        MaterialButton cancelButton = customView.findViewById(R.id.btnNegative);

        dialogBuilder.setCancelable(true);
        dialogBuilder.setView(customView);

        infoText.setText(titleText);

        imageView.setImageBitmap(qrBitmap);

        okButton.setOnClickListener(new QrClickListener(this, 0));

        // Preferences are read once per dialog creation, so a printer enabled while the dialog is
        // open leaves Print disabled until it is rebuilt.
        ArrayList<Integer> mobilePrinterIds = getMobilePrinterIds();
        if (mobilePrinterIds.isEmpty()) {
            printButton.setEnabled(false);
        } else {
            printButton.setOnClickListener(new ThrottledClickListener(4,
                    this));
        }
        cancelButton.setOnClickListener(new QrClickListener(this, 1));

        Dialog dialog = dialogBuilder.create();
        // The key listener is tied to the OK button, so handled keys act through that button.
        dialog.setOnKeyListener(new ButtonKeyListener(
                okButton,
                2));
        // Lets the root view take focus in touch mode.
        customView.setFocusableInTouchMode(true);
        return dialog;
    }
}
