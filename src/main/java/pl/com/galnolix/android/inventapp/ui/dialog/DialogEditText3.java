package pl.com.galnolix.android.inventapp.ui.dialog;

import androidx.appcompat.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.os.Bundle;
import android.text.InputFilter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageButton;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;

import com.google.android.material.button.MaterialButton;
import com.google.android.material.textfield.TextInputEditText;

import java.util.Objects;

import java.io.Serializable;

import pl.com.galnolix.android.inventapp.R;
import pl.com.galnolix.android.inventapp.main.TAppInvent;

import unnamed.EditorActionListener;
import unnamed.EditTextClickListener;
import unnamed.EditTextShowListener;
import unnamed.InventApp;
import unnamed.ProtoHelpers;
import unnamed.DialogEvent;
import unnamed.ListViewModel;
import unnamed.ViewStateHolder;
import unnamed.EnumCodeMappers;
import unnamed.ScanClickListener;

/**
 * A class for displaying a text input dialog fragment.
 *
 * This class extends the Scannable class and provides additional functionality for
 * displaying and handling a text input dialog that can also be filled by scanning.
 */
public class DialogEditText3 extends Scannable {

    public int titleResId;
    public int textResId;
    public int textHintResId;
    public boolean isExtendedDialog;
    /**
     * Boxed so it can stay null. It is only assigned when the arguments mark an extended dialog,
     * and it is only unboxed inside the extended branch of onCreateDialog.
     */
    public Integer inputType;
    public int saveTextResId;
    public int cancelTextResId;
    public boolean showKeyboard;
    /**
     * Zero or less means no length filter. -1 is also the default when the argument is absent.
     */
    public int maxEditTextLength=-1;

    public int eventType;
    public int eventSource;
    public Serializable additionalData;

    public ListViewModel viewModel;

    public MaterialButton saveButton;
    public MaterialButton cancelButton;

    public TextInputEditText editText;

    /**
     * Stays null unless the arguments carry a "dialogInstanceUUID" string. It is passed unchanged
     * with every posted event.
     */
    public String dialogInstanceUuid=null;

    /**
     * Creates a new instance of the extended text input dialog fragment.
     *
     * @param titleResId           The resource identifier of the dialog title.
     * @param textHintResId        The resource identifier of the hint text for the input field.
     * @param inputType            The input type of the input field.
     * @param maxEditTextLength    The maximum length of the text in the input field.
     * @param eventType            The type of the event that will be reported to the
     *                             owner activity.
     * @param eventSource          The source of the event that will be reported to the
     *                             owner activity.
     * @param additionalData       The additional data that will be reported to the
     *                             result recipient.
     */
    public static DialogEditText3 newInstance(
                int titleResId,
                int textHintResId,
                int inputType,
                int maxEditTextLength,
                int eventType,
                int eventSource,
                Serializable additionalData){
        // Every instance built here is extended, with an empty initial text and the standard save
        // and cancel labels. So onCreate always reads the button labels and the input type for it.
        DialogEditText3 dialog = new DialogEditText3();
        Bundle args = new Bundle();
        args.putInt("titleText", titleResId);
        args.putInt("text", R.string.empty_string);
        args.putInt("textHint", textHintResId);
        args.putInt("saveText", R.string.action_save);
        args.putInt("cancelText", R.string.cancel);
        args.putInt("inputType", inputType);
        args.putBoolean("isExtendedDialog", true);
        args.putInt("maxEditTextLength", maxEditTextLength);
        // Event type and source travel as names and are parsed back to codes in onCreate, so each
        // name mapper must stay in step with its parser.
        args.putString("eventType",EnumCodeMappers.getDialogEventTypeName(eventType));
        args.putString("eventSource",EnumCodeMappers.getDocumentSourceName(eventSource));
        args.putSerializable("additionalData", additionalData);
        dialog.setArguments(args);
        return dialog;
    }

    /**
     * Handles the scanned barcode.
     * This method is called when a barcode has been scanned.
     * It sets the scanned text in the EditText and optionally reports the result.
     *
     * @param barcodeText    The scanned barcode text.
     * @param triggerAction If true, reports the result after setting the text.
     */
    @Override
    public void handleScan(String barcodeText, boolean triggerAction){

        // The text is set before being read back, so a reported result holds what the field now
        // contains, including any cut made by the length filter.
        editText.setText(barcodeText);

        if(triggerAction) {
            // Result code 1 marks an accepted value. The cancel path uses 2 with a null text.
            notifyResult(1,
                    Objects.requireNonNull(editText.getText()).toString());
        }
    }

    /**
     * Notifies the result of the dialog action and provides the result data.
     * It posts the dialog result and the input text to the view model.
     *
     * @param which The dialog result code (1 for an accepted scan, 2 when the dialog is canceled).
     * @param text  The input text.
     */
    public void notifyResult(int which,
                      String text){
        // Besides the text and result code, the tag and instance UUID are the only fields here
        // that differ between two dialogs created with the same event type and source.
        viewModel.postEvent(
                new DialogEvent(
                        eventType,
                        text,
                        additionalData,
                        which,
                        eventSource,
                        getTag(),
                        dialogInstanceUuid
                )
        );
    }

    /**
     * Called when the fragment is attached to its host activity or parent fragment.
     * It obtains the view model of the host activity.
     *
     * @param context The context of the activity or parent fragment to which the fragment is attached.
     */
    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        // Without a host activity the view model is left null.
        if(getActivity()!=null){
            ViewStateHolder pvmh = new ViewStateHolder(requireActivity());
            viewModel = pvmh.obtainViewModel(ListViewModel.class);
        }
    }

    /**
     * Called when the dialog is canceled.
     * It notifies the result recipient.
     *
     * @param dialog The dialog that was canceled.
     */
    @Override
    public void onCancel(@NonNull DialogInterface dialog) {
        // Cancelling posts result code 2 with a null text.
        notifyResult(2,null);
    }

    /**
     * Called when the fragment is being created.
     * It retrieves the arguments of the dialog.
     *
     * @param savedInstanceState The saved instance state of the fragment, if available.
     */
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Bundle arguments = getArguments();
        if (arguments != null) {
            // A missing string argument leaves the field null. The int reads below fall back to 0.
            dialogInstanceUuid = arguments.getString("dialogInstanceUUID");

            titleResId = arguments.getInt("titleText");
            textResId = arguments.getInt("text");
            textHintResId = arguments.getInt("textHint");
            isExtendedDialog = arguments.getBoolean("isExtendedDialog",false);
            // Button labels and input type are only read for extended dialogs. Otherwise they keep
            // 0 and null.
            if(isExtendedDialog) {
                saveTextResId = arguments.getInt("saveText");
                cancelTextResId = arguments.getInt("cancelText");
                inputType = arguments.getInt("inputType");
            }
            maxEditTextLength = arguments.getInt("maxEditTextLength",-1);

            eventType = EnumCodeMappers.parseDialogEventType(arguments.
                    getString("eventType"));
            eventSource = EnumCodeMappers.parseDocumentSource(arguments.
                    getString("eventSource"));
            additionalData = arguments.getSerializable("additionalData");
        }
    }

    /**
     * Creates the view hierarchy for the dialog.
     * It applies a transparent background and removes the title of the dialog window.
     *
     * @param inflater           The LayoutInflater object used to inflate the view.
     * @param container          The parent ViewGroup that will contain the dialog's view.
     * @param savedInstanceState The saved instance state of the fragment, if available.
     * @return The root view of the dialog.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Window features must be requested before the dialog's content is installed, so this runs
        // here, ahead of the base class.
        if(getDialog()!=null&&getDialog().getWindow()!=null){
            ProtoHelpers.setWindowBackgroundColor(Color.TRANSPARENT, getDialog().getWindow());
            getDialog().getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        }
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    /**
     * Called when the dialog is dismissed.
     * If the keyboard was shown, it is hidden; the soft input of the activity is hidden.
     *
     * @param dialogInterface The dialog that was dismissed.
     */
    @Override
    public void onDismiss(@NonNull DialogInterface dialogInterface) {
        // The keyboard is only hidden when this dialog chose to show it. requireNonNull
        // throws if the dialog has no owner activity.
        if(showKeyboard) {
            if (getDialog() != null) {
                InputMethodManager imm =
                        (InputMethodManager) Objects.requireNonNull(getDialog().getOwnerActivity())
                                .getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(
                        requireActivity().getWindow().getDecorView().getWindowToken(), 0);
            }
        }
        // On every dismiss the activity's own soft input mode is forced to hidden, whether or not
        // this dialog showed the keyboard.
        requireActivity().getWindow().setSoftInputMode(
                WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        super.onDismiss(dialogInterface);
    }

    /**
     * Creates a custom dialog with an EditText field for entering text.
     *
     * @param savedInstanceState The saved instance state of the dialog.
     * @return The created dialog.
     */
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        View customView = requireActivity().getLayoutInflater().
                inflate(R.layout.dialog_edit_text, null);
        AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(requireActivity());

        AppCompatTextView title = customView.findViewById(R.id.title);
        saveButton = customView.findViewById(R.id.btnPositive);
        cancelButton = customView.findViewById(R.id.btnNegative);

        editText = customView.findViewById(R.id.editText);

        dialogBuilder.setCancelable(true);
        dialogBuilder.setView(customView);

        title.setText(getString(titleResId));
        editText.setText(getString(textResId));
        editText.setHint(getString(textHintResId));
        // Zero and negative lengths add no filter and leave the input unbounded.
        if(maxEditTextLength>0) {
            editText.setFilters(new InputFilter[]{new InputFilter.LengthFilter(maxEditTextLength)});
        }
        editText.setOnEditorActionListener(new EditorActionListener(4,
                this));
        saveButton.setOnClickListener(new EditTextClickListener(this, 0));
        cancelButton.setOnClickListener(new EditTextClickListener(this, 1));

        AlertDialog alertDialog = dialogBuilder.create();
        // The show listener is attached after create() because the dialog object only exists from
        // that point.
        alertDialog.setOnShowListener(new EditTextShowListener(this, 3));

        // A label or input type is only applied when its value is positive. Otherwise the layout's
        // default stays.
        if(isExtendedDialog){
            if(saveTextResId>0){
                saveButton.setText(getString(saveTextResId));
            }
            if(cancelTextResId>0){
                cancelButton.setText(getString(cancelTextResId));
            }
            if(inputType>0){
                editText.setInputType(inputType);
            }

            ImageButton micButton = customView.findViewById(R.id.img_btn_mic);
            micButton.setVisibility(View.VISIBLE);

            // showKeyboard is only assigned here. With no window it stays false, so onDismiss
            // skips hiding the keyboard.
            if(alertDialog.getWindow()!=null) {
                // The preference defaults to true, so the keyboard is shown unless that setting
                // was turned off.
                showKeyboard = EnumCodeMappers.getBooleanPreference(
                        (TAppInvent) InventApp.app, "AppStart/ShowKeyboard", true);
                editText.setShowSoftInputOnFocus(showKeyboard);
                if (showKeyboard) {
                    alertDialog.getWindow().setSoftInputMode(
                            WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);
                } else {
                    alertDialog.getWindow().setSoftInputMode(
                            WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
                }
            }

            micButton.setOnClickListener(new ScanClickListener(alertDialog
                    , 4));
        }
        return alertDialog;
    }

}
