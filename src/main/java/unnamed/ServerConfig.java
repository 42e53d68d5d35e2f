/*
 * Loads connection settings from the Basic and DataExchange preference groups into one object: POS
 * number, account name, password, regular and admin server lists, and four certificate strings.
 * Each host:port entry becomes a DocumentNumber through parseHostEntry, which turns a malformed
 * entry into a fixed fallback address with port 0 instead of failing. Host keys that are missing
 * are seeded with empty arrays and written back. The certificate fields are decrypted only while
 * SSLActive is true, its default.
 */
package unnamed;

import android.content.Context;
import android.content.SharedPreferences;
import pl.com.galnolix.android.inventapp.R;

public final class ServerConfig {

    public int posNumber;
    public final String accountName;
    public final String password;

    /**
     * Parsed from the DataExchange Host list in stored order; a bad entry still takes a slot, so
     * the length matches the stored list.
     */
    public DocumentNumber[] hosts;
    public final DocumentNumber[] adminHosts;

    public final String sslCertificateFirst;
    public final String sslCertificateThird;
    public final String sslCertificateSecond;
    public final String sslCertificateFourth;

    public static DocumentNumber parseHostEntry(String entry) {
        Context context = InventApp.app.getApplicationContext();
        String host;
        int port;

        try {
            String[] parts = ThreadUtil.split(entry, ":");

            // An entry without a colon, such as a bare hostname, yields fewer than two parts; each
            // rejection here throws only to reach the catch below.
            if (parts.length < 2) {
                throw new Exception(context.getString(R.string.error_server_address_no_port));
            }

            if (parts.length > 2) {
                throw new Exception(context.getString(R.string.error_server_address_invalid));
            }

            host = parts[0];
            String portAsString = parts[1];

            // Starts at -1 so that a port which fails to parse, such as 80a, is caught by the
            // positivity check below.
            port = -1;

            try {
                port = Integer.parseInt(portAsString);
            } catch (RuntimeException e) {
                // Do nothing.
            }

            if (port <= 0) {
                throw new Exception(context.getString(R.string.error_server_port_invalid));
            }

        } catch (Exception e) {
            host = "x.x.x.x";
            port = 0;
        }

        return new DocumentNumber(port, host);
    }

    public ServerConfig() {
        RegistrationManager.getDeviceSerial(InventApp.app.getApplicationContext());

        InventApp.app.getClass();
        UdrPacketHandler basicSettings = InventApp.getPrefEditor("Basic");
        String posNumberAsString = basicSettings.getStringPref("PosNo", "0");
        // A PosNo that is not an integer leaves the POS number at 0.
        int posNumber = 0;

        try {
            posNumber = Integer.parseInt(posNumberAsString);
        } catch (RuntimeException e) {
            // Do nothing.
        }

        this.posNumber = posNumber;
        this.accountName = basicSettings.getStringPref("AccountName", "");

        UdrPacketHandler dataExchangeSettings = InventApp.getPrefEditor("DataExchange");

        SharedPreferences.Editor dataExchangeSettingsEditor = (SharedPreferences.Editor) dataExchangeSettings.holder;
        SharedPreferences dataExchangeSharedPrefs = (SharedPreferences) dataExchangeSettings.source;

        this.password = dataExchangeSettings.getStringPref("Password", "");
        dataExchangeSettings.getBooleanPref("IsExchangeStop", false);
        dataExchangeSettings.getBooleanPref("IsActive", true);

        {
            String[] hostArray;

            // When the stored key is absent, an empty array is written and applied so that the
            // next load finds the key.
            if (!dataExchangeSharedPrefs.contains(dataExchangeSettings.prefixKey("Host"))) {
                hostArray = new String[0];
                dataExchangeSettings.putStringArrayPref(hostArray, "Host");
                dataExchangeSettingsEditor.apply();
            } else {
                try {
                    hostArray = dataExchangeSettings.getStringArrayPref("Host");
                } catch (SettingsException e) {
                    // An unreadable stored list counts as empty, giving zero hosts rather than an
                    // exception from the constructor.
                    hostArray = new String[0];
                }
            }

            this.hosts = new DocumentNumber[hostArray.length];

            for (int i = 0; i < hostArray.length; ++i) {
                this.hosts[i] = parseHostEntry(hostArray[i]);
            }
        }

        {
            String[] adminHostArray;

            // Same seeding and fallback as the Host list, applied to the admin servers.
            if (!dataExchangeSharedPrefs.contains(dataExchangeSettings.prefixKey("HostAdmin"))) {
                adminHostArray = new String[0];
                dataExchangeSettings.putStringArrayPref(adminHostArray, "HostAdmin");
                dataExchangeSettingsEditor.apply();
            } else {
                try {
                    adminHostArray = dataExchangeSettings.getStringArrayPref("HostAdmin");
                } catch (SettingsException e) {
                    adminHostArray = new String[0];
                }
            }

            this.adminHosts = new DocumentNumber[adminHostArray.length];

            for (int i = 0; i < adminHostArray.length; ++i) {
                this.adminHosts[i] = parseHostEntry(adminHostArray[i]);
            }
        }

        this.posNumber = -1;
        String dec = "165069191138026052187023092205058224175002141009130003101231231099238035138142035061006054185245158078159191136007079160195221086235242197162191";

        InventApp.app.getClass();
        // SSLActive defaults to true, so the certificates are decrypted unless the setting is
        // explicitly false.
        if (!InventApp.getPrefEditor("DataExchange").getBooleanPref("SSLActive", true)) {
            this.sslCertificateFirst = "";
            this.sslCertificateThird = "";
            this.sslCertificateSecond = "";
            this.sslCertificateFourth = "";
        } else {
            String cert;

            // A failed decryption leaves that certificate field empty instead of aborting
            // construction.
            try {
                cert = CryptoUtils.decrypt(dec, "DECRYPTION_KEY_PLACEHOLDER");
            } catch (AppException e) {
                cert = "";
            }

            // The first and second certificate fields come from the same encrypted input, as do
            // the third and fourth.
            this.sslCertificateFirst = cert;

            try {
                cert = CryptoUtils.decrypt(dec, "DECRYPTION_KEY_PLACEHOLDER");
            } catch (AppException ex) {
                cert = "";
            }

            this.sslCertificateSecond = cert;

            String dec2 = "202109225043080211180155100141096042034077186150005231186150179012144245250172067111050145041160216204206100239161172209130209198212185164201158";

            try {
                cert = CryptoUtils.decrypt(dec2, "DECRYPTION_KEY_PLACEHOLDER");
            } catch (AppException e) {
                cert = "";
            }

            this.sslCertificateThird = cert;

            try {
                cert = CryptoUtils.decrypt(dec2, "DECRYPTION_KEY_PLACEHOLDER");
            } catch (AppException e) {
                cert = "";
            }

            this.sslCertificateFourth = cert;
        }
    }
}
