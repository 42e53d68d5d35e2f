/*
 * Edits one printer's settings, kept in shared preferences under keys that start with the prefix
 * from the "key" argument. onBindDialogView loads the stored values into the fields, fills the
 * vendor and connection spinners, and sets up the format row, the width field and six
 * two-character address fields. Listeners are built with a reference to this fragment. Closing
 * works in steps: onCreateDialog resets dialogResult to negative, onClick records the button, and
 * onDismiss passes the result to onDialogClosed, which writes every value back in a single commit
 * only when it was positive. onItemEvent lets another component put a whole address into the six
 * fields.
 */
package pl.com.galnolix.android.inventapp.settings.preference;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.InputFilter;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.preference.PreferenceDialogFragmentCompat;

import com.google.android.material.button.MaterialButton;
import com.google.android.material.textview.MaterialTextView;

import java.util.Objects;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

import pl.com.galnolix.android.inventapp.R;
import pl.com.galnolix.android.inventapp.main.TAppInvent;

import unnamed.AddressTextWatcher;
import unnamed.ConnectionType;
import unnamed.DeviceModel;
import unnamed.DispatchRunnable3;
import unnamed.DocumentPrinterClickListener;
import unnamed.FocusAdvanceKeyListener;
import unnamed.InventApp;
import unnamed.ItemEventListener;
import unnamed.PatternInputFilter;
import unnamed.PriorityThread;
import unnamed.PrinterButtonListener;
import unnamed.PrinterSettingsCallback;
import unnamed.SimpleTextWatcher;
import unnamed.SpinnerSelectionListener;
import unnamed.StringUtil;
import unnamed.UiHelpers;
import unnamed.UpperCaseInputFilter;

/**
 * Implements ItemEventListener so that address events can reach onItemEvent.
 */
public class DocumentPrinterFragment extends PreferenceDialogFragmentCompat implements ItemEventListener {

    /**
     * Starts empty, so with no arguments the keys are "/PrinterType", "/PrintFormat" and so on.
     */
    public String keyPrefix = "";

    // widoki
    public LinearLayout formatContainer;
    public AppCompatTextView labelText;
    public ImageView arrowIcon;
    public EditText labelWidthInput;
    public Spinner connectionSpinner;
    public LinearLayout connectionContainer;
    /**
     * Each field holds one two-character part of the address; getBluetoothAddress joins the six
     * parts with colons.
     */
    public EditText addressPart1;
    public EditText addressPart2;
    public EditText addressPart3;
    public EditText addressPart4;
    public EditText addressPart5;
    public EditText addressPart6;

    // pomocnicze
    public int descriptionResId;

    // zmienne globalne drukarek
    public int printerType;
    /**
     * Set from "/PrintFormat" with a default of "57mm", and used to find the format spinner's
     * initial selection.
     */
    public String printFormat;
    /**
     * Parsed from the string stored under "/LabelWidth2"; the default "0" leaves the width field
     * empty.
     */
    public double labelWidth;
    /**
     * Read from preferences only when printerType is 2; for every other type it is fixed to
     * BLUETOOTH.
     */
    public ConnectionType connectionType;
    public String bluetoothAddress;

    public final HashMap<String, Object> extras = new HashMap<>();

    /**
     * Holds the DialogInterface button constant last passed to onClick, and onDismiss compares it
     * with BUTTON_POSITIVE.
     */
    public int dialogResult;

    /*
        Funkcja ustawia obsługę klawiszy dla jednego z 6 pól tekstowych adresu bluetooth,
        powiązaną z polem następnym i poprzednim
     */
    public static void linkEditTexts(EditText editText, EditText nextEditText, EditText prevEditText) {
        // onBindDialogView chains the six fields: the first gets no previous field and the last
        // gets no next field.
        editText.setOnKeyListener(new FocusAdvanceKeyListener(editText, nextEditText, prevEditText, 0));
    }

    /**
     * Returning true makes the preference dialog request the soft keyboard, which the width and
     * address fields need.
     */
    @Override
    public final boolean needInputMethod() {
        return true;
    }

    /**
     * Arguments are read first because keyPrefix forms every preference key. The stored values are
     * loaded before the spinners are built because their initial selections and the enabled state
     * of the address fields are computed from those values.
     */
    @Override
    public final void onBindDialogView(View view) {
        // bazowa konfiguracja
        super.onBindDialogView(view);

        // odczyt argumentów
        if (getArguments() != null) {
            keyPrefix = getArguments().getString("key");
            descriptionResId = getArguments().getInt("description");
        }

        // ustawienie opisu
        MaterialTextView description = view.findViewById(R.id.description);
        description.setText(getString(descriptionResId));

        // konfiguracja widoków
        Spinner printType = view.findViewById(R.id.spinnerPrintType);
        Spinner labelFormat = view.findViewById(R.id.spinnerLabelFormat);
        formatContainer = view.findViewById(R.id.separateSpinnerFormat);
        labelText = view.findViewById(R.id.labelText);
        arrowIcon = view.findViewById(R.id.arrowIcon);
        labelWidthInput = view.findViewById(R.id.editTextTemperature);
        connectionSpinner = view.findViewById(R.id.spinnerConnectType);
        connectionContainer = view.findViewById(R.id.separateSpinnerConnect);
        addressPart1 = view.findViewById(R.id.BluetoothAddressEdit1);
        addressPart2 = view.findViewById(R.id.BluetoothAddressEdit2);
        addressPart3 = view.findViewById(R.id.BluetoothAddressEdit3);
        addressPart4 = view.findViewById(R.id.BluetoothAddressEdit4);
        addressPart5 = view.findViewById(R.id.BluetoothAddressEdit5);
        addressPart6 = view.findViewById(R.id.BluetoothAddressEdit6);
        MaterialButton positiveButton = view.findViewById(R.id.BtnSettingsPositive);
        MaterialButton negativeButton = view.findViewById(R.id.BtnSettingsNegative);
        MaterialButton neutralButton = view.findViewById(R.id.BtnSettingsNeutral);

        // pobranie wartości ustawień
        SharedPreferences prefs = InventApp.getPrefs();

        // Default type is 4 when the license mode matches Pax and there is no internet connection,
        // otherwise 2. The stored int goes through findStateForVisibility here, and onDialogClosed
        // writes it back through StringUtil.toCode.
        int prefPrinterType = prefs.getInt(keyPrefix + "/PrinterType",
                ((TAppInvent) InventApp.app).getLicenseInfo().mode.matches(DeviceModel.Pax) && !((TAppInvent) InventApp.app).hasInternetConnection() ? 4 : 2);
        printerType = UiHelpers.findStateForVisibility(prefPrinterType);

        String prefPrintFormat = prefs.getString(keyPrefix + "/PrintFormat", "57mm");
        printFormat = prefPrintFormat;

        String prefLabelWidth = prefs.getString(keyPrefix + "/LabelWidth2", "0");
        labelWidth = Double.parseDouble(prefLabelWidth);

        // Example: with printerType 2 and nothing stored, connectionType is
        // ConnectionType.fromValue(1); with type 4 any stored value is ignored and BLUETOOTH is
        // used.
        if (printerType == 2) {
            int prefConnectType = prefs.getInt(keyPrefix + "/ConnectionType", 1);
            connectionType = ConnectionType.fromValue(prefConnectType);
        } else {
            connectionType = ConnectionType.BLUETOOTH;
        }

        // An empty default leaves all six address fields blank.
        bluetoothAddress = prefs.getString(keyPrefix + "/BluetoothAddress", "");

        // konfiguracja przycisków
        positiveButton.setOnClickListener(new DocumentPrinterClickListener(this, 0));
        negativeButton.setOnClickListener(new DocumentPrinterClickListener(this, 1));
        neutralButton.setOnClickListener(new PrinterButtonListener(this, 0));

        // utworzenie list elementów dla listy rozwijalnej
        List<String> options = new ArrayList<>(Arrays.asList(getResources().getStringArray(R.array.printerVendorTypesCode)));
        List<String> values = new ArrayList<>(Arrays.asList(getResources().getStringArray(R.array.printerVendorTypesText)));

        // ustalamy dostępność listy rozwijalnej firmy drukarki
        if (!((TAppInvent) InventApp.app).getLicenseInfo().mode.matches(DeviceModel.Pax) || ((TAppInvent) InventApp.app).hasInternetConnection()) {
            int paxOption = options.indexOf("PAX");
            if (paxOption >= 0) {
                options.remove(paxOption);
                values.remove(paxOption);
            }
        }

        // ustawiamy obsługę zdarzeń ogólnych listy rozwijalnej firmy drukarki
        ArrayAdapter<String> printTypeAdapter = new ArrayAdapter<>(requireContext(), android.R.layout.simple_spinner_item, values);
        printTypeAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        printType.setAdapter(printTypeAdapter);
        // The selection index is looked up in the code list, not the display texts, because the
        // adapter shows texts at the same positions.
        printType.setSelection(options.indexOf(UiHelpers.getVendorName(printerType)));
        // Receives the code list, so a selected position maps back to a code rather than a label.
        printType.setOnItemSelectedListener(new SpinnerSelectionListener(this, options, 0));

        // utworzenie list elementów dla listy rozwijalnej rodzaju połączenia
        options = new ArrayList<>(Arrays.asList(getResources().getStringArray(R.array.connectTypesCode)));
        values = new ArrayList<>(Arrays.asList(getResources().getStringArray(R.array.connectTypesText)));

        // ustawiamy obsługę zdarzeń ogólnych listy rozwijalnej firmy rodzaju połączenia
        ArrayAdapter<String> connectTypeAdapter = new ArrayAdapter<>(requireContext(), android.R.layout.simple_spinner_item, values);
        connectTypeAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        connectionSpinner.setAdapter(connectTypeAdapter);
        // Looks up the decimal form of connectionType.value among the connection codes, so a value
        // of 1 selects the entry whose code is "1".
        connectionSpinner.setSelection(options.indexOf(String.valueOf(connectionType.value)));
        connectionSpinner.setOnItemSelectedListener(new SpinnerSelectionListener(this, options, 1));

        // zmieniamy widoczność listy rozwijalnej dla rodzaju połączenia
        if (printerType != 2) {
            connectionContainer.setVisibility(View.GONE);
        }

        // utworzenie listy elementów dla listy rozwijalnej formatu etykiety
        String[] opts = getResources().getStringArray(R.array.labelFormat);
        List<String> formats = Arrays.asList(opts);

        // ustawiamy obsługę zdarzeń ogólnych listy rozwijalnej formatu etykiety
        labelFormat.setSelection(formats.indexOf(printFormat));
        labelFormat.setOnItemSelectedListener(new SpinnerSelectionListener(this, opts, 2));
        // The format row is clickable; setAddressEnabled turns it on or off together with the
        // address fields.
        formatContainer.setOnClickListener(new PrinterButtonListener(this, 1));

        // ustawiamy obsługę zdarzeń ogólnych pola z szerokością etykiet w mm (wraz z filtrami)
        if (labelWidth > 0) {
            labelWidthInput.setText(String.valueOf(labelWidth));
        }

        // setFilters replaces any filters the layout put on the field.
        labelWidthInput.setFilters(new InputFilter[] {
                new PatternInputFilter(6, 1)
        });

        SimpleTextWatcher widthWatcher = new SimpleTextWatcher();
        widthWatcher.enabled = false;
        labelWidthInput.addTextChangedListener(widthWatcher);

        // ustawiamy podpowiedź dla pola z szerokością
        double threshold = UiHelpers.getTemperatureThreshold(printerType);
        TextView temperature = labelWidthInput;
        if (threshold > 0)
            temperature.setHint(String.valueOf(threshold));
        else
            temperature.setHint("");


        /*  Konfiguracja pól adresu bluetooth - wpisujemy zapisany adres, ustawiamy obserwatory tekstu,
            obsługę klawiszy oraz filtry znaków "UpperCaseInputFilter" i długości (2 znaki)
         */
        if (bluetoothAddress != null && !bluetoothAddress.isEmpty()) {
            // If the stored address has fewer than six parts, the index error is caught after the
            // earlier fields are filled: "AA:BB:CC" fills three fields and leaves the other three
            // blank.
            String[] pieces = bluetoothAddress.split(":");
            try {
                addressPart1.setText(pieces[0]);
                addressPart2.setText(pieces[1]);
                addressPart3.setText(pieces[2]);
                addressPart4.setText(pieces[3]);
                addressPart5.setText(pieces[4]);
                addressPart6.setText(pieces[5]);
            } catch (Exception e) { }
        }

        // One watcher instance is shared by all six fields.
        AddressTextWatcher labelWipeListener = new AddressTextWatcher(0, this);

        addressPart1.addTextChangedListener(labelWipeListener);
        addressPart2.addTextChangedListener(labelWipeListener);
        addressPart3.addTextChangedListener(labelWipeListener);
        addressPart4.addTextChangedListener(labelWipeListener);
        addressPart5.addTextChangedListener(labelWipeListener);
        addressPart6.addTextChangedListener(labelWipeListener);

        // Links fields 1 through 6 in order, so each field knows its neighbours on both sides.
        DocumentPrinterFragment.linkEditTexts(addressPart1, addressPart2, null);
        DocumentPrinterFragment.linkEditTexts(addressPart2, addressPart3, addressPart1);
        DocumentPrinterFragment.linkEditTexts(addressPart3, addressPart4, addressPart2);
        DocumentPrinterFragment.linkEditTexts(addressPart4, addressPart5, addressPart3);
        DocumentPrinterFragment.linkEditTexts(addressPart5, addressPart6, addressPart4);
        DocumentPrinterFragment.linkEditTexts(addressPart6, null, addressPart5);

        // Filters are attached after the stored address is written, so they apply only to later
        // input and leave the loaded text unchanged. One UpperCaseInputFilter instance is shared,
        // and each field gets its own two-character LengthFilter.
        UpperCaseInputFilter acceptedChar = new UpperCaseInputFilter(0);
        addressPart1.setFilters(new InputFilter[]{acceptedChar, new InputFilter.LengthFilter(2)});
        addressPart2.setFilters(new InputFilter[]{acceptedChar, new InputFilter.LengthFilter(2)});
        addressPart3.setFilters(new InputFilter[]{acceptedChar, new InputFilter.LengthFilter(2)});
        addressPart4.setFilters(new InputFilter[]{acceptedChar, new InputFilter.LengthFilter(2)});
        addressPart5.setFilters(new InputFilter[]{acceptedChar, new InputFilter.LengthFilter(2)});
        addressPart6.setFilters(new InputFilter[]{acceptedChar, new InputFilter.LengthFilter(2)});

        // blokujemy lub odblokowujemy pola, w zależności od typu drukarki
        setAddressEnabled((printerType != 3 && printerType != 5));

        // na koniec uruchamiamy osobny wątek
        new PriorityThread(new DispatchRunnable3(4, this)).start();
    }

    /**
     * Called from onDismiss with the recorded button. Nothing is written unless the result is
     * positive.
     */
    @Override
    public final void onDialogClosed(boolean positiveResult) {
        // obsługa zamknięcia menu ogólnego
        if (positiveResult) {
            /*
                W przypadku wciśnięcia przycisku "OK" zapisujemy w ustawieniach wybrane opcje list rozwijanych,
                szerokość etykiet, a także aktualny tekst w polach adresu
             */
            double labWidth = 0;

            // szerokość etykiet
            String labWidepa = labelWidthInput.getText().toString();
            // An empty field is saved as 0.0, which reads back as no width. A decimal comma is
            // accepted, and other non-numeric text is saved as 0.0.
            if (!labWidepa.isEmpty()) {
                labWidth = PrinterSettingsCallback.parseSize(labWidepa);
            }

            // All keys go through one editor and a synchronous commit. "/Enable" stores the
            // validity of the joined address: "AA:BB:CC:DD:EE:FF" gives true, while one empty
            // field gives false unless the type is 3 or 5. connectionType is saved for every type,
            // as BLUETOOTH when the type is not 2.
            UiHelpers.preferencesEditor(((TAppInvent) InventApp.app)).
            putInt(keyPrefix + "/PrinterType", StringUtil.toCode(printerType)).putString
                    (keyPrefix + "/PrintFormat", printFormat).putString
                    (keyPrefix + "/LabelWidth2", Double.toString(labWidth)).putString
                    (keyPrefix + "/BluetoothAddress", getBluetoothAddress()).putInt
                    (keyPrefix + "/ConnectionType", connectionType.value).putBoolean(
                    keyPrefix + "/Enable", isValidAddress(getBluetoothAddress())) .commit();
        }
    }

    /*
        Funkcja pobierająca aktualny adres (tekst w editTextach, który zawsze ma zachować format adresu MAC).
        W dalszym kroku funkcja zwraca tekst pobrany z 6 edittextów.
     */
   public final String getBluetoothAddress() {
        // Empty fields give empty parts, so the result always has five colons; with the fourth
        // field empty it is "AA:BB:CC::EE:FF".
        String piece1 = String.valueOf(Objects.requireNonNull(addressPart1.getText()));
        String piece2 = String.valueOf(Objects.requireNonNull(addressPart2.getText()));
        String piece3 = String.valueOf(Objects.requireNonNull(addressPart3.getText()));
        String piece4 = String.valueOf(Objects.requireNonNull(addressPart4.getText()));
        String piece5 = String.valueOf(Objects.requireNonNull(addressPart5.getText()));
        String piece6 = String.valueOf(Objects.requireNonNull(addressPart6.getText()));

        return piece1 + ":" + piece2 + ":" + piece3 + ":" + piece4 + ":" + piece5 + ":" + piece6;
   }

    /*
        Funkcja sprawdzająca poprawność adresu MAC przekazanego jako tekst.
        Dla typów drukarki 3 i 5 adres nie jest sprawdzany (zwracamy true).
        W pozostałych przypadkach adres musi składać się z 6 części po 2 znaki,
        inaczej jest błędny (zwracamy false).
     */
    public final boolean isValidAddress(String addressMAC) {
        // Types 3 and 5 accept any string, including one with no colon at all.
        if (printerType == 3 || printerType == 5) {
            return true;
        } else {
            // split drops trailing empty strings, so "AA:BB:CC:DD:EE:" gives five parts and fails;
            // six parts pass only if every one has exactly two characters.
            String[] addressSplit = addressMAC.split(":");
            if (addressSplit.length == 6) {
                for (String s : addressSplit) {
                    if (s.length() != 2) {
                        return false;
                    }
                }

                return true;
            } else {
                return false;
            }
        }
    }

    /*
        Funkcja pobierająca argument typu boolean, w zależności od wartości argumentu zmieniamy zachowanie kilku
        istotnych pól.
        Jeśli przekazany argument to false, pola odpowiedzialne za wpisywanie adresu stają się blokowane,
        a także zmieniamy kolor napisu odpowiedzialnego za format drukowania etykiet.
        W przeciwnym wypadku (kiedy argument jest równy true) ustawiamy z powrotem kolory i odblokowujemy pola.
     */
    public final void setAddressEnabled(boolean enable) {
        addressPart1.setEnabled(enable);
        addressPart2.setEnabled(enable);
        addressPart3.setEnabled(enable);
        addressPart4.setEnabled(enable);
        addressPart5.setEnabled(enable);
        addressPart6.setEnabled(enable);
        formatContainer.setEnabled(enable);

        // The label and arrow colours follow the enabled state so the format row also looks
        // disabled.
        if (enable) {
            labelText.setTextColor(getResources().getColor(R.color.text_primary));
            arrowIcon.setColorFilter(getResources().getColor(R.color.text_primary));
        } else {
            labelText.setTextColor(getResources().getColor(R.color.text_disabled));
            arrowIcon.setColorFilter(getResources().getColor(R.color.text_disabled));
        }
    }

    @Override
    public final void onItemEvent(View view, int position, Object obj, String eventType) {
        // Handles only events with this name and ignores any other eventType.
        if (eventType.equals("InventSerialPortPreferenceCompat")) {
            String data = (String)obj;
            // Apart from types 3 and 5, passing isValidAddress guarantees six two-character parts,
            // so the copy below fills all six fields. For types 3 and 5 a shorter string fills
            // only the leading fields before the caught index error.
            if (data != null && isValidAddress(data)) {
                String[] pieces = data.split(":");
                try {
                    addressPart1.setText(pieces[0]);
                    addressPart2.setText(pieces[1]);
                    addressPart3.setText(pieces[2]);
                    addressPart4.setText(pieces[3]);
                    addressPart5.setText(pieces[4]);
                    addressPart6.setText(pieces[5]);
                } catch (Exception ignored) { }
            }
        }
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        // Overrides the base handler without calling it, so the pressed button is tracked only in
        // dialogResult.
        dialogResult = which;
    }

    @Override
    public final void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
        // The base dismiss logic runs first; the save then depends on this fragment's own
        // dialogResult.
        onDialogClosed(dialogResult == DialogInterface.BUTTON_POSITIVE);
    }

    @Override
    public final Dialog onCreateDialog(Bundle savedInstanceState) {
        // Reset before each dialog is built, so a dismissal without a positive click saves
        // nothing.
        dialogResult = DialogInterface.BUTTON_NEGATIVE;
        Dialog dialog = super.onCreateDialog(savedInstanceState);

        return dialog;
    }
}
