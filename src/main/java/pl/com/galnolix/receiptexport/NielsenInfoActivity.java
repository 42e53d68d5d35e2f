/*
 * Shows the status of the TPK module: whether it is enabled and registered, the registration date,
 * the master address from configuration and, for some POS types, the fiscal address. onCreate must
 * store settings first, because isRegistered and buildAddress both read flags through it. Static
 * helpers read single TPK configuration values from the app database and fall back to "-". When
 * the module is registered, a NielsenInfoTask runs on its own thread, and the send button works
 * only when the module is both registered and enabled.
 */
package pl.com.galnolix.receiptexport;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import pl.com.galnolix.android.inventapp.R;
import pl.com.galnolix.android.inventapp.main.TAppInvent;

import unnamed.CalendarDate;
import unnamed.DataException;
import unnamed.DateConverter;
import unnamed.DateParseException;
import unnamed.DocumentType;
import unnamed.InventApp;
import unnamed.MultiActionClickListener;
import unnamed.MultiRoleHandler;
import unnamed.NielsenInfoTask;
import unnamed.PosRepository;
import unnamed.SqlFilter;

public class NielsenInfoActivity extends AppCompatActivity
{
    /**
     * Preference store assigned at the start of onCreate; it is null until then, so isRegistered
     * must not run earlier.
     */
    public MultiRoleHandler settings;
    public TextView registrationStatusView;
    public TextView fullNameView;
    public TextView addressDetailView;
    public TextView cityView;
    public TextView registeredView;
    public TextView addressView;
    public ProgressBar progressBar;
    public TextView statusMessageView;

    /**
     * Reads the stored diagnostic export date. A read error is printed and, like a missing value,
     * shown as "-".
     */
    public static String getDiagnosticExportDate(NielsenInfoActivity activity)
    {
        PosRepository database = ((TAppInvent) InventApp.app).database;
        String exportDate;
        try
        {
            exportDate = database.getConfigValue("TPK", "DiagnosticExportDate");
        }
        catch (DataException e)
        {
            e.printStackTrace();
            exportDate = null;
        }
        return exportDate == null ? "-" : exportDate;
    }

    /** A TPK parameter of the database, or "-" when it is missing or cannot be read. */
    private static String readTpkValue(String name)
    {
        try
        {
            String value = ((TAppInvent) InventApp.app).database.getConfigValue("TPK", name);
            return value == null ? "-" : value;
        }
        catch (DataException e)
        {
            e.printStackTrace();
            return "-";
        }
    }

    /**
     * Each of these four readers delegates to readTpkValue under its own parameter name and
     * ignores the activity.
     */
    public static String readClosedState(NielsenInfoActivity activity)
    {
        return readTpkValue("ClosedState");
    }

    public static String readHaltApp(NielsenInfoActivity activity)
    {
        return readTpkValue("HaltApp");
    }

    public static String readVersion(NielsenInfoActivity activity)
    {
        return readTpkValue("Version");
    }

    public static String readVersionDate(NielsenInfoActivity activity)
    {
        return readTpkValue("VersionDate");
    }

    /**
     * Builds a receipt filter and calls the counter, which only logs an error; the text returned
     * is "0" in every case.
     */
    public static String getReceiptsCount(NielsenInfoActivity activity)
    {
        SqlFilter.create(false);
        SqlFilter.forDocumentType(DocumentType.dtReceipt);
        queryBillerReceiptsCounter();
        return String.valueOf(0);
    }

    /**
     * Follows getReceiptsCount and likewise returns "0".
     */
    public static String getFlaggedReceiptsCount(NielsenInfoActivity activity)
    {
        SqlFilter.create(false);
        SqlFilter.forDocumentType(DocumentType.dtReceipt);
        new StringBuilder().append(1);
        queryBillerReceiptsCounter();
        return String.valueOf(0);
    }

    public static String getUnflaggedReceiptsCount(NielsenInfoActivity activity)
    {
        SqlFilter.create(false);
        SqlFilter.forDocumentType(DocumentType.dtReceipt);
        new StringBuilder().append(0);
        new StringBuilder().append(0);
        queryBillerReceiptsCounter();
        return String.valueOf(0);
    }

    public static String getMarkedReceiptsCount(NielsenInfoActivity activity)
    {
        SqlFilter.create(false);
        SqlFilter.forDocumentType(DocumentType.dtReceipt);
        new StringBuilder().append(1);
        queryBillerReceiptsCounter();
        return String.valueOf(0);
    }

    // The receipt counter is not available; the resulting error is only logged.
    public static void queryBillerReceiptsCounter()
    {
        try
        {
            throw new DataException(InventApp.app.getApplicationContext().getString(R.string.error_function_unavailable, "getBillerReceiptsCounter()"));
        }
        catch (DataException e)
        {
            e.printStackTrace();
        }
    }

    /**
     * Builds a three-line address from TPK config, using the fiscal keys when useFiscalData is
     * true. A DataException stops reading at the failing key and leaves the later parts empty.
     * Example: name A, street Main, building 5, apartment 2, postal code 00-001 and city Town give
     * "A", "Main 5/2", "00-001 Town"; with no apartment the middle line is "Main 5". When the
     * module is not registered the result is "-", whatever was read.
     */
    public final String buildAddress(boolean useFiscalData)
    {
        // Najpierw pobieramy dane z tabeli konfigu
        String fullName = "";
        String street = "";
        String building = "";
        String apartment = "";
        String city = "";
        String postalCode = "";

        PosRepository database = ((TAppInvent) InventApp.app).database;

        if (useFiscalData)
        {
            try
            {
                fullName = database.getConfigValue("TPK", "FullNameFromFiscal");
                database.getConfigValue("TPK", "ShortNameFromFiscal");
                street = database.getConfigValue("TPK", "StreetFromFiscal");
                building = database.getConfigValue("TPK", "BuildingFromFiscal");
                apartment = database.getConfigValue("TPK", "LocalFromFiscal");
                city = database.getConfigValue("TPK", "CityFromFiscal");
                postalCode = database.getConfigValue("TPK", "PostalCodeFromFiscal");
                database.getConfigValue("TPK", "PostOfficeFromFiscal");
            }
            catch (DataException e)
            {
                e.printStackTrace();
            }
        }
        else
        {
            try
            {
                fullName = database.getConfigValue("TPK", "FullName");
                database.getConfigValue("TPK", "ShortName");
                street = database.getConfigValue("TPK", "Street");
                building = database.getConfigValue("TPK", "Building");
                apartment = database.getConfigValue("TPK", "Local");
                city = database.getConfigValue("TPK", "City");
                postalCode = database.getConfigValue("TPK", "PostalCode");
                database.getConfigValue("TPK", "PostOffice");
            }
            catch (DataException e)
            {
                e.printStackTrace();
            }
        }

        // getConfigValue may return null for a missing key. Nulls must become empty strings first,
        // or isEmpty would throw and concatenation would print "null".
        if (fullName == null) fullName = "";
        if (street == null) street = "";
        if (building == null) building = "";
        if (apartment == null) apartment = "";
        if (city == null) city = "";
        if (postalCode == null) postalCode = "";

        return !isRegistered() ? "-" : fullName + "\n" + street + " " + building + (!apartment.isEmpty() ? "/" + apartment : "") + "\n" + postalCode + " " + city;

    }

    /**
     * Called several times in onCreate; each call reads the flag again.
     */
    public final boolean isRegistered()
    {
        return settings.readFlag("TPK", "Registered");
    }

    @Override
    public final void onBackPressed()
    {
        finish();
    }

    @Override
    public final void onCreate(final Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_tpk);

        // Must come before every isRegistered and buildAddress call below, because both read
        // through settings.
        settings = InventApp.app.getPrefStore();
        TextView enableStatusView = findViewById(R.id.enableStatusView);
        TextView autoRegistrationView = findViewById(R.id.autoRegistrationView);
        TextView moduleStateView = findViewById(R.id.moduleStateView);
        TextView registrationDateView = findViewById(R.id.registrationDateView);
        TextView receiptCountView = findViewById(R.id.receiptCountView);
        TextView masterDataDetailView = findViewById(R.id.masterDataDetailView);
        TextView masterDataView = findViewById(R.id.masterDataView);
        registrationStatusView = findViewById(R.id.registrationStatusView);
        fullNameView = findViewById(R.id.fullNameView);
        addressDetailView = findViewById(R.id.addressDetailView);
        cityView = findViewById(R.id.cityView);
        addressView = findViewById(R.id.addressView);
        registeredView = findViewById(R.id.registeredView);
        Button sendButton = findViewById(R.id.sendButton);
        progressBar = findViewById(R.id.progressBar);
        statusMessageView = findViewById(R.id.statusMessageView);
        TextView statusTitleView = findViewById(R.id.statusTitleView);

        boolean autoRegistration = false;
        try {
            // parseBoolean gives true only for "true" in any letter case, and false for null. A
            // DataException here skips the whole status-title block and leaves its layout text.
            autoRegistration = Boolean.parseBoolean(((TAppInvent) InventApp.app).database.getConfigValue("TPK", "AutoRegistration"));

            if (settings.readFlag("TPK", "Enabled"))
            {
                // Auto registration shows its notice and the stage 1 title; otherwise the stage 3
                // title is used. The title is green in both cases.
                if (autoRegistration)
                {
                    autoRegistrationView.setVisibility(View.VISIBLE);
                    statusTitleView.setText(getString(R.string.tpk_info_registration_stage_1));
                } else {
                    statusTitleView.setText(getString(R.string.tpk_info_registration_stage_3));
                }
                statusTitleView.setTextColor(getResources().getColor(android.R.color.holo_green_dark));
            } else {
                statusTitleView.setText("-");
            }
        }
        catch (DataException ignored) {}

        // The date is kept in shared preferences under the key built from TPK and
        // RegistrationDate, with an empty default when it is absent.
        String registrationDate = ((SharedPreferences) settings.delegate).getString(MultiRoleHandler.buildKey("TPK", "RegistrationDate"), "");
        try
        {
            DateConverter.parse("yyyy-MM-dd HH:mm:ss", registrationDate);
        }
        catch (DateParseException e)
        {
            new CalendarDate();
        }
        new CalendarDate();

        // The Enabled flag chooses the text; only an enabled module turns it green.
        enableStatusView.setText(getString(settings.readFlag("TPK", "Enabled") ? R.string.tpk_info_state_enabled : R.string.tpk_info_state_disabled));
        if (settings.readFlag("TPK", "Enabled"))
        {
            enableStatusView.setTextColor(getResources().getColor(android.R.color.holo_green_dark));
        }
        moduleStateView.setText(getString(isRegistered() ? R.string.tpk_info_is_registered : R.string.tpk_info_not_registered));
        // The date is shown only when the module is registered and a non-empty date is stored;
        // otherwise "-".
        if (isRegistered() && !((SharedPreferences) settings.delegate).getString(MultiRoleHandler.buildKey("TPK", "RegistrationDate"), "").isEmpty())
        {
            registrationDateView.setText(((SharedPreferences) settings.delegate).getString(MultiRoleHandler.buildKey("TPK", "RegistrationDate"), ""));
        }
        else
        {
            registrationDateView.setText("-");
        }
        receiptCountView.setText("");

        // The master data detail view always uses the non-fiscal keys.
        masterDataDetailView.setText(buildAddress(false));
        // Fiscal master data is shown only for POS types with ordinals 3 to 7
        int ordinal = InventApp.app.getPosInfo().posType.ordinal();
        if (ordinal != 3 && ordinal != 4 && ordinal != 5 && ordinal != 6 && ordinal != 7)
        {
            // Other POS types hide both the fiscal address view and its companion view.
            TextView masterDataView2 = this.findViewById(R.id.masterDataView2);
            masterDataView2.setVisibility(View.GONE);
            masterDataView.setVisibility(View.GONE);
        }
        else
        {
            masterDataView.setText(buildAddress(true));
        }

        // Like moduleStateView, this follows the Registered flag; an unregistered module shows "-"
        // here.
        if (!isRegistered())
        {
            registeredView.setText("-");
        } else {
            registeredView.setText(getString(R.string.tpk_info_registered));
        }

        if (isRegistered())
        {
            // The task receives this activity and runs off the UI thread. It starts only for a
            // registered module, on each onCreate.
            Thread thread = new Thread(new NielsenInfoTask(this, 0));
            thread.start();
        }

        // Sending needs both the Registered and Enabled flags. The listener is attached even when
        // the button is disabled.
        sendButton.setEnabled(isRegistered() && settings.readFlag("TPK", "Enabled"));
        sendButton.setOnClickListener(new MultiActionClickListener(12, this));
    }
}
