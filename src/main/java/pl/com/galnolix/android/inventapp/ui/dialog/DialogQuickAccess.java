/*
 * Builds a cancelable dialog with a camera preview, two optional link rows, a switch for the
 * alternative data-exchange setting, and save and cancel buttons. Which rows are visible depends
 * on the string set stored under "ConvenientSettings/AvailableParameters". The switch starts from
 * a stored boolean and is handed to the save button's listener. For a selected profile of type 1
 * the shared BarcodeScannerController is initialized and bound to the preview in onCreateDialog,
 * and onDestroyView unbinds it under the same test, so binding and unbinding stay paired.
 */
package pl.com.galnolix.android.inventapp.ui.dialog;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import androidx.appcompat.widget.SwitchCompat;
import androidx.camera.view.PreviewView;

import com.google.android.material.button.MaterialButton;

import java.util.Collection;

import pl.com.galnolix.android.inventapp.R;
import pl.com.galnolix.android.inventapp.main.TAppInvent;

import unnamed.IntObserver;
import unnamed.ClickListener;
import unnamed.DialogActionListener;
import unnamed.InventApp;
import unnamed.EmptyCancelListener;
import unnamed.QuirkFlags;
import unnamed.MultiActionClickListener;
import unnamed.BarcodeScannerController;

/**
 * A class for displaying the convenient access dialog fragment.
 *
 * This class extends the InventDialogFragment class and provides additional functionality for
 * displaying and handling a convenient access dialog.
 */

public class DialogQuickAccess extends InventDialogFragment {

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        LayoutInflater inflater = requireActivity().getLayoutInflater();

        View customView = inflater.inflate(R.layout.dialog_quick_access, null);

        Activity activity = getActivity();

        AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(activity);
        dialogBuilder.setView(customView);
        dialogBuilder.setCancelable(true);
        dialogBuilder.setOnCancelListener(new EmptyCancelListener());

        PreviewView camera = customView.findViewById(R.id.viewFinder);
        LinearLayout alternativeConnection = customView.findViewById(R.id.link_alternative_connection);
        LinearLayout searchDocument = customView.findViewById(R.id.link_search_document);
        SwitchCompat switchAlternativeExchange = customView.findViewById(R.id.switch_alternative_connection);
        MaterialButton saveButton = customView.findViewById(R.id.btnPositive);
        MaterialButton cancelButton = customView.findViewById(R.id.btnNegative);

        // Which quick access entries are shown depends on the available parameters setting
        Collection<String> availableParameters = InventApp.getPrefs().getStringSet(
                "ConvenientSettings/AvailableParameters",
                null);
        // A null set hides both rows; otherwise each flag records whether the set holds that row's
        // key, e.g. a set with only "search_document" shows just the search row.
        QuirkFlags quirkFlags;
        if (availableParameters == null) {
            quirkFlags = new QuirkFlags();
            quirkFlags.imageCaptureFailsWithAutoFlash = false;
            quirkFlags.crashesWithAutoFlashAe = false;
        } else {
            boolean hasAlternativeConnection = availableParameters.contains("alternative_connection");
            boolean hasSearchDocument = availableParameters.contains("search_document");
            quirkFlags = new QuirkFlags();
            quirkFlags.imageCaptureFailsWithAutoFlash = hasAlternativeConnection;
            quirkFlags.crashesWithAutoFlashAe = hasSearchDocument;
        }

        // The two flags only decide visibility here; a hidden row keeps its place in the layout as
        // GONE.
        if(!quirkFlags.imageCaptureFailsWithAutoFlash) {
            alternativeConnection.setVisibility(View.GONE);
        }
        if(!quirkFlags.crashesWithAutoFlashAe) {
            searchDocument.setVisibility(View.GONE);
        }

        // Defaults to false when the key was never stored; the save listener gets the switch
        // itself, so it sees the state at the moment of the click.
        switchAlternativeExchange.setChecked(
                InventApp.getPrefs().getBoolean(
                        "DataExchange/Host/AlternativeDataExchange",
                        false));
        searchDocument.setOnClickListener(
                new MultiActionClickListener(7
                        ,this));
        saveButton.setOnClickListener(new DialogActionListener(
                this
                ,switchAlternativeExchange
                , 4));
        cancelButton.setOnClickListener(
                new ClickListener(
                        13
                        ,this));

        // Only a profile of type 1 uses the camera preview; for any other type the preview view
        // stays unbound.
        if(((TAppInvent) InventApp.app).selectedProfile.type
                == 1) {
            BarcodeScannerController.init(InventApp.app.getApplicationContext());

            // The instance is checked after init, so if init leaves it null the preview is simply
            // not bound instead of throwing.
            if(BarcodeScannerController.instance!=null) {
                BarcodeScannerController.instance
                        .bindPreview(
                                camera
                                , new IntObserver(10));
            }
        }


        return dialogBuilder.create();
    }

    @Override
    public void onDestroyView() {
        // Repeats the binding test so unbind runs only when a bind could have happened;
        // requireDialog throws if the dialog is gone.
        if(((TAppInvent) InventApp.app).selectedProfile.type == 1
                && BarcodeScannerController.instance!=null) {
            BarcodeScannerController.instance
                    .unbindPreview(requireDialog().findViewById(R.id.viewFinder));
        }
        // Unbinding comes before super so the viewfinder is still reachable through the dialog.
        super.onDestroyView();
    }

}
