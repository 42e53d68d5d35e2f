/*
 * Shows a dialog where the user types a code or reads it with a scanner, then passes the code on
 * to the parent fragment. onCreate reads resource ids from the arguments. onCreateDialog builds
 * the view, applies the keyboard preference and picks the scan path from the selected profile's
 * type: either a scanner object from ScannerFactory, or the camera preview of the static
 * BarcodeScannerController instance. That controller is shared and outlives the dialog, so
 * onResume rebinds the preview and sets its state, onPause idles it and onDestroyView unbinds it.
 * submitManualCode passes a non-empty code to a QuickAccessTask on its own thread and dismisses
 * the dialog.
 */
package pl.com.galnolix.android.inventapp.ui.dialog;

import androidx.appcompat.app.AlertDialog;
import androidx.core.content.ContextCompat;

import android.Manifest;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.camera.view.PreviewView;

import com.google.android.material.button.MaterialButton;

import pl.com.galnolix.android.inventapp.R;
import pl.com.galnolix.android.inventapp.main.TAppInvent;

import unnamed.BarcodeScannerController;
import unnamed.ButtonClickListener;
import unnamed.CameraUpdateTask;
import unnamed.Checks;
import unnamed.DialogShowListener;
import unnamed.EditorActionListener;
import unnamed.HeaderCallback;
import unnamed.InventApp;
import unnamed.LayoutChangeListener;
import unnamed.PriorityThread;
import unnamed.QuickAccessTask;
import unnamed.ScanClickListener;
import unnamed.ScanKeyListener;
import unnamed.ScanResultCallback;
import unnamed.ScannerFactory;
import unnamed.EnumCodeMappers;
import unnamed.StringUtil;

public class BarcodeDialog extends InventDialogFragment {

    /**
     * Parent fragment cast in onAttach, or null when the dialog has no parent fragment. It is
     * passed to QuickAccessTask with each non-empty code.
     */
    public DialogQuickAccess resultListener;
    /**
     * Scanner object for the profile types handled by cases 1 to 7 in onCreateDialog. It stays
     * null for case 0, which uses the camera controller instead, and whenever ScannerFactory
     * returns null.
     */
    public HeaderCallback scanTask;
    public EditText codeEditText;
    public MaterialButton saveButton;
    public PreviewView previewView;
    /**
     * Resource ids read in onCreate, where a missing key gives 0. Title and hint are always passed
     * to getString, so those two must be present; text, save and cancel labels are applied only
     * when above 0.
     */
    public int titleResId;
    public int textHintResId;
    public int textResId;
    public int saveTextResId;
    public int cancelTextResId;
    /**
     * Boxed so that it is null when there are no arguments. Once arguments exist, getInt fills it
     * with 0 if the key is absent, and onCreateDialog then applies that 0 as the input type.
     */
    public Integer inputType;
    /**
     * Cleared by submitManualCode so that onDestroyView does not stop scanTask after it has been
     * passed to QuickAccessTask.
     */
    public boolean scanEnabled = true;
    /**
     * Value of the ShowKeyboard preference, set only when the dialog window exists. onDismiss
     * hides the keyboard only when it is true.
     */
    public boolean softKeyboardShown;


    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        try {
            // Casting a null parent does not throw, so without a parent fragment resultListener
            // simply becomes null. Only a parent of another type ends in the error report.
            resultListener = (DialogQuickAccess) getParentFragment();
        } catch (ClassCastException e) {
            if ( getParentFragment() == null ) return;
            Checks.reportError(getParentFragment().getClass().getSimpleName() + " must implement ScanResultListener");
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            titleResId = getArguments() . getInt("titleText");
            textResId = getArguments() . getInt("text");
            textHintResId = getArguments() . getInt("textHint");
            saveTextResId = getArguments() . getInt("saveText");
            cancelTextResId = getArguments() . getInt("cancelText");
            inputType = getArguments() . getInt("inputType");
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Skipped once submitManualCode has run, because scanTask was then handed to the started
        // QuickAccessTask.
        if (scanTask != null && scanEnabled) {
            scanTask.stop();
        }

        // The controller is a static instance that outlives this dialog, so the preview view from
        // this dialog's layout is unbound from it here.
        BarcodeScannerController scanner = BarcodeScannerController.instance;
        if (scanner != null) {
            scanner.unbindPreview(previewView);
        }
    }

    @Override
    public void onDismiss(@NonNull DialogInterface dialog) {
        // Ukryj klawiaturę ekranową
        if (softKeyboardShown) {

            // The dialog and its owner activity can both be missing at this point. The input
            // method service is fetched only when both exist.
            if (getDialog() != null && getDialog().getOwnerActivity() != null) {
                InputMethodManager imm = (InputMethodManager)
                        getDialog().getOwnerActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
                // Runs only when the keyboard was set to appear.
                imm.hideSoftInputFromWindow(
                        requireActivity().getWindow().getDecorView().getWindowToken(), 0);
            }
        }

        // Przywróć tryb nie pokazywania
        requireActivity().
                getWindow().
                setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        super.onDismiss(dialog);
    }

    @Override
    public void onPause() {
        super.onPause();
        BarcodeScannerController scanner = BarcodeScannerController.instance;
        if (scanner != null) {
            // State 1 (idle) while paused. onResume switches back to 2 (preview only) for a paused
            // scanner or 3 (preview with analysis) otherwise.
            scanner.state = 1;
            // Resets the analyzing flag so that a frame left mid-analysis at pause does not
            // block scanning after resume.
            scanner.analyzing.set(false);
            // Applies the idle state set above, so both fields must be written before this call.
            scanner.updateCamera();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // 1001 is the request code used by requestPermissions in onCreateDialog. Only the first
        // result is checked because only CAMERA is requested.
        if (requestCode == 1001 && grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            BarcodeScannerController scanner = BarcodeScannerController.instance;
            // The controller may not exist yet at this point, because onCreateDialog creates it
            // only once the permission is already held.
            if (scanner == null) {
                // Zainicjuj kontroler skanera kontekstem aplikacji
                BarcodeScannerController.init(InventApp.app.getApplicationContext());
                scanner = BarcodeScannerController.instance;
            }
            if (scanner != null) {
                previewView.setVisibility(View.VISIBLE);
                // Right after the grant, the preview is bound at once rather than through the
                // layout-change listener used in onCreateDialog.
                scanner.bindPreview(previewView, new ScanResultCallback(this));
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Unlike the permission-result path, onResume never creates the controller; it only reuses
        // an existing instance.
        if (ContextCompat.checkSelfPermission(requireContext(), Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED) {
            BarcodeScannerController scanner = BarcodeScannerController.instance;
            if (scanner != null) {
                // Ponownie bindujemy PreviewView po powrocie do fragmentu/aktywności
                previewView.setVisibility(View.VISIBLE);
                // One ScanResultCallback goes to bindPreview, and a separate one becomes the
                // analyzer below.
                scanner.bindPreview(previewView, new ScanResultCallback(this));
                // Przekazujemy scanner callback i wznawiamy skanowanie:
                scanner.analyzer = new ScanResultCallback(this);
                // State 2 is preview only and 3 is preview with analysis. The state must be set
                // before updateCamera.
                scanner.state = scanner.paused ? 2 : 3;
                scanner.analyzing.set(false);
                scanner.updateCamera();
                // After updateCamera, a CameraUpdateTask with argument 0 is also posted to the
                // main executor of the controller's context, so it runs on the main thread after
                // onResume returns.
                CameraUpdateTask task = new CameraUpdateTask(scanner, 0);
                ContextCompat.getMainExecutor(scanner.context).execute(task);
            }
        }
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(@Nullable Bundle savedInstanceState) {
        // Inflated with a null parent because the builder attaches the layout through setView.
        View layout = requireActivity().getLayoutInflater().inflate(R.layout.fragment_barcode, null);

        AlertDialog.Builder builder = new AlertDialog.Builder(requireActivity());
        TextView tvTitle = layout.findViewById(R.id.dialogTitle);
        previewView = layout.findViewById(R.id.previewView);
        codeEditText = layout.findViewById(R.id.etCode);
        saveButton = layout.findViewById(R.id.btnSave);
        MaterialButton closeButton = layout.findViewById(R.id.btnCancel);


        builder.setCancelable(true);
        builder.setView(layout);

        tvTitle.setText(getString(titleResId));

        if ( textResId > 0 ) {
            codeEditText.setText(getString(textResId));
        }

        codeEditText.setHint(getString(textHintResId));

        codeEditText.setOnEditorActionListener(new EditorActionListener(0, this));

        saveButton.setOnClickListener(new ButtonClickListener(this, 0));

        closeButton.setOnClickListener(new ButtonClickListener(this, 1));

        AlertDialog dialog = builder.create();
        dialog.setOnShowListener(new DialogShowListener(this, 0));

        if ( saveTextResId > 0 ) {
            saveButton.setText(getString(saveTextResId));
        }

        if ( cancelTextResId > 0 ) {
            closeButton.setText(getString(cancelTextResId));
        }

        if ( inputType != null ) {
            codeEditText.setInputType(inputType);
        }

        ImageButton ibCancel = layout.findViewById(R.id.imageButton);
        ibCancel.setVisibility(View.VISIBLE);

        Window window = dialog.getWindow();
        // The keyboard preference, and with it softKeyboardShown, is applied only when the dialog
        // has a window. Otherwise softKeyboardShown stays false and onDismiss skips hiding the
        // keyboard.
        if (window != null) {
            // Ustaw domyślny tryb klawiatury ekranowej
            softKeyboardShown = EnumCodeMappers.getBooleanPreference((TAppInvent) InventApp.app, "AppStart/ShowKeyboard", true);
            // With the preference off, focusing the code field does not open the keyboard.
            codeEditText.setShowSoftInputOnFocus(softKeyboardShown);
            if (softKeyboardShown) {
                // Pokażemy klawiaturę natychmiast
                window
                        .setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);
            } else {
                // Klawiatura pozostanie schowana dopóki użytkownik jej nie włączy
                window
                        .setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
            }
        }

        //Obsługa przycisku zamykania
        ibCancel.setOnClickListener(new ScanClickListener(dialog, 0));

        // Obsługuj skaner
        TAppInvent app = (TAppInvent)InventApp.app;
        // The case labels are ordinals from StringUtil.ordinal of the selected profile's type. Any
        // value not listed leaves scanTask null and sets up no scanner.
        int profileType = app.selectedProfile.type;
        switch (StringUtil.ordinal(profileType)) {
            // Case 7 is the only path that also listens to key events in the code field.
            case 7:
                // Skaner oraz obsługa klawiszy w polu kodu
                scanTask = ScannerFactory.create(requireContext(), profileType);
                if ( scanTask != null) {
                    scanTask.setOnScanListener(new ScanResultCallback(this));
                }
                codeEditText.setOnKeyListener(new ScanKeyListener(this, 0));

                break;
            case 4:
            case 1:
            case 2:
            case 6:
            case 5:
            case 3:
                scanTask = ScannerFactory.create(requireContext(), profileType);

                if ( scanTask != null) {
                    //Określ akcję podczas skanowania
                    scanTask.setOnScanListener(new ScanResultCallback(this));
                }
                break;
            // Case 0 uses the camera. With permission granted, the controller is created if needed
            // and the preview is shown, while binding is left to the layout-change listener.
            // Without permission, the answer arrives in onRequestPermissionsResult under code
            // 1001.
            case 0:

                // scanTask nie będzie używane, bo mamy CameraX
                if (ContextCompat.checkSelfPermission(requireContext(), Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED) {

                    BarcodeScannerController scanner = BarcodeScannerController.instance;
                    if (scanner == null) {
                        // Zainicjuj kontroler skanera kontekstem aplikacji
                        BarcodeScannerController.init(InventApp.app.getApplicationContext());
                        scanner = BarcodeScannerController.instance;
                    }

                    if (scanner != null) {
                        previewView.setVisibility(View.VISIBLE);

                        previewView.addOnLayoutChangeListener(new LayoutChangeListener(0, this));
                    }
                } else {
                    // Jeśli brak uprawnień, poproś o nie
                    requestPermissions(
                            new String[]{ Manifest.permission.CAMERA },
                            1001
                    );
                }
                break;
        }

        return dialog;
    }

    /**
     * Wpisuje kod do pola, przekazuje go do obsługi w osobnym wątku i zamyka dialog
     */
    public void submitManualCode(String code) {
        // Calls made after the fragment has been removed are ignored.
        if (isAdded()) {
            codeEditText.setText(code);

            if (code != null && !code.isEmpty()) {
                // PriorityThread runs the task off the calling thread. The task receives the
                // parent listener, the code and scanTask.
                new PriorityThread(new QuickAccessTask(resultListener, code, scanTask, 0)).start();
            } else {
                dismiss();
            }

            // Skaner nie zostanie zatrzymany w onDestroyView
            scanEnabled = false;

            // Zamknij dialog
            dismiss();
        }
    }

}
