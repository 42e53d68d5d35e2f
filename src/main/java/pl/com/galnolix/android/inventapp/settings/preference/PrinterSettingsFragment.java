/*
 * Edits the label printer settings held in SharedPreferences under keys prefixed with settingsKey,
 * such as "/PrinterType", "/TemplateFileName" and "/BluetoothAddress". onCreateView loads those
 * values, fills three spinners, two label size fields and six two-character address fields, and
 * wires their listeners and the view model's three events. As an ItemEventListener, it reacts to a
 * chosen template header by starting a search thread, and to a device string from the serial port
 * dialog by filling the address fields. As a TemplateSelectionListener, it renders and caches a
 * template preview and saves the chosen file name. The chosen template outlives recreation:
 * onSaveInstanceState stores it, onCreate restores it, and onCreateView reads the preference only
 * when it is still null.
 */
package pl.com.galnolix.android.inventapp.settings.preference;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputFilter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Spinner;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.fragment.app.Fragment;

import com.google.android.material.textview.MaterialTextView;

import java.util.Objects;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.logging.Level;

import pl.com.galnolix.android.inventapp.main.TAppInvent;

import unnamed.SearchRunnable;
import unnamed.PatternInputFilter;
import unnamed.BitmapRenderer;
import unnamed.ConnectionType;
import unnamed.ListItem;
import unnamed.PriorityThread;
import unnamed.ClickActionListener;
import unnamed.DocumentHandle;
import unnamed.MultiRoleHandler;
import unnamed.FocusAdvanceKeyListener;
import unnamed.InventApp;
import unnamed.ItemEventListener;
import unnamed.SimpleTextWatcher;
import unnamed.ValidationException;
import unnamed.ProductLabelResolver;
import unnamed.PathUtils;
import unnamed.AddressTextWatcher;
import unnamed.UiHelpers;
import unnamed.WaitDialog;
import unnamed.UpperCaseInputFilter;
import unnamed.SettingsViewModel;
import unnamed.DeviceModel;
import unnamed.TemplateSelectionListener;
import unnamed.ViewStateHolder;
import unnamed.BitmapLruCache;
import unnamed.PrinterSettingsCallback;
import unnamed.BitmapCacheHolder;
import unnamed.PrinterSpinnerListener;
import unnamed.UiTaskRunnable2;
import unnamed.PrinterSettingsClickListener;
import pl.com.galnolix.android.inventapp.R;

public class PrinterSettingsFragment extends Fragment implements TemplateSelectionListener, ItemEventListener {

    /**
     * Prefix for every preference key here. With a key K, the printer type is read from
     * "K/PrinterType" and the width from "K/LabelWidth2".
     */
    public String settingsKey = "";
    public int messageId;
    public ImageView templateIcon;
    /**
     * Stays null until onCreate restores it from saved state or onCreateView reads
     * "/TemplateFileName".
     */
    public String templateFileName = null;
    public int printerType;
    /**
     * A value of 0, the preference default, means no width is set. The field is then left empty so
     * its hint shows, and the same applies to labelHeight.
     */
    public double labelWidth;
    public double labelHeight;

    /**
     * Read from preferences only when printerType is 3, and set to 1 otherwise.
     */
    public int columns;
    /**
     * Read from preferences only when printerType is 2, and set to ConnectionType.BLUETOOTH
     * otherwise.
     */
    public ConnectionType connectionType;
    /**
     * Stored as six parts joined by ':', the same shape getPortSettings builds and the address
     * fields show.
     */
    public String bluetoothAddress;
    // adres połączenia z drukarką
    public EditText addressPart1;
    public EditText addressPart2;
    public EditText addressPart3;
    public EditText addressPart4;
    public EditText addressPart5;
    public EditText addressPart6;
    public Spinner columnsSpinner;
    public LinearLayout columnsLayout;
    public Spinner connectionSpinner;
    public LinearLayout connectionLayout;
    public EditText labelWidthEdit;
    public EditText labelHeightEdit;
    public LinearLayout templateLayout;
    public AppCompatTextView templateLabel;
    public AppCompatTextView templateNameText;
    public final HashMap valuesMap = new HashMap<>();
    public SettingsViewModel viewModel;

    // wiąże pole edycyjne adresu z sąsiednimi polami przez obsługę klawiszy
    public static void bindKeyNavigation(EditText current, EditText next, EditText prev) {
        // The first field is passed with a null previous field and the last with a null next
        // field, which ends the chain at both sides.
        current.setOnKeyListener(new FocusAdvanceKeyListener(current, next, prev, 1));
    }

    @Override
    public final void onItemEvent(View view, int i, Object obj, String str) {
        // Events come in by string tag, and obj has a different type for each tag: a ListItem for
        // "TemplateHeaders" and a String for "InventSerialPortPreferenceCompat".
        if (str.equals("TemplateHeaders")) {
            String key = ((ListItem) obj).key;
            // The wait dialog is shown before the search thread starts. It goes to the search,
            // together with the activity, inside a DocumentHandle.
            WaitDialog progressDialog = new WaitDialog(requireActivity());
            progressDialog.setTitle(R.string.progress_searching_templates);
            progressDialog.show();
            new PriorityThread(new SearchRunnable(1, new DocumentHandle(progressDialog, getActivity()), key),
                    "OnPrintLabelListener", 2).start();
        } else if (str.equals("InventSerialPortPreferenceCompat")) {
            String str3 = (String) obj;
            // Only strings that pass isValidPortSettings are split into the fields, e.g.
            // "00:11:22:33:44:55" fills all six. For printer types 3 and 5 any string passes, and
            // the empty catch stops at the first missing part, so the later fields keep their old
            // text.
            if (str3 != null && isValidPortSettings(str3)) {
                String[] split = str3.split(":");
                try {
                    this.addressPart1.setText(split[0]);
                    this.addressPart2.setText(split[1]);
                    this.addressPart3.setText(split[2]);
                    this.addressPart4.setText(split[3]);
                    this.addressPart5.setText(split[4]);
                    this.addressPart6.setText(split[5]);
                } catch (Exception e) {
                }
            }
        }
    }

    @Override
    public final Bitmap getTemplatePreview() {
        MultiRoleHandler document;
        Bitmap bitmap = null;
        try {
            document = PathUtils.parseFile(requireContext().getFilesDir().getPath() + "/labels/" + this.templateFileName);
            bitmap = BitmapRenderer.render(requireContext(), document, 800, null, new ProductLabelResolver());
            BitmapLruCache cache = BitmapCacheHolder.instance.bitmapCache;
            if (cache.get("printer_selected_template") == null) {
                cache.put("printer_selected_template", bitmap);
            }
        } catch (ValidationException e) {
            InventApp.logger.log(Level.SEVERE, e.getMessage(), e);
        }
        return bitmap;
    }

    @Override
    public final void onTemplateSelected() {
        // apply() writes the preference in the background. requestLayout lets the name view
        // resize, because the new name can be longer or shorter than the old one.
        UiHelpers.preferencesEditor((TAppInvent) InventApp.app).putString(this.settingsKey + "/TemplateFileName", this.templateFileName).apply();
        this.templateNameText.setText(this.templateFileName);
        this.templateNameText.requestLayout();
    }

    @Override
    public final void onAttach(Context context) {
        super.onAttach(context);
        this.viewModel = new ViewStateHolder(requireActivity()).obtainViewModel(SettingsViewModel.class);
    }

    @Override
    public final void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        // On recreation the saved template name is set here, before onCreateView, so it wins over
        // the stored preference there.
        if (bundle != null) {
            String string = bundle.getString("selectedTemplate");
            this.templateFileName = string;
        }
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup viewGroup, Bundle bundle) {
        View view = inflater.inflate(R.layout.fragment_label_printer_settings, viewGroup, false);
        // Without arguments, settingsKey stays "" and messageId stays 0.
        if (getArguments() != null) {
            this.settingsKey = getArguments().getString("key");
            this.messageId = getArguments().getInt("message");
        }
        ((MaterialTextView) view.findViewById(R.id.text_tab_message)).setText(getString(this.messageId));
        ImageView templateIconButton = view.findViewById(2131362450);
        Spinner printerSpinner = view.findViewById(R.id.spinner_printer_type);
        LinearLayout connectionSettingsButton = view.findViewById(R.id.button_printer_template);
        ImageView clearPrinterButton = view.findViewById(R.id.button_printer_search);
        ImageView addressButton = view.findViewById(R.id.button_printer_test_print);
        this.templateLayout = view.findViewById(R.id.layout_printer_device);
        this.templateLabel = view.findViewById(R.id.text_printer_device_label);
        this.templateIcon = view.findViewById(R.id.image_printer_device);
        this.templateNameText = view.findViewById(R.id.text_printer_template_name);
        this.labelWidthEdit = view.findViewById(R.id.edit_label_width);
        this.labelHeightEdit = view.findViewById(R.id.edit_label_height);
        this.columnsSpinner = view.findViewById(R.id.spinner_printer_columns);
        this.columnsLayout = view.findViewById(R.id.layout_printer_columns);
        this.connectionSpinner = view.findViewById(R.id.spinner_printer_connection);
        this.connectionLayout = view.findViewById(R.id.layout_printer_connection);
        this.addressPart1 = view.findViewById(R.id.edit_printer_address_part1);
        this.addressPart2 = view.findViewById(R.id.edit_printer_address_part2);
        this.addressPart3 = view.findViewById(R.id.edit_printer_address_part3);
        this.addressPart4 = view.findViewById(R.id.edit_printer_address_part4);
        this.addressPart5 = view.findViewById(R.id.edit_printer_address_part5);
        this.addressPart6 = view.findViewById(R.id.edit_printer_address_part6);
        SharedPreferences sharedPreferences = InventApp.getPrefs();
        // The printer type defaults to 0, or to 4 on a Pax device without an internet connection.
        // The same condition decides below whether the "PAX" spinner entry is kept.
        int i = 0;
        if (((TAppInvent) InventApp.app).getDeviceInfo().mode.matches(DeviceModel.Pax)) {
            if (!TAppInvent.hasInternetConnection())
                i = 4;
        }
        this.printerType = UiHelpers.findStateForVisibility(sharedPreferences.getInt(this.settingsKey + "/PrinterType", i));
        // A template already restored from saved state is kept, and the preference is read only
        // when none was restored.
        if (this.templateFileName == null)
            this.templateFileName = sharedPreferences.getString(this.settingsKey + "/TemplateFileName", null);
        this.labelWidth = Double.parseDouble(sharedPreferences.getString(this.settingsKey + "/LabelWidth2", "0"));
        this.labelHeight = Double.parseDouble(sharedPreferences.getString(this.settingsKey + "/LabelHeight2", "0"));
        // Columns only matter for type 3 and the connection type only for type 2. The other types
        // get fixed values, and their spinner rows are hidden further down.
        if (this.printerType == 3) {
            this.columns = Integer.parseInt(sharedPreferences.getString(this.settingsKey + "/Columns", "1"));
        } else {
            this.columns = 1;
        }
        if (this.printerType == 2) {
            this.connectionType = ConnectionType.fromCode(sharedPreferences.getInt(this.settingsKey + "/ConnectionType", 1));
        } else {
            this.connectionType = ConnectionType.BLUETOOTH;
        }
        this.bluetoothAddress = sharedPreferences.getString(this.settingsKey + "/BluetoothAddress", "");
        templateIconButton.setOnClickListener(new ClickActionListener(2, this));
        // Codes and display names are parallel lists. PrinterSpinnerListener looks up the code
        // list by position, and removing "PAX" at the same index from both keeps them aligned.
        ArrayList arrayList = new ArrayList(Arrays.asList(getResources().getStringArray(R.array.label_printer_type_codes)));
        ArrayList arrayList2 = new ArrayList(Arrays.asList(getResources().getStringArray(R.array.label_printer_type_names)));
        // pozycja PAX zostaje tylko na urządzeniu Pax
        if (!((TAppInvent) InventApp.app).getDeviceInfo().mode.matches(DeviceModel.Pax) || TAppInvent.hasInternetConnection()) {
            int indexOf = arrayList.indexOf("PAX");
            if (indexOf >= 0) {
                arrayList.remove(indexOf);
                arrayList2.remove(indexOf);
            }
        }
        ArrayAdapter arrayAdapter = new ArrayAdapter(requireContext(), android.R.layout.simple_spinner_item, arrayList2);
        arrayAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        printerSpinner.setAdapter(arrayAdapter);
        // The selection is the index of the type's vendor name in the code list, so it follows the
        // list after "PAX" may have been removed.
        printerSpinner.setSelection(arrayList.indexOf(UiHelpers.getVendorName(this.printerType)));
        printerSpinner.setOnItemSelectedListener(new PrinterSpinnerListener(this, arrayList, 0));
        // Two copies of the same array are made: arrayList3 is given to the listener for lookups,
        // and arrayList4 backs the adapter's display.
        ArrayList arrayList3 = new ArrayList(Arrays.asList(getResources().getStringArray(R.array.label_printer_columns)));
        ArrayList arrayList4 = new ArrayList(Arrays.asList(getResources().getStringArray(R.array.label_printer_columns)));
        ArrayAdapter arrayAdapter2 = new ArrayAdapter(requireContext(), android.R.layout.simple_spinner_item, arrayList4);
        arrayAdapter2.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        this.columnsSpinner.setAdapter(arrayAdapter2);
        // The spinner is selected by text, e.g. columns 2 selects the entry "2".
        this.columnsSpinner.setSelection(arrayList3.indexOf(String.valueOf(this.columns)));
        this.columnsSpinner.setOnItemSelectedListener(new PrinterSpinnerListener(this, arrayList3, 1));
        if (this.printerType != 3) {
            this.columnsLayout.setVisibility(View.GONE);
        }
        ArrayList arrayList5 = new ArrayList(Arrays.asList(getResources().getStringArray(R.array.printer_connection_codes)));
        ArrayList arrayList6 = new ArrayList(Arrays.asList(getResources().getStringArray(R.array.printer_connection_names)));
        ArrayAdapter arrayAdapter3 = new ArrayAdapter(requireContext(), android.R.layout.simple_spinner_item, arrayList6);
        arrayAdapter3.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        this.connectionSpinner.setAdapter(arrayAdapter3);
        this.connectionSpinner.setSelection(arrayList5.indexOf(String.valueOf(this.connectionType.code)));
        this.connectionSpinner.setOnItemSelectedListener(new PrinterSpinnerListener(this, arrayList5, 2));
        if (this.printerType != 2) {
            this.connectionLayout.setVisibility(View.GONE);
        }
        // All four buttons share PrinterSettingsClickListener, and the number (2, 0, 3, 1) picks
        // each one's action.
        connectionSettingsButton.setOnClickListener(new PrinterSettingsClickListener(this, 2));
        clearPrinterButton.setOnClickListener(new PrinterSettingsClickListener(this, 0));
        addressButton.setOnClickListener(new PrinterSettingsClickListener(this, 3));
        templateLayout.setOnClickListener(new PrinterSettingsClickListener(this, 1));
        String str = this.templateFileName;
        if (str != null) {
            this.templateNameText.setText(str);
        }
        // Sizes of 0 or less are left blank so the hints from updateSizeHints show instead.
        double d = this.labelWidth;
        if (d > 0.0d) {
            this.labelWidthEdit.setText(String.valueOf(d));
        }
        double d2 = this.labelHeight;
        if (d2 > 0.0d) {
            this.labelHeightEdit.setText(String.valueOf(d2));
        }
        this.labelWidthEdit.addTextChangedListener(new SimpleTextWatcher(3));
        this.labelHeightEdit.addTextChangedListener(new SimpleTextWatcher(3));
        this.labelWidthEdit.setFilters(new InputFilter[]{new PatternInputFilter(6, 1)});
        this.labelHeightEdit.setFilters(new InputFilter[]{new PatternInputFilter(6, 1)});
        updateSizeHints();
        String str2 = this.bluetoothAddress;
        // The stored address is split the same way as in onItemEvent. A shorter value fills fields
        // only until the first missing part.
        if (str2 != null && !str2.isEmpty()) {
            String[] split = this.bluetoothAddress.split(":");
            try {
                this.addressPart1.setText(split[0]);
                this.addressPart2.setText(split[1]);
                this.addressPart3.setText(split[2]);
                this.addressPart4.setText(split[3]);
                this.addressPart5.setText(split[4]);
                this.addressPart6.setText(split[5]);
            } catch (Exception e) {
            }
        }
        // One watcher serves all six fields. It is added after the stored address is filled in, so
        // those first setText calls do not reach it.
        AddressTextWatcher addressWatcher = new AddressTextWatcher(2, this);
        this.addressPart1.addTextChangedListener(addressWatcher);
        this.addressPart2.addTextChangedListener(addressWatcher);
        this.addressPart3.addTextChangedListener(addressWatcher);
        this.addressPart4.addTextChangedListener(addressWatcher);
        this.addressPart5.addTextChangedListener(addressWatcher);
        this.addressPart6.addTextChangedListener(addressWatcher);
        bindKeyNavigation(this.addressPart1, this.addressPart2, null);
        bindKeyNavigation(this.addressPart2, this.addressPart3, this.addressPart1);
        bindKeyNavigation(this.addressPart3, this.addressPart4, this.addressPart2);
        bindKeyNavigation(this.addressPart4, this.addressPart5, this.addressPart3);
        bindKeyNavigation(this.addressPart5, this.addressPart6, this.addressPart4);
        bindKeyNavigation(this.addressPart6, null, this.addressPart5);
        // One upper-case filter is shared. LengthFilter(2) caps each field at two characters, the
        // same per-part length isValidPortSettings requires.
        UpperCaseInputFilter upperCaseFilter = new UpperCaseInputFilter(1);
        this.addressPart1.setFilters(new InputFilter[]{upperCaseFilter, new InputFilter.LengthFilter(2)});
        this.addressPart2.setFilters(new InputFilter[]{upperCaseFilter, new InputFilter.LengthFilter(2)});
        this.addressPart3.setFilters(new InputFilter[]{upperCaseFilter, new InputFilter.LengthFilter(2)});
        this.addressPart4.setFilters(new InputFilter[]{upperCaseFilter, new InputFilter.LengthFilter(2)});
        this.addressPart5.setFilters(new InputFilter[]{upperCaseFilter, new InputFilter.LengthFilter(2)});
        this.addressPart6.setFilters(new InputFilter[]{upperCaseFilter, new InputFilter.LengthFilter(2)});
        int i2 = this.printerType;
        // Address editing is turned off for types 3 and 5, the same types for which
        // isValidPortSettings accepts any string.
        setFieldsEnabled(!(i2 == 3 || i2 == 5));
        // The numbers 2, 1 and 0 tell the one PrinterSettingsCallback class which event it
        // handles. All three are bound to the view lifecycle.
        this.viewModel.primaryEvent.observe(getViewLifecycleOwner(), new PrinterSettingsCallback(this, 2));
        this.viewModel.secondaryEvent.observe(getViewLifecycleOwner(), new PrinterSettingsCallback(this, 1));
        this.viewModel.tertiaryEvent.observe(getViewLifecycleOwner(), new PrinterSettingsCallback(this, 0));
        new PriorityThread(new UiTaskRunnable2(2, this)).start();
        return view;
    }

    @Override
    public final void onSaveInstanceState(Bundle bundle) {
        // Saves the template name that onCreate reads back when the fragment is recreated.
        bundle.putString("selectedTemplate", this.templateFileName);
    }

    /**
     * Joins the six fields with ':', e.g. "00","11","22","33","44","55" gives "00:11:22:33:44:55".
     * If a field's getText() is null, requireNonNull throws a NullPointerException.
     */
    public final String getPortSettings() {
        Editable text1 = this.addressPart1.getText();
        Objects.requireNonNull(text1);
        String part1 = String.valueOf(text1);
        Editable text2 = this.addressPart2.getText();
        Objects.requireNonNull(text2);
        String part2 = String.valueOf(text2);
        Editable text3 = this.addressPart3.getText();
        Objects.requireNonNull(text3);
        String part3 = String.valueOf(text3);
        Editable text4 = this.addressPart4.getText();
        Objects.requireNonNull(text4);
        String part4 = String.valueOf(text4);
        Editable text5 = this.addressPart5.getText();
        Objects.requireNonNull(text5);
        String part5 = String.valueOf(text5);
        Editable text6 = this.addressPart6.getText();
        Objects.requireNonNull(text6);
        return part1 + ":" + part2 + ":" + part3 + ":" + part4 + ":" + part5 + ":" + text6;
    }

    /**
     * Types 3 and 5 accept any string. Every other type needs exactly six parts of two characters
     * each, so "00:11:22:33:44:5" fails on the last part.
     */
    public final boolean isValidPortSettings(String str) {
        int i = this.printerType;
        if (i == 3 || i == 5) {
            return true;
        }
        // String.split drops trailing empty parts, so "00:11:22:33:44:" gives five parts and
        // fails. All-empty fields (":::::") give zero parts.
        String[] split = str.split(":");
        if (split.length != 6) {
            return false;
        }
        for (String str2 : split) {
            if (str2.length() != 2) {
                return false;
            }
        }
        return true;
    }

    public final void updateSizeHints() {
        // Each hint comes from the UiHelpers value for the current printer type. A value of 0 or
        // less clears the hint instead of showing "0.0".
        double v = UiHelpers.getTemperatureThreshold(this.printerType);
        if (v > 0.0d) {
            this.labelWidthEdit.setHint(String.valueOf(v));
        } else {
            this.labelWidthEdit.setHint("");
        }
        double r = UiHelpers.getDefaultAngle(this.printerType);
        if (r > 0.0d) {
            this.labelHeightEdit.setHint(String.valueOf(r));
        } else {
            this.labelHeightEdit.setHint("");
        }
    }

    /**
     * setEnabled on a LinearLayout does not change its children, so the label and icon of the
     * device row (templateLayout, which opens the device list) are recoloured explicitly.
     */
    public final void setFieldsEnabled(boolean z) {
        this.addressPart1.setEnabled(z);
        this.addressPart2.setEnabled(z);
        this.addressPart3.setEnabled(z);
        this.addressPart4.setEnabled(z);
        this.addressPart5.setEnabled(z);
        this.addressPart6.setEnabled(z);
        // A disabled view does not react to taps, so the click listener set on templateLayout in
        // onCreateView stops firing while it is disabled.
        this.templateLayout.setEnabled(z);
        AppCompatTextView appCompatTextView = this.templateLabel;
        if (z) {
            appCompatTextView.setTextColor(getResources().getColor(R.color.printer_template_enabled));
            this.templateIcon.setColorFilter(getResources().getColor(R.color.printer_template_enabled));
        } else {
            appCompatTextView.setTextColor(getResources().getColor(R.color.printer_template_disabled));
            this.templateIcon.setColorFilter(getResources().getColor(R.color.printer_template_disabled));
        }
    }
}
