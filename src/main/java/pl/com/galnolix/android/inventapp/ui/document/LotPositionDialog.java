/*
 * Lets the user enter a lot number, an expiry date, a sales price and up to four described
 * attributes for one document line, and reports the result as a DialogEvent posted to a view
 * model. createSource supplies the lot control profile: either the one passed in, or one loaded
 * from the product's lot control. createView builds the form from a profile and hides every
 * section the profile marks with 0. prefetch then sets focus and the keyboard. validateAndSave
 * checks the sections marked 2, writes the entries back into positionData and posts code 1.
 * Cancelling posts code 2 with no payload.
 */
package pl.com.galnolix.android.inventapp.ui.document;

import io.reactivex.rxjava3.schedulers.Schedulers;

import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.os.Bundle;
import android.text.InputFilter;
import android.text.InputType;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;

import com.google.android.material.button.MaterialButton;

import pl.com.galnolix.android.inventapp.R;
import pl.com.galnolix.android.inventapp.main.TAppInvent;
import pl.com.galnolix.android.inventapp.ui.dialog.PrefetchDialogFragment;

import io.reactivex.rxjava3.core.Observable;
import unnamed.DateConverter;
import unnamed.PatternInputFilter;
import unnamed.EnumCodeMappers;
import unnamed.DocumentContext;
import unnamed.LotPositionClickListener;
import unnamed.SingleValueObservable;
import unnamed.InventApp;
import unnamed.LotPositionEditorActionListener;
import unnamed.ProtoHelpers;
import unnamed.ThrottledClickListener;
import unnamed.DialogEvent;
import unnamed.LotControlProfile;
import unnamed.CalendarDate;
import unnamed.ListViewModel;
import unnamed.ViewStateHolder;
import unnamed.MoneyConstants;

/**
 * Dialog wprowadzania/edycji serii/partii dla danej pozycji.
 */
public class LotPositionDialog extends PrefetchDialogFragment<LotControlProfile> {

    /** Dane pozycji przekazane w czasie tworzenia dialogu. */
    public DocumentContext positionData;
    /** Dane kartoteki przekazane w czasie tworzenia dialogu. */
    public LotControlProfile lot;
    /**
     * documentId and lineId are copied into every DialogEvent that sendAction posts, together with
     * the fragment tag and dialogInstanceUuid.
     */
    public int documentId;
    public int lineId;
    /**
     * onPause closes this picker if it is still showing.
     */
    public DatePickerDialog datePicker;
    /** Identyfikator UUID instancji dialogu */
    public String dialogInstanceUuid;
    /**
     * The input fields, the date label and the section layouts are bound in createView, and
     * prefetch and validateAndSave read their visibility and text, so both must run only after
     * createView has returned a view.
     */
    public EditText lotField;
    public EditText salesPriceField;
    public EditText attributeField1;
    public EditText attributeField2;
    public EditText attributeField3;
    public EditText attributeField4;
    public AppCompatTextView dateText;
    public LinearLayout lotAttributesLayout;
    public RelativeLayout lotDetailsLayout;
    public LinearLayout salesPriceLayout;
    /**
     * Starts as positionData.expiryDate in createView; validateAndSave checks this value and
     * copies it back, not the text of dateText.
     */
    public CalendarDate expiryDate = null;
    /**
     * prefetch sets this from the "AppStart/ShowKeyboard" preference and onDismiss reads it to
     * decide whether to hide the soft keyboard; it stays false if prefetch found no dialog window.
     */
    public boolean showKeyboard;

    /**
     * Assigned in onAttach; sendAction posts every event here, so it must be set before any action
     * is sent.
     */
    public ListViewModel viewModel2;

    /**
     * The framework recreates fragments through this constructor, and positionData and lot are
     * then null; PrefetchDialogFragment.onCreate then closes the dialog.
     */
    public LotPositionDialog() {
        super();
    }

    /**
     * positionData is edited in place by validateAndSave and must be non-null, since createView
     * reads it directly; lot may be null, in which case createSource loads the profile.
     */
    public LotPositionDialog(DocumentContext positionData, LotControlProfile lot, int documentId, int lineId) {
        super();
        this.positionData = positionData;
        this.lot = lot;
        this.documentId = documentId;
        this.lineId = lineId;
    }

    @Override
    public final View createView(LotControlProfile data) {
        // When the profile offers no lot entry at all, the line goes back unchanged with code 1
        // and the dialog closes without building a view; otherwise the received profile replaces
        // lot for every later step.
        if (!data.hasLotEntryOptions()) {
            sendAction(1, positionData);
            dismiss();
            return null;
        } else {
            lot = data;
        }

        //utworzenie widoków i hierarchii komponentów wraz z komponentami prostymi
        @Nullable final View v = requireActivity().getLayoutInflater().inflate(R.layout.dialog_lot, null, false);

        lotField = v.findViewById(R.id.lot_number);
        lotAttributesLayout = v.findViewById(R.id.lot_attributes_layout);
        dateText = v.findViewById(R.id.exdate_text);
        lotDetailsLayout = v.findViewById(R.id.lot_details_layout);
        salesPriceField = v.findViewById(R.id.sales_price);
        salesPriceLayout = v.findViewById(R.id.sales_price_layout);
        attributeField1 = v.findViewById(R.id.attribute1);
        attributeField2 = v.findViewById(R.id.attribute2);
        attributeField3 = v.findViewById(R.id.attribute3);
        attributeField4 = v.findViewById(R.id.attribute4);
        @Nullable MaterialButton button_NO = v.findViewById(R.id.button_negative);
        @Nullable MaterialButton button_YES = v.findViewById(R.id.button_positive);

        // obsługa argumentów z fragmentu podczas inicjalizacji
        @Nullable String uuid = getArguments() != null ? getArguments().getString("dialogInstanceUUID") : null;
        // The value is null when the fragment has no arguments or no "dialogInstanceUUID" entry;
        // it is attached to every event sendAction posts.
        dialogInstanceUuid = uuid;
        // The fields are pre-filled from positionData, so reopening a line shows its current
        // values; a null lot number, date or price leaves that field as the layout defines it.
        expiryDate = positionData.expiryDate;
        if (positionData.lotNumber != null)
            lotField.setText(positionData.lotNumber);
        if (positionData.expiryDate != null)
            dateText.setText(positionData.expiryDate.format("yyyy.MM.dd"));
        if (positionData.salesPrice != null)
            salesPriceField.setText(positionData.salesPrice.format("0.00"));
        attributeField1.setText(positionData.attribute1);
        attributeField2.setText(positionData.attribute2);
        attributeField3.setText(positionData.attribute3);
        attributeField4.setText(positionData.attribute4);

        // Off unnecessary fields
        if (lot != null) {
            // An attribute row is shown only when the profile gives it a non-empty description,
            // which becomes its label; validateAndSave applies the same test, so a hidden row is
            // never required.
            if (lot.description1 != null && !lot.description1.isEmpty()) {
                ((TextView) v.findViewById(R.id.attribute_label1)).setText(lot.description1);
            } else {
                attributeField1.setVisibility(View.GONE);
                v.findViewById(R.id.attribute_label1).setVisibility(View.GONE);
            }
            if (lot.description2 != null && !lot.description2.isEmpty()) {
                ((TextView) v.findViewById(R.id.attribute_label2)).setText(lot.description2);
            } else {
                attributeField2.setVisibility(View.GONE);
                v.findViewById(R.id.attribute_label2).setVisibility(View.GONE);
            }
            if (lot.description3 != null && !lot.description3.isEmpty()) {
                ((TextView) v.findViewById(R.id.attribute_label3)).setText(lot.description3);
            } else {
                attributeField3.setVisibility(View.GONE);
                v.findViewById(R.id.attribute_label3).setVisibility(View.GONE);
            }
            if (lot.description4 != null && !lot.description4.isEmpty()) {
                ((TextView) v.findViewById(R.id.attribute_label4)).setText(lot.description4);
            } else {
                attributeField4.setVisibility(View.GONE);
                v.findViewById(R.id.attribute_label4).setVisibility(View.GONE);
            }
            // Entry mode 0 hides a section and mode 2 makes it required in validateAndSave; any
            // other value leaves the section shown but optional.
            if (lot.enterLotNumber == 0)
                lotAttributesLayout.setVisibility(View.GONE);
            if (lot.enterExpirationDate == 0)
                lotDetailsLayout.setVisibility(View.GONE);
            if (lot.enterSalesPrice == 0)
                salesPriceLayout.setVisibility(View.GONE);

            // With descriptions switched off, all four rows are hidden even when their labels have
            // text.
            if (lot.enterLotDescriptions == 0) {
                attributeField1.setVisibility(View.GONE);
                attributeField2.setVisibility(View.GONE);
                attributeField3.setVisibility(View.GONE);
                attributeField4.setVisibility(View.GONE);
                v.findViewById(R.id.attribute_label1).setVisibility(View.GONE);
                v.findViewById(R.id.attribute_label2).setVisibility(View.GONE);
                v.findViewById(R.id.attribute_label3).setVisibility(View.GONE);
                v.findViewById(R.id.attribute_label4).setVisibility(View.GONE);
            }
        }

        // obsługa zdarzeń pochodzących z interfejsu
        lotField.setOnEditorActionListener(new LotPositionEditorActionListener(this, 0));
        salesPriceField.setOnEditorActionListener(new LotPositionEditorActionListener(this, 1));
        attributeField1.setOnEditorActionListener(new LotPositionEditorActionListener(this, 2));
        attributeField2.setOnEditorActionListener(new LotPositionEditorActionListener(this, 3));
        attributeField3.setOnEditorActionListener(new LotPositionEditorActionListener(this, 4));
        attributeField4.setOnEditorActionListener(new LotPositionEditorActionListener(this, 5));
        // The sales price takes up to 99 integer and 2 decimal digits.
        salesPriceField.setFilters(new InputFilter[]{new PatternInputFilter(99, 2)});
        salesPriceField.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL);
        // Taps on the date section go through a throttled listener that is given this dialog; the
        // negative and positive buttons get indices 0 and 1, and prefetch gives index 2 to the
        // pin.
        lotDetailsLayout.setOnClickListener(new ThrottledClickListener(7, this));
        button_NO.setOnClickListener(new LotPositionClickListener(this, 0));
        button_YES.setOnClickListener(new LotPositionClickListener(this, 1));

        return v;
    }

    @Override
    public final Observable createSource() {
        Observable dataSource;

        // lot is non-null when it was passed to the constructor or already replaced in createView,
        // and it is then emitted as one value with no loading; otherwise the profile is built from
        // positionData.product.lotControl on RxJava's single shared background thread, so product
        // must be set.
        if (lot != null)
            dataSource = new SingleValueObservable(lot);
        else
            dataSource = TAppInvent.createIdFlow(positionData.product.lotControl)
                    .subscribeOn(Schedulers.single());
        return dataSource;
    }

    @Override
    public final void prefetch() {
        // Focus goes to the first visible input in form order. The lot field is tested through its
        // section layout, because enterLotNumber 0 hides the layout and not the field itself.
        if (lotAttributesLayout.getVisibility() == View.VISIBLE)
            lotField.requestFocus();
        else if (salesPriceLayout.getVisibility() == View.VISIBLE)
            salesPriceField.requestFocus();
        else if (attributeField1.getVisibility() == View.VISIBLE)
            attributeField1.requestFocus();
        else if (attributeField2.getVisibility() == View.VISIBLE)
            attributeField2.requestFocus();
        else if (attributeField3.getVisibility() == View.VISIBLE)
            attributeField3.requestFocus();
        else if (attributeField4.getVisibility() == View.VISIBLE)
            attributeField4.requestFocus();

        @Nullable Dialog dialog = getDialog();
        // The pin button is made visible and wired only here, after the form exists; index 2 marks
        // it for the shared click listener class.
        @Nullable ImageButton pin = dialog.findViewById(R.id.button_pin);
        pin.setVisibility(View.VISIBLE);
        pin.setOnClickListener(new LotPositionClickListener(this, 2));

        if (dialog.getWindow() != null) {
            // The assignment stores the preference (default true) in showKeyboard for onDismiss.
            // When it is on, the keyboard is forced visible and the pin's click is fired in code,
            // running the same listener a tap would.
            if (showKeyboard = EnumCodeMappers.getBooleanPreference((TAppInvent) InventApp.app, "AppStart/ShowKeyboard", true)) {
                dialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
                pin.callOnClick();
            } else {
                dialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
            }
        }

        // Both the fragment and its Dialog are made cancelable, so that cancelling the dialog
        // reaches onCancel and posts code 2.
        setCancelable(true);
        if (getDialog() != null)
            getDialog().setCancelable(true);
    }

    @Override
    public final void onContentReady() {
        // Posts the line unchanged with code 1 and closes the dialog, the same outcome as
        // createView's path for a profile without entry options.
        sendAction(1, positionData);
        dismiss();
    }

    /**
     * Packs the payload with this dialog's document id, line id, tag and instance UUID into one
     * DialogEvent and posts it to viewModel2. The codes used in this class are 1 with positionData
     * and 2 with null on cancel.
     */
    public final void sendAction(int actionCode, DocumentContext payload) {
        viewModel2.postEvent(new DialogEvent(documentId, payload, actionCode, lineId, this.getTag(), dialogInstanceUuid));
    }

    /**
     * Sprawdza wymagane pola i przekazuje uzupełnione dane pozycji.
     */
    public final void validateAndSave() {

        // Every check runs even after a failure, so all bad fields show errors at once, while
        // focusView keeps only the first, in the order lot, date, price, attributes. Example: an
        // empty lot number and an empty required price give two errors, focus lands on the lot
        // field and nothing is saved. lot must be non-null here.
        boolean valid = true;
        View focusView = null;

        if (lot.enterLotNumber == 2) {
            if (lotField.getText() == null || lotField.getText().toString().isEmpty()) {
                lotField.setError(getString(R.string.error_field_required));
                focusView = lotField;
                valid = false;
            } else {
                lotField.setError(null);
            }
        }
        if (lot.enterExpirationDate == 2) {
            try {
                // requireValidDate signals a bad date by throwing, so any Throwable marks the date
                // as wrong.
                DateConverter.requireValidDate(expiryDate);
                dateText.setError(null);
            } catch (Throwable throwable) {
                dateText.setError(getString(R.string.error_wrong_date));
                focusView = focusView != null ? focusView : dateText;
                valid = false;
            }
        }
        if (lot.enterSalesPrice == 2) {
            try {
                // An empty price and a text that MoneyConstants.parse rejects both show the same
                // "required" error.
                if (salesPriceField.getText() != null && !salesPriceField.getText().toString().isEmpty()) {
                    MoneyConstants.parse(salesPriceField.getText().toString());
                    salesPriceField.setError(null);
                } else {
                    salesPriceField.setError(getString(R.string.error_field_required));
                    focusView = focusView != null ? focusView : salesPriceField;
                    valid = false;
                }
            } catch (Throwable throwable) {
                salesPriceField.setError(getString(R.string.error_field_required));
                focusView = focusView != null ? focusView : salesPriceField;
                valid = false;
            }
        }
        // Only rows with a description, the ones createView leaves visible, are checked.
        if (lot.enterLotDescriptions == 2) {
            if (lot.description1 != null && !lot.description1.isEmpty()) {
                if (attributeField1.getText() == null || attributeField1.getText().toString().isEmpty()) {
                    attributeField1.setError(getString(R.string.error_field_required));
                    focusView = focusView != null ? focusView : attributeField1;
                    valid = false;
                } else {
                    attributeField1.setError(null);
                }
            }
            if (lot.description2 != null && !lot.description2.isEmpty()) {
                if (attributeField2.getText() == null || attributeField2.getText().toString().isEmpty()) {
                    attributeField2.setError(getString(R.string.error_field_required));
                    focusView = focusView != null ? focusView : attributeField2;
                    valid = false;
                } else {
                    attributeField2.setError(null);
                }
            }
            if (lot.description3 != null && !lot.description3.isEmpty()) {
                if (attributeField3.getText() == null || attributeField3.getText().toString().isEmpty()) {
                    attributeField3.setError(getString(R.string.error_field_required));
                    focusView = focusView != null ? focusView : attributeField3;
                    valid = false;
                } else {
                    attributeField3.setError(null);
                }
            }
            if (lot.description4 != null && !lot.description4.isEmpty()) {
                if (attributeField4.getText() == null || attributeField4.getText().toString().isEmpty()) {
                    attributeField4.setError(getString(R.string.error_field_required));
                    focusView = focusView != null ? focusView : attributeField4;
                    valid = false;
                } else {
                    attributeField4.setError(null);
                }
            }
        }

        if (focusView != null)
            focusView.requestFocus();

        // Success does not close the dialog; the values are written into positionData in place and
        // posted with code 1.
        if (valid) {
            try {
                // Each write has its own try, so a failure keeps that field's old value while the
                // other fields and the event still go through. For example, an optional price that
                // parse rejects leaves positionData.salesPrice as it was.
                positionData.lotNumber = lotField.getText().toString();
            } catch (Throwable throwable) {
            }
            try {
                positionData.expiryDate = DateConverter.requireValidDate(expiryDate);
            } catch (Throwable throwable) {
            }
            try {
                positionData.salesPrice = MoneyConstants.parse(salesPriceField.getText().toString());
            } catch (Throwable throwable) {
            }
            // Empty attribute fields do not overwrite, so clearing an attribute keeps its previous
            // value in positionData.
            if (attributeField1.getText() != null && !attributeField1.getText().toString().isEmpty())
                positionData.attribute1 = attributeField1.getText().toString();
            if (attributeField2.getText() != null && !attributeField2.getText().toString().isEmpty())
                positionData.attribute2 = attributeField2.getText().toString();
            if (attributeField3.getText() != null && !attributeField3.getText().toString().isEmpty())
                positionData.attribute3 = attributeField3.getText().toString();
            if (attributeField4.getText() != null && !attributeField4.getText().toString().isEmpty())
                positionData.attribute4 = attributeField4.getText().toString();
            sendAction(1, positionData);
        }
    }

    @Override
    public final void onAttach(@NonNull Context context) {
        super.onAttach(context);

        // viewModel2 is obtained through the host activity and stays null if no activity is
        // attached.
        if (getActivity() !=  null) {
            ViewStateHolder vm = new ViewStateHolder(requireActivity());
            viewModel2 = vm.obtainViewModel(ListViewModel.class);
        }
    }

    @Override
    public final void onCancel(@NonNull DialogInterface dialog) {
        // Cancelling reports code 2 with no payload and leaves positionData untouched.
        sendAction(2, null);
    }

    @Override
    public final View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // These window changes come before super builds the content, because Window.requestFeature
        // must be called before any content is added.
        if (getDialog() != null && getDialog().getWindow() != null) {
            ProtoHelpers.setWindowBackgroundColor(Color.TRANSPARENT, getDialog().getWindow());
            getDialog().getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        }
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    public final void onDismiss(@NonNull DialogInterface dialog) {
        // The soft keyboard is hidden only when prefetch opened it. The activity window is
        // then told to keep it hidden.
        if (showKeyboard && getDialog()!= null && getDialog().getOwnerActivity() != null) {
            InputMethodManager imm = (InputMethodManager) getDialog().getOwnerActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(getDialog().getOwnerActivity().getWindow().getDecorView().getWindowToken(), 0);
        }
        requireActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        super.onDismiss(dialog);
    }

    @Override
    public final void onPause() {
        super.onPause();
        // On pause both the date picker and the dialog are closed rather than kept open.
        // Dismissing does not run onCancel, so no code 2 event is posted on this path.
        if (datePicker != null && datePicker.isShowing()){
            datePicker.dismiss();
        }
        if (getDialog() != null && getDialog().isShowing()){
            getDialog().dismiss();
        }
    }

    @Override
    public final void onResume() {
        super.onResume();
        // requireDialog throws if the fragment has no dialog.
        @Nullable Window window = requireDialog().getWindow();
        if (window != null) {
            // Clearing these two flags lets the dialog window take focus and work with the input
            // method; the soft input mode then opens the keyboard and resizes the window to fit
            // above it.
            window.clearFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE | WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
            window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE | WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        }
    }

}
