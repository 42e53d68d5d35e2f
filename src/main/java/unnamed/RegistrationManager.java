/*
 * Decides whether this Android device holds a valid license and registers it with a remote server.
 * getDeviceSerial builds a device identifier from build, telephony or system-property data, chosen
 * by device model. downloadAndImport connects over FTPS, imports the encrypted key file into local
 * config table 1 with a checksum keyed by serialNumber and checks its demo dates, then records the
 * device in a server-side XML list. registerCashRegister follows a separate SFTP path that writes
 * table 4, and checkRegistration and getLicense later read those tables. Nearly all state is
 * static and shared, so callers must set activity, configClient, serialNumber, serialKey, appName
 * and logDir first; this class assigns only logger, ui, connection, deviceStatus, phoneNumber and
 * registered.
 */
package unnamed;

import pl.com.galnolix.android.inventapp.R;
import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.SystemProperties;
import android.provider.Settings;
import android.telephony.TelephonyManager;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.UUID;
import java.util.logging.Level;

import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocketFactory;

/**
 * Static fields carry the registration state for the whole app, while the decoded credentials and
 * timing values belong to each instance.
 */
public class RegistrationManager
{
    /*
    *   SERWER
    */
    public final String certAssetName = decodeConstant("153046099000030022154083191135150084095080160145035148210251080230056098128143094040251118177003232008078226028245197079242184161252172004027018"); // certyfikat
    /**
     * Each of these instance fields is decoded once, when the instance is built, through
     * decodeConstant, so a value that fails to decode becomes "" rather than an exception.
     */
    public final String certPassword = decodeConstant("167006242163032183005102094103130003247073230246143176064100217155183023192096229023074181181051038012085015120187228082011077187178154071057104"); // hasło certyfikatu
    /**
     * Connection key for the first FTPS attempt (port 989, security 1); it is also passed to
     * openSecureConnection.
     */
    public final String keyPrimary = decodeConstant("103139071142121142145184234049143068156210017111048172133046204042052113042242072193193213127215094249150157165121244204118060235103008252160245");
    /**
     * Connection key for the second FTPS attempt, again on port 989 with security 1.
     */
    public final String keyBackup = decodeConstant("164057091164093100062052077189255202166157181114026012111118133250028213204100029250117147097230011166094112198065077190234179178161011222226218");
    /**
     * Connection key for the third FTPS attempt (port 991, security 0); it is also passed to
     * openSecureConnection.
     */
    public final String keySecondary = decodeConstant("225160172214128094035109255085220078111232045084206233227243123150083042084172026045034252239209022006038032029192018218035027212181222183060071");
    /**
     * Connection key for the last FTPS attempt, on port 21 with security 0.
     */
    public final String keyTertiary = decodeConstant("103139071142121142145184234049143068156210017111048172133046204042052113042242072193193213127215094249150157165121244204118060235103008252160245");
    /**
     * loginUser and loginSecret are the credentials for the FTPS login after connect, and also for
     * openSecureConnection.
     */
    public final String loginUser = decodeConstant("014020145075085049216141193237237241087050073004011184243155110231141096125210251186041137211188182193020228075102221115179173056254086088039151");
    public final String loginSecret = decodeConstant("049099074151196018022194212085234032145023048222016201055110157082187158217233191049214128236119097156023160226214095030191142120019232155238228");
    /**
     * The fields from here to clientId are used only by connectSftp, the first server contacted in
     * registerCashRegister.
     */
    public final String serverUser = decodeConstant("165003203131155167072219022115189178063045030038239077217184180186206149218200057177064034216177152255041151059230193117018161042047119168192211");
    public final String serverPassword = decodeConstant("165003203131155167072219022115189178063045030038239077217184180186206149218200057177064034216177152255041151059230193117018161042047119168192211");
    public final String serverHost = decodeConstant("125227156006015029079214170131043120215180108166123008200097089039058016085231019240133015135000215122235125189212053037248104065060188158006149");
    public final String sessionToken = decodeConstant("147152140164201002101172173247008033125176247202069126239146189178178215083199197021078093026038078201067085123066131232099174197233240104210136");
    public final String clientId = decodeConstant("158155224245212232040196025217231095193059076071084128239231126029228176001144102203031020175083042030076219159199053019021132091080027078018048");

    /**
     * downloadAndImport replaces this with a new client on each call. sendLog, registerDevice and
     * registerSerialization use it afterwards, so they work only once that method has connected
     * and logged in.
     */
    public static FtpsClient connection;

    /**
     * Used as the log-line tag and passed to every ConfigEntry; downloadAndImport compares it with
     * a literal to choose between registerSerialization and registerDevice.
     */
    public static String appName;
    /**
     * Read by isRegistered and isFullVersion. It is set true on successful registration, and only
     * checkRegistration sets it false.
     */
    public static boolean registered;
    /** Restricted mode; nothing in the code sets it. */
    public static boolean restrictedMode;
    /**
     * Name of the config record that holds this device's license entry in tables 1 and 4.
     */
    public static String serialKey;
    /**
     * Joined to file names with plain string concatenation, so it must end with a path separator.
     */
    public static String logDir;
    /**
     * Stays -1 until downloadAndImport reads the status of the serial record; it is passed to
     * checkAvailability during registration.
     */
    public static int deviceStatus = -1;

    /**
     * Key for every table checksum and for the cash-register remote directory and file names; it
     * must be set before any table is written or verified.
     */
    public static String serialNumber;
    /**
     * Filled only as a side effect of getDeviceSerial on its UUID branch; otherwise it keeps its
     * earlier value, which starts as null.
     */
    public static String phoneNumber;
    /**
     * Milliseconds from System.currentTimeMillis stored as doubles; the difference is logged in
     * seconds, so a gap of 1500 ms prints as 1.5.
     */
    public double startTime, endTime;

    /**
     * Supplies string resources and the parent for dialogs; almost every method dereferences it.
     */
    public static Activity activity;
    public static DialogHelper ui;
    public static MultiRoleHandler logger;
    /**
     * Local config store used through numbered tables: 1 holds the imported key records, 2 holds
     * parameters, and 4 holds the cash-register registration.
     */
    public static MultiRoleHandler configClient;

    /**
     * Overwrites the static logger and ui, so the most recently built instance's handlers serve
     * every static method as well.
     */
    public RegistrationManager(Logger2 logger2, DialogHelper dialogHelper)
    {
        logger = new MultiRoleHandler("SER", logger2);
        ui = dialogHelper;
    }

    /**
     * Returns the result of CryptoUtils.decode with a fixed second argument; any AppException is
     * swallowed and "" is returned, so callers cannot tell a failed decode from an empty value.
     */
    public static String decodeConstant(String encodedValue)
    {
        try {
            return CryptoUtils.decode(encodedValue, "Brak po\u0142\u0105czenia z serwerem PC-Market");
        }
        catch (AppException e) {
            return "";
        }
    }

    /**
     * Chooses the identifier by model group and API level: a raw serial, a vendor system property,
     * android_id, or a UUID hashed from android_id, ICCID and IMEI. Several branches fall back to
     * android_id when reading the serial throws or yields nothing.
     */
    public static String getDeviceSerial(Context context)
    {
        String serial, imei, iccid;
        int appSerialId = UiHelpers.getAppSerialId();
        DeviceModel deviceType = InventApp.app.getLicenseInfo().mode;

        // Inside this model, the brand must equal the second literal, so the first parenthesised
        // test is always true and only the brand-and-model pair decides this branch.
        if (deviceType == DeviceModel.Sunmi)
        {
            String brand = Build.BRAND;

            // ELZAB A15 (Allwinner MT-S5_Pro)
            if ((!brand.equals("SUNMI") || !Build.MODEL.equals("D2mini-ELZAB")) && brand.equals("Allwinner")
                    && Build.MODEL.equals("MT-S5_Pro"))
            {
                try
                {
                    logger.logMessage(Level.INFO, "Serial in ELZ-A15: " + Build.getSerial());
                    // Build.getSerial is read again for the return value. If either call throws,
                    // for example because the app lacks the phone-state permission it needs, the
                    // catch returns android_id instead.
                    return Build.getSerial();
                }
                catch (Throwable e)
                {
                    logger.logError(Level.SEVERE, e.getMessage(), e);
                    return Settings.Secure.getString(context.getContentResolver(), "android_id");
                }
            }
        }

        if (InventApp.app.getLicenseInfo().mode.isOneOf(DeviceModel.Sunmi, DeviceModel.SunmiPortrait))
        {
            try
            {
                int sdk = Build.VERSION.SDK_INT;

                // Above API 29 a vendor system property is read, on API 26 to 29 Build.getSerial
                // is used, and older releases read ro.serialno.
                if (sdk > 29)
                {
                    serial = SystemProperties.get("ro.sunmi.serial");
                }
                else if (sdk >= 26)
                {
                    serial = Build.getSerial();
                }
                else
                {
                    serial = SystemProperties.get("ro.serialno");
                }

                // A null or empty serial is treated as unavailable, and android_id is returned in
                // its place.
                if (serial != null && !serial.isEmpty())
                {
                    return serial;
                }

                return Settings.Secure.getString(context.getContentResolver(), "android_id");
            }
            catch (Throwable e)
            {
                logger.logError(Level.SEVERE, e.getMessage(), e);
                return Settings.Secure.getString(context.getContentResolver(), "android_id");
            }
        }
        else if (!InventApp.app.getLicenseInfo().mode.isOneOf(DeviceModel.K2Pay)
                && (!InventApp.app.getLicenseInfo().mode.isOneOf(DeviceModel.CommonPortrait) || !UiHelpers.containsInt(new int[] { 3 }, appSerialId)))
        {
            // Models outside the three in the inner isOneOf get a UUID. For the three listed
            // models the raw serial is returned instead, padded with zeros.
            if (!InventApp.app.getLicenseInfo().mode.isOneOf(DeviceModel.NexGo, DeviceModel.Pax, DeviceModel.AldelinSDF64))
            {
                TelephonyManager telephonyManager = (TelephonyManager)context.getSystemService(Context.TELEPHONY_SERVICE);
                // Concatenating with "" turns a null line number into the text "null".
                phoneNumber = "" + telephonyManager.getLine1Number();
                // From API 29 on, IMEI and ICCID are replaced with "", so the UUID depends only on
                // android_id.
                if (Build.VERSION.SDK_INT >= 29)
                {
                    iccid = "";
                    imei = "";
                }
                else
                {
                    // Appending "" turns a null result into "null", so the hashCode calls below
                    // never meet a null.
                    imei = telephonyManager.getDeviceId() + "";
                    iccid = telephonyManager.getSimSerialNumber() + "";
                }

                String androidId = Settings.Secure.getString(context.getContentResolver(), "android_id") + "";
                long mostSigBits = androidId.hashCode();
                // Both hashes are ints widened to long. With ICCID and IMEI both "", whose hash is
                // 0, leastSigBits is 0 and the UUID string ends in "0000-000000000000".
                long leastSigBits = iccid.hashCode() | ((long)imei.hashCode() << 32);
                return (new UUID(mostSigBits, leastSigBits)).toString();
            }
            else
            {
                if (Build.VERSION.SDK_INT >= 26)
                    serial = Build.getSerial();
                else
                    serial = Build.SERIAL;

                // Left-pads to 13 characters, so "12345" becomes "0000000012345"; a serial of 13
                // or more characters is returned unchanged.
                while (serial.length() < 13)
                {
                    serial = "0" + serial;
                }

                return serial;
            }
        }
        else if (Build.VERSION.SDK_INT >= 29)
        {
            // Reached for the models excluded by the condition above, that is the listed payment
            // model or the portrait model with app serial id 3. These use android_id from API 29
            // on, and a raw serial on older releases.
            return Settings.Secure.getString(context.getContentResolver(), "android_id");
        }
        else if (Build.VERSION.SDK_INT >= 26)
        {
            return Build.getSerial();
        }
        else
        {
            return Build.SERIAL;
        }
    }

    /**
     * Returns the decoded license number, or null after showing an error dialog. Any exception,
     * including a null input, a wrong length, a cipher failure or a pattern mismatch, ends in that
     * catch.
     */
    public static String parseLicenseKey(String licenseKey)
    {
        try
        {
            licenseKey = licenseKey.replaceAll("-", "");
            // The key must be exactly 24 characters once dashes are removed, so four groups of six
            // separated by three dashes (27 characters) pass.
            if (licenseKey.length() != 24)
            {
                throw new Exception();
            }
            else
            {
                // The decoded bytes are read as UTF-8 and trimmed; an unsupported-encoding error
                // would be caught like the others.
                licenseKey = new String(new SerialCipher("PcMarket dla Windows", "LICENSE_KEY_PASSWORD").decodeTriples(licenseKey), "UTF-8").trim();
                licenseKey = "M330" + licenseKey;
                // "M330" already supplies a capital letter and a digit, so the lookaheads always
                // pass. In effect the decoded remainder may contain only A–Z and 0–9, and an empty
                // remainder yields just "M330".
                if (!licenseKey.matches("^(?=.*[A-Z])(?=.*[0-9])[A-Z0-9]+$"))
                {
                    throw new Exception();
                }
                else
                {
                    return licenseKey;
                }
            }
        }
        catch (Exception e)
        {
            ui.showErrorMessage(activity, R.string.inv_reg_error_cl);
            return null;
        }
    }

    /**
     * Builds one log line in the shape "yyyy-MM-dd HH:mm:ss.SSS 0000 AND INFO    <appName>:
     * <message>" ending in CRLF. The first-day-of-week setting does not affect the formatted
     * timestamp, and a null appName prints as "null".
     */
    public static String preparePrefixedString(String message)
    {
        Calendar calendar = new GregorianCalendar();
        calendar.setFirstDayOfWeek(2);
        SimpleDateFormat dateFormatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS");
        String formattedDate = dateFormatter.format(calendar.getTime());
        String uniquenessString = "0000";
        String moduleId = "AND";
        String priority = "INFO    ";
        formattedDate += " ";
        formattedDate += uniquenessString;
        formattedDate += " ";
        formattedDate += moduleId;
        formattedDate += " ";
        formattedDate += priority;
        StringBuilder stringBuilder = StringUtil.builderOf(formattedDate);
        stringBuilder.append(appName);
        stringBuilder.append(": ");
        stringBuilder.append(message);
        formattedDate = stringBuilder.toString();
        formattedDate += "\r\n";
        return formattedDate;
    }

    /**
     * Appends one prefixed line to "<logType>.log" on the server, for example "error.log" when
     * logType is "error". Every failure, including an unconnected or null connection, is only
     * logged as a warning, so callers never see an exception.
     */
    public static void sendLog(String message, String logType)
    {
        try
        {
            File logFile = new File(logDir + logType + ".log");
            // An empty local file is needed so there is something to upload if the remote log is
            // missing; createNewFile simply returns false when the file already exists.
            logFile.createNewFile();

            try
            {
                connection.checkRemoteFile(logType + ".log");
            }
            catch (Exception e)
            {
                // Any failure of the remote check is taken to mean the log is absent, so the empty
                // file is uploaded to create it before appending.
                connection.upload(logFile);
            }

            logFile.delete();

            message = preparePrefixedString(message);
            // The message is encoded as UTF-8 so that Polish characters in log texts survive the
            // append.
            ByteArrayInputStream logStream = new ByteArrayInputStream(message.getBytes("UTF-8"));
            connection.append(logType + ".log", logStream);
        }
        catch (Exception e)
        {
            logger.logError(Level.WARNING, "Log to server: " + e.toString(), e);
        }
    }

    /**
     * An empty list leaves table 2 untouched. Otherwise the table is rebuilt from the rows, then
     * checksummed with serialNumber and closed.
     */
    public static void saveParameters(DataArray e)
    {
        int s = e.size();

        if (s > 0)
        {
            configClient.recreateTable(2);

            try
            {
                for (int i = 0; i < s; i++)
                {
                    ValueMap paramData = (ValueMap)e.get(i);
                    String name = paramData.getString("Nazwa");
                    String value = paramData.getString("Wartosc");
                    String group = paramData.getString("Grupa");
                    // A row counts as unprotected ("false") only when the uppercased CzyChroniony
                    // key is present and false; a missing key yields "true".
                    String isCoded = paramData.fields.containsKey("CzyChroniony".toUpperCase()) && !paramData.getBoolean("CzyChroniony") ? "false" : "true";

                    // Rows with an empty name are skipped, but a null name would throw and land in
                    // the catch.
                    if (!name.isEmpty())
                    {
                        configClient.insertRecord(2, name, value, group, isCoded);
                    }
                }

                configClient.calculateChecksum(2, serialNumber);
                configClient.closeDatabase();
            }
            catch (RuntimeException e1)
            {
                // On any runtime failure, including a bad cast, the table is recreated again so no
                // partial rows remain; closeDatabase is not reached on this path.
                configClient.recreateTable(2);
            }
        }
    }

    /**
     * Sets the static registered flag from the local tables, reading the serialKey row of table 1
     * up front in every case.
     */
    public final void checkRegistration()
    {
        startTime = System.currentTimeMillis();

        LicenseInfo serialRecord;

        serialRecord = configClient.loadDeviceInfo(1, serialKey);

        int i = UiHelpers.getAppSerialId();

        // For these models, unless the app serial id is 2 or 4, only table 4 decides. registered
        // becomes true when the checksum holds and the value is "1"; otherwise the flag is left as
        // it was rather than cleared.
        if (InventApp.app.getLicenseInfo().mode.isOneOf(DeviceModel.Sunmi, DeviceModel.SunmiPortrait, DeviceModel.K2Pay))
        {
            if (!UiHelpers.containsInt(new int[] { 2, 4 }, i))
            {
                LicenseInfo sunmiRecord = configClient.loadDeviceInfo(4, serialKey);

                if (sunmiRecord != null)
                {
                    if (!configClient.verifyChecksum(4, serialNumber))
                    {
                        ui.showErrorMessage(activity, R.string.inv_reg_checksum);
                        return;
                    }

                    if (((String) sunmiRecord.value).equals("1"))
                        registered = true;
                }

                return;
            }
        }

        // A missing row or a blocked license marks the device unregistered. Beyond that, only a
        // checksum mismatch clears the flag, and every later path sets it true whatever the value
        // or demo date.
        if ( serialRecord != null && !InventApp.app.getLicenseInfo().isBlocked() )
        {
            if (InventApp.app.getLicenseInfo().mode.isOneOf(DeviceModel.Pax))
            {
                logger.logMessage(Level.INFO, "PaxSerial - " + "Numer unikatowy Pax: " + (serialNumber == null ? "null" : serialNumber));
            }

            // Verifies that table 1 still matches the checksum computed with serialNumber when it
            // was imported, so a changed serial number also fails here.
            if (!configClient.verifyChecksum(1, serialNumber))
            {
                ui.showErrorMessage(activity, R.string.inv_reg_checksum);
                registered = false;
                return;
            }

            // Despite its name, this is true when the record value is "1", which is the case that
            // sets registered.
            boolean unregistered = ((String) serialRecord.value).equals("1");

            if (unregistered)
            {
                registered = true;
                return;
            }

            CalendarDate regDate = (CalendarDate) serialRecord.demoDate;

            if ( regDate == null )
            {
                registered = true;
                return;
            }

            if (new CalendarDate().compare(regDate) == 1)
            {
                registered = true;
                return;
            }

            registered = true;
        }
        else
        {
            if (InventApp.app.getLicenseInfo().mode.isOneOf(DeviceModel.Pax))
            {
                logger.logMessage(Level.INFO, "PaxSerial - " + "Odczyt parametru o nazwie: " + serialKey + " jest nullem.");
            }

            // Urzadzenie niezarejestrowane (jeszcze)
            registered = false;
        }
    }

    /**
     * Synchronized on this instance only; configClient is static, so calls made through other
     * instances or static methods are not serialized with it.
     */
    public final synchronized LicenseInfo getConfig(int targetTable, String configName)
    {
        return configClient.loadDeviceInfo(targetTable, configName);
    }

    /**
     * Zwraca date waznosci licencji na podstawie lokalnej bazy danych licencji
     */
    public final CalendarDate getLicense(Context context, String packageName)
    {
        // Returns the install time plus 30 days while unregistered, or today for the table-4
        // models. Otherwise it returns the earliest applicable expiry taken from the demo records
        // of table 1, falling back to today. A missing package yields a default-constructed
        // CalendarDate.
        LicenseInfo paramRecord, paramRecord2, paramRecord3, paramRecord4, limitRecord, serialRecord;

        try
        {
            CalendarDate dzisiejszaData = DateConverter.today();

            if (!registered)
            {
                PackageInfo packageInfo = context.getPackageManager().getPackageInfo(packageName, 0);
                // 1000·60·60·24·30 = 2,592,000,000 ms, which is more than an int can hold; the
                // 1000L literal keeps the whole product in long.
                long miesiacDate = packageInfo.firstInstallTime + 1000L * 60L * 60L * 24L * 30L;
                return DateConverter.fromMillis(miesiacDate);
            }

            int i = UiHelpers.getAppSerialId();

            if (InventApp.app.getLicenseInfo().mode.isOneOf(DeviceModel.Sunmi, DeviceModel.SunmiPortrait, DeviceModel.K2Pay))
            {
                if (!UiHelpers.containsInt(new int[] { 2, 4 }, i))
                {
                    return dzisiejszaData;
                }
            }

            paramRecord = getConfig(1, "CzyDemo");
            paramRecord2 = getConfig(1, "CzyDemoLite");
            paramRecord3 = getConfig(1, "DataExpDemo");
            paramRecord4 = getConfig(1, "DataExpDemoLite");
            limitRecord = getConfig(1, "Ograniczenia");
            serialRecord = getConfig(1, serialKey);

            // Every one of the six records must exist before an expiry is computed; if any is
            // missing, execution falls through to today.
            if (paramRecord != null && serialRecord != null)
            {
                CalendarDate data1 = (CalendarDate) serialRecord.demoDate;

                // Tabela 1 (Licencje)
                if ( paramRecord3 != null )
                {
                    CalendarDate data2 = (CalendarDate) paramRecord3.date;

                    if (paramRecord2 != null && paramRecord4 != null)
                    {
                        CalendarDate data3 = (CalendarDate) paramRecord4.date;

                        if (limitRecord != null)
                        {
                            // When either demo flag is "1", the expiry is the earlier of the
                            // serial's demoDate and the demo expiry: the Lite date when
                            // Ograniczenia is "Lite", the regular one otherwise. A null demoDate
                            // picks the demo expiry.
                            if (((String)paramRecord.value).equals("1")
                                    || ((String)paramRecord2.value).equals("1"))
                            {
                                // PC-Market 1.0 Lite
                                if (((String) limitRecord.value).equals("Lite"))
                                {
                                    // compare below 0 means data3 is earlier and is returned; if
                                    // the dates are equal, data1 is returned, which is the same
                                    // date.
                                    if (data1 == null || data3.compare(data1) < 0)
                                        return data3;
                                    else
                                        return data1;
                                }
                                else
                                {
                                    if (data1 == null || data2.compare(data1) < 0)
                                        return data2;
                                    else
                                        return data1;
                                }
                            }
                            else
                            {
                                // Without any demo flag, the serial's demoDate is the expiry; if
                                // it is null, today is returned below.
                                if ( data1 != null )
                                    return data1;
                            }
                        }
                    }
                }
            }

            return dzisiejszaData;
        }
        catch (PackageManager.NameNotFoundException ignored)
        {
        }

        return new CalendarDate();
    }

    /**
     * Adds or refreshes this device in the server list "<type>_ANDROID.xml", stores the device
     * count in table 1, uploads the list, logs and marks the device registered. Result 4 from
     * checkAvailability aborts with an already-registered error.
     */
    public final void registerDevice(File xmlFile, String type) throws Exception
    {
        ConfigEntry serialRecord;
        String now;

        try
        {
            connection.download(xmlFile, type + "_" + "ANDROID.xml");
            serialRecord = new ConfigEntry(xmlFile, appName, logger);
        }
        catch (Exception e)
        {
            // If the download or parsing fails, registration starts from an empty list instead of
            // aborting.
            serialRecord = new ConfigEntry(null, appName, logger);
        }

        Calendar calendar = new GregorianCalendar();
        calendar.setFirstDayOfWeek(2);
        SimpleDateFormat dateFormatter = new SimpleDateFormat("yyyy-MM-dd HH:mm");
        now = dateFormatter.format(calendar.getTime());

        int result = serialRecord.checkAvailability(deviceStatus, serialNumber);

        // Results 1 and 2 write a full device record and 3 refreshes an existing entry; any other
        // value leaves the list unchanged but still saves and uploads it.
        if (result != 2 && result != 1)
        {
            if (result == 3)
            {
                serialRecord.updateDeviceEntry(getDeviceSerial(activity), now);
            }
            else if (result == 4)
            {
                throw new Exception(activity.getString(R.string.inv_reg_already));
            }
        }
        else
        {
            serialRecord.updateDevice(getDeviceSerial(activity), DeviceUtils.getDeviceInfo(), phoneNumber, now, now);
        }

        // The count is written as text under "_LiczbaSerial" with group "Info" and is not
        // protected.
        configClient.insertRecord(1, "_LiczbaSerial", serialRecord.getCount()+"", "Info", "false");
        configClient.closeDatabase();

        serialRecord.saveFile(xmlFile);
        connection.upload(xmlFile);

        try
        {
            // sendLog already catches its own exceptions; this catch also covers errors thrown
            // while building the message, such as from getDeviceSerial.
            sendLog("Zarejestrowano urz\u0105dzenie " + DeviceUtils.getDeviceInfo() + " (" + getDeviceSerial(activity) + ")", type);
        }
        catch ( Throwable t )
        {
            logger.logError(Level.WARNING, "Throwable! -> " + t.toString(), t);
        }

        registered = true;

        endTime = System.currentTimeMillis();
        logger.logMessage(Level.INFO, activity.getString(R.string.inv_info_time1) + " " +
                ( ((double)endTime - startTime) / 1000) + " " + activity.getString(R.string.inv_info_time2) );

        ui.showInfoText(activity, "Info", activity.getString(R.string.inv_reg_ok));
    }

    /**
     * Connects, downloads "<type>.enc", imports its records into table 1, validates license and
     * demo dates, then registers through registerSerialization or registerDevice. Errors end in a
     * dialog rather than reaching the caller, and both local files are always deleted in finally.
     */
    public final void downloadAndImport(String type, ProgressListener listener)
    {
        // No local IPv4 address means no network, so the method stops before creating any file or
        // connection.
        String[] clientIP = DeviceUtils.getLocalIpv4Addresses(); // Klient nie podlaczony do sieci WiFi

        if (clientIP.length == 0)
        {
            ui.showErrorMessage(activity, R.string.inv_reg_no_connection);
            return;
        }

        File key = new File(logDir + type + ".enc");
        File xmlFile = new File(logDir + type + "_" + "ANDROID.xml");
        LicenseInfo serialRecord;

        startTime = System.currentTimeMillis();

        try
        {
            // A fresh client replaces the static connection, which is what the later helpers use.
            connection = new FtpsClient();

            System.setProperty("sun.security.ssl.allowUnsafeRenegotiation", "true");

            // The SSL context comes from the bundled asset named certAssetName, unlocked with
            // certPassword. The factory is assigned under connection.lock, the lock that
            // registerSerialization takes before reading connection details.
            SSLContext context = DeviceUtils.createSslContext(ServerEndpoints.openAsset(activity, certAssetName), certPassword);
            SSLSocketFactory socketFactory = context.getSocketFactory();
            synchronized (connection.lock)
            {
                connection.sslSocketFactory = socketFactory;
            }
            // configure runs after the socket factory is in place.
            connection.configure();

            try
            {
                listener.onMessage(activity.getString(R.string.inv_dw_auth));
                connection.setSecurity(1);
                // Four connect attempts run in turn, each with its own key: 989 with security 1,
                // 989 again, 991 with security 0, and finally 21. Only the last failure escapes,
                // reaching the ConnectionException or Exception handler below.
                connection.connect(989, keyPrimary);
            }
            catch (Exception e)
            {
                try
                {
                    listener.onMessage(activity.getString(R.string.inv_dw_auth_failed) + " 1...");
                    connection.setSecurity(1);
                    connection.connect(989, keyBackup);
                }
                catch (Exception e2)
                {
                    try
                    {
                        listener.onMessage(activity.getString(R.string.inv_dw_auth_failed) + " 2...");
                        connection.setSecurity(0);
                        connection.connect(991, this.keySecondary);
                    }
                    catch (Exception e3)
                    {
                        listener.onMessage(activity.getString(R.string.inv_dw_auth_failed) + " 3...");
                        connection.setSecurity(0);
                        connection.connect(21, keyTertiary);
                    }
                }
            }

            // The login runs once, after whichever connect attempt succeeded.
            connection.login(loginUser, loginSecret);
            listener.onMessage(activity.getString(R.string.inv_dw_login_ok));

            try
            {
                // A failed download is reported to the "error" server log, and the import is then
                // aborted with inv_err_import_xml, which the outer Exception catch shows.
                connection.download(key, type + "." + "enc");
                sendLog("Pobranie klucza przez urz\u0105dzenie " + DeviceUtils.getDeviceInfo() + " (" + getDeviceSerial(activity) + ")", type);
            }
            catch (Exception e)
            {
                sendLog("Pr\u00f3ba pobrania klucza \"" + type + "\" przez urz\u0105dzenie " + DeviceUtils.getDeviceInfo() + " (" + getDeviceSerial(activity) + ")", "error");
                throw new Exception(activity.getString(R.string.inv_err_import_xml));
            }

            listener.onMessage(activity.getString(R.string.inv_dw_import_records));

            // If the download reported success but no file exists, the method ends quietly;
            // finally still cleans up and disconnects.
            if (!key.exists())
                return;

            // Wprowadzenie danych w aplikacji
            try
            {
                logger.logMessage(Level.INFO, activity.getString(R.string.inv_dec_keys));
                FixedLengthRecord[] keyRecords = CryptoUtils.readRecords(key.getAbsolutePath());
                // Table 1 is recreated before inserting, so it holds only this file's records, and
                // is then checksummed with serialNumber.
                configClient.recreateTable(1);

                for (FixedLengthRecord record : keyRecords)
                {
                    configClient.insertRecord(1, record.getTitle(), record.getSubtitle(), record.getCode(),
                            (record.isEnabled() ? "true" : "false"));
                }

                configClient.calculateChecksum(1, serialNumber);
                configClient.closeDatabase();
                logger.logMessage(Level.INFO, activity.getString(R.string.inv_dec_keys_ok));

                serialRecord = configClient.loadDeviceInfo(1, serialKey);

                LicenseInfo demoModeRecord = configClient.loadDeviceInfo(1, "CzyDemo");
                LicenseInfo paramRecord = configClient.loadDeviceInfo(1, "DataExpDemo");
                LicenseInfo demoModeRecord5 = configClient.loadDeviceInfo(1, "CzyDemoLite");
                LicenseInfo paramRecord2 = configClient.loadDeviceInfo(1, "DataExpDemoLite");
                LicenseInfo limitRecord = configClient.loadDeviceInfo(1, "Ograniczenia");

                // All six records must be present in the imported key; a missing one aborts with
                // inv_key_error.
                if (serialRecord == null || demoModeRecord == null || paramRecord == null
                        || demoModeRecord5 == null || paramRecord2 == null || limitRecord == null)
                {
                    throw new Exception(activity.getString(R.string.inv_key_error));
                }

                deviceStatus = serialRecord.getStatus();

                // A status of 0 means the key is disabled.
                if (deviceStatus == 0)
                    throw new Exception(activity.getString(R.string.inv_key_disabled));

                // A serial text of "1" skips every date check below.
                if (!serialRecord.getText().equals("1") )
                {
                    CalendarDate dzisiejszaData = DateConverter.currentDate();
                    CalendarDate dataSerial = serialRecord.getSerialDate();
                    CalendarDate dataDemoExp = DateConverter.normalize((CalendarDate) paramRecord.date);
                    CalendarDate dataLiteExp = DateConverter.normalize((CalendarDate) paramRecord2.date);

                    if (limitRecord.getText().equals("Lite"))
                    {
                        // The Lite limit checks the Lite demo flag and date, otherwise the regular
                        // ones. A demo is rejected once today is on or after either the demo
                        // expiry or the serial date, so today equal to the expiry already fails.
                        if (demoModeRecord5.getText().equals("1") && dzisiejszaData.compare(dataLiteExp) >= 0)
                        {
                            // Demo okres zakonczony
                            throw new Exception(activity.getString(R.string.pmob_demo_after_exp_date));
                        }

                        if (demoModeRecord5.getText().equals("1") && dataSerial != null && dzisiejszaData.compare(dataSerial) >= 0)
                        {
                            // Demo okres zakonczony
                            throw new Exception(activity.getString(R.string.pmob_demo_date_end));
                        }
                    }
                    else
                    {
                        if (demoModeRecord.getText().equals("1") && dzisiejszaData.compare(dataDemoExp) >= 0)
                        {
                            // Demo okres zakonczony
                            throw new Exception(activity.getString(R.string.pmob_demo_after_exp_date));
                        }

                        if (demoModeRecord.getText().equals("1") && dataSerial != null && dzisiejszaData.compare(dataSerial) >= 0)
                        {
                            // Demo okres zakonczony
                            throw new Exception(activity.getString(R.string.pmob_demo_date_end));
                        }
                    }

                    // When the regular demo flag is "0", a serial date is required and today must
                    // be before it; this check runs in the Lite case too.
                    if (demoModeRecord.getText().equals("0") && dataSerial == null)
                    {
                        // Blad w kluczu licenji
                        throw new Exception(activity.getString(R.string.inv_key_error_lic));
                    }

                    if (demoModeRecord.getText().equals("0") && dzisiejszaData.compare(dataSerial) >= 0)
                    {
                        // Demo okres zakonczony
                        throw new Exception(activity.getString(R.string.pmob_demo_date_end));
                    }
                }

                // For the app named by this literal, registration goes through the locked
                // serialization path, with type passed as its serialNumber argument.
                if (appName.equals("Mobilny Magazynier"))
                {
                    registerSerialization(type, xmlFile, context);
                    return;
                }

                registerDevice(xmlFile, type);
            }
            catch (Exception e)
            {
                configClient.recreateTable(1);
                logger.logError(Level.SEVERE, e.toString(), e);
                ui.showExceptionError(activity, R.string.inv_err_decrypt, e);
            }
        }
        catch (ConnectionException e)
        {
            logger.logError(Level.SEVERE, e.toString(), e);
            ui.showErrorMessage(activity, R.string.inv_err_ftpc);
        }
        catch (Exception e)
        {
            logger.logError(Level.SEVERE, e.toString(), e);
            ui.showExceptionError(activity, R.string.inv_err_decrypt, e);
        }
        catch (Throwable t)
        {
            logger.logError(Level.SEVERE, t.toString(), t);
            ui.showExceptionError(activity, R.string.inv_err_common, t);
        }
        finally
        {
            // Runs on every exit, including the early returns: both local files are deleted and
            // the connection is closed if it is still open.
            try
            {
                key.delete();
                xmlFile.delete();

                if (connection.isConnected())
                    connection.disconnect();
            }
            catch (Throwable e)
            {
                ui.showExceptionError(activity, R.string.inv_err_common, e);
            }
        }
    }

    /**
     * Returns true only when the second server accepted the device and the stored device type was
     * switched. A match on the first server, or a model outside the isOneOf list, returns false
     * even after a successful registration.
     */
    public final boolean registerCashRegister(DocumentHandle viewBuilder, boolean debug)
    {
        String[] clientIP = DeviceUtils.getLocalIpv4Addresses(); // Klient nie podlaczony do sieci WiFi

        if (clientIP.length == 0)
        {
            if (debug)
                ui.showErrorMessage(activity, R.string.inv_reg_no_connection);

            return false;
        }

        File xmlNowy = null, xmlUzyty = null;
        // This local shadows the static field of the same name, so assignments in this method
        // change only the value returned, not the static flag.
        boolean registered = false;

        UdrPacketHandler udrHandler;
        MultiRoleHandler sftpClient = null;

        logger.logMessage(Level.INFO, "Pr\u00f3ba rejestracji kasy Elzab Sunmi");
        startTime = System.currentTimeMillis();

        boolean elzabRegistered = false;

        try
        {
            udrHandler = new UdrPacketHandler(serialNumber);
            // xmlNowy and xmlUzyty are deleted in finally; buforowyXml is not.
            xmlNowy = new File(InventApp.app.getApplicationInfo().dataDir + "/cache/sunmi_elzab.xml");
            xmlUzyty = new File(InventApp.app.getApplicationInfo().dataDir + "/cache/sunmi_galnolix.xml");
            File buforowyXml = new File(InventApp.app.getApplicationInfo().dataDir + "/cache/" + serialNumber + ".xml");

            sftpClient = MultiRoleHandler.connectSftp(serverHost, serverUser, serverPassword,
                    "seriale", sessionToken, clientId, viewBuilder);

            // uploadFile is called with the local file and its name, then loadXml parses the local
            // file, and isDeviceMatch decides whether the first server knows this device.
            sftpClient.uploadFile(xmlNowy, xmlNowy.getName());
            udrHandler.loadXml(xmlNowy);
            elzabRegistered = udrHandler.isDeviceMatch();

            // drugi serwer rejestracyjny sprawdzany tylko, gdy pierwszy nie rozpoznal kasy
            boolean canRegister = elzabRegistered;

            if (!elzabRegistered)
            {
                // The first connection is closed before the second is opened; a failure while
                // closing is only logged.
                try
                {
                    if (sftpClient.isConnected())
                        sftpClient.disconnect();
                }
                catch (Throwable t)
                {
                    logger.logMessage(Level.INFO, "B\u0142\u0105d przy pr\u00f3bie zamykania po\u0142\u0105czenia z serwerem rejestracyjnym Elzab");
                }

                sftpClient = MultiRoleHandler.openSecureConnection(certAssetName, certPassword, keyPrimary, keySecondary,
                        loginUser, loginSecret, viewBuilder);

                // When changeDirectory fails, the directory is created and entered instead; the
                // same pattern appears below for the serial directory.
                try
                {
                    sftpClient.changeDirectory("ElzabSerial");
                }
                catch (Exception got)
                {
                    sftpClient.makeRemoteDirectory("ElzabSerial");
                    sftpClient.changeDirectory("ElzabSerial");
                }

                sftpClient.uploadFile(xmlUzyty, xmlUzyty.getName());
                udrHandler.loadXml(xmlUzyty);
                canRegister = udrHandler.isDeviceMatch();
            }

            // Neither server recognized the device, so the method aborts; the catch shows a dialog
            // only in debug mode.
            if (!canRegister)
            {
                logger.logMessage(Level.INFO, "Kasa bez mo\u017cliwo\u015bci rejestracji");
                throw new Exception(activity.getString(R.string.inv_key_error_lic));
            }

            logger.logMessage(Level.INFO, "Kasa gotowa do rejestracji");

            // The local buffer is deleted before the server copy is requested, and a failed
            // request is ignored, so registration goes ahead whether or not the server copy
            // exists.
            buforowyXml.delete();

            try
            {
                sftpClient.changeDirectory(serialNumber);
            }
            catch (Exception e)
            {
                sftpClient.makeRemoteDirectory(serialNumber);
                sftpClient.changeDirectory(serialNumber);
            }

            try
            {
                sftpClient.uploadFile(buforowyXml, serialNumber+".xml");
            }
            catch (Exception ignored)
            {

            }

            udrHandler.initRegistration(buforowyXml, DeviceUtils.getDeviceInfo());
            udrHandler.updateDeviceRecord(DeviceUtils.getDeviceInfo());
            udrHandler.writeXml(buforowyXml);

            // Table 4 is rebuilt with serialKey set to "1" and SerialNo set to serialNumber, then
            // checksummed with serialNumber. checkRegistration reads exactly these rows.
            configClient.recreateTable(4);
            configClient.insertRecord(4, serialKey, "1", "", "true");
            configClient.insertRecord(4, "SerialNo", serialNumber, "", "true");
            configClient.calculateChecksum(4, serialNumber);
            configClient.closeDatabase();

            sftpClient.sendFile(buforowyXml);

            // The serialization data goes out only when the first server recognized the device.
            if (elzabRegistered)
                sendSerializationData(viewBuilder);

            endTime = System.currentTimeMillis();
            logger.logMessage(Level.INFO, activity.getString(R.string.inv_info_time1) + " " +
                    ( ((double)endTime - startTime) / 1000) + " " + activity.getString(R.string.inv_info_time2) );

            if (elzabRegistered || !InventApp.app.getLicenseInfo().mode.isOneOf(DeviceModel.Sunmi))
            {
                ui.showInfoText(activity, "Info", activity.getString(R.string.inv_reg_ok));
                return false;
            }

            // commit writes synchronously, so the new device type is stored before the dialog
            // appears.
            SharedPreferences.Editor editor = InventApp.getPrefs().edit();
            editor.putString("Basic/AndroPos_DeviceType", DeviceModel.Common.toString());
            editor.commit();
            registered = true;

            ui.showInfoText(activity, "Info", activity.getString(R.string.inv_reg_ok_android));
            return true;
        }
        catch (Exception e)
        {
            // Exceptions are logged and shown only in debug mode, while Throwables are always
            // logged.
            if (debug)
            {
                logger.logError(Level.SEVERE, e.toString(), e);
                ui.showExceptionError(activity, R.string.inv_err_decrypt, e);
            }

            return registered;
        }
        catch ( Throwable t )
        {
            logger.logError(Level.SEVERE, t.toString(), t);

            if (debug)
                ui.showExceptionError(activity, R.string.inv_err_common, t);

            return registered;
        }
        finally
        {
            if (xmlNowy != null && xmlNowy.exists())
                xmlNowy.delete();

            if (xmlUzyty != null && xmlUzyty.exists())
                xmlUzyty.delete();

            if (sftpClient != null)
            {
                try
                {
                    if (sftpClient.isConnected())
                        sftpClient.disconnect();
                }
                catch (Throwable t)
                {
                    if (debug)
                        ui.showExceptionError(activity, R.string.inv_err_common, t);
                }
            }
        }
    }

    /**
     * Uploads the cached serialization XML files to the server, and does nothing if neither
     * exists. Every failure is logged as a warning and swallowed, and the connection is closed in
     * finally.
     */
    public final void sendSerializationData(ProgressListener listener)
    {
        File xmlElzab = new File(EnumCodeMappers.concatTwo(InventApp.app.getApplicationInfo().dataDir, "/cache/sunmi_elzab.xml"));
        File xmlGalnolix = new File(EnumCodeMappers.concatThree(InventApp.app.getApplicationInfo().dataDir, "/cache/",
                StringUtil.concat(new StringBuilder(), serialNumber, ".xml")));

        if (!xmlElzab.exists() && !xmlGalnolix.exists())
        {
            return;
        }

        logger.logMessage(Level.INFO, "Pr\u00f3ba wysy\u0142ki danych o serializacji");

        MultiRoleHandler sftpClient = null;

        try
        {
            sftpClient = MultiRoleHandler.openSecureConnection(certAssetName, certPassword, keyPrimary,
                    keySecondary, loginUser, loginSecret, listener);

            try
            {
                sftpClient.changeDirectory("ElzabSerial");
            }
            catch (Exception materializing)
            {
                sftpClient.makeRemoteDirectory("ElzabSerial");
                sftpClient.changeDirectory("ElzabSerial");
            }

            // The first cache file goes to the shared directory and stays on the device.
            if ( xmlElzab.exists() )
                sftpClient.sendFile(xmlElzab);

            if ( xmlGalnolix.exists() )
            {
                try
                {
                    // The per-serial subdirectory is entered when it already exists. Otherwise it
                    // is created, the file is sent, and that first remote copy is renamed with a
                    // timestamp before the file is sent again.
                    sftpClient.changeDirectory("!SunmiGalnolix/" + serialNumber);
                }
                catch (Exception e)
                {
                    sftpClient.makeRemoteDirectory("!SunmiGalnolix/" + serialNumber);
                    sftpClient.changeDirectory("!SunmiGalnolix/" + serialNumber);
                    sftpClient.sendFile(xmlGalnolix);

                    Calendar calendar = new GregorianCalendar();
                    calendar.setFirstDayOfWeek(2);
                    // The new name has the form "<serialNumber>_<yyyyMMdd>_<HHmm>.xml", accurate
                    // to the minute.
                    String newName = serialNumber + "_"
                            + new SimpleDateFormat("yyyyMMdd_HHmm").format(calendar.getTime())
                            + ".xml";

                    sftpClient.renameRemote(serialNumber + ".xml", newName);
                }

                sftpClient.sendFile(xmlGalnolix);
                // The local buffer is removed only after it was sent.
                xmlGalnolix.delete();
            }

            logger.logMessage(Level.INFO, "Pr\u00f3ba wysy\u0142ki danych o serializacji zako\u0144czona sukcesem");
        }
        catch (Exception e)
        {
            logger.logMessage(Level.WARNING, "Pr\u00f3ba wysy\u0142ki danych o serializacji zako\u0144czona niepowodzeniem: " + e.getLocalizedMessage());
        }
        finally
        {
            if (sftpClient != null)
            {
                try
                {
                    if (sftpClient.isConnected())
                        sftpClient.disconnect();
                }
                catch (Throwable t)
                {

                }
            }
        }
    }

    /**
     * Registers the device in a server-side list under a lock, merging in a valid remote backup.
     * The list is written to a ".new" journal file that then replaces the server copy. The
     * serialNumber parameter shadows the static field and names the remote file and the log.
     */
    public final void registerSerialization(String serialNumber, File xmlFile, SSLContext context) throws Exception
    {
        File journalFile = new File(xmlFile.getParentFile(), xmlFile.getName() + ".new");

        try
        {
            String deviceSerial = getDeviceSerial(activity);
            // Reads the working directory from the live static connection, so it must already be
            // connected.
            String remoteDirectory = connection.currentDirectory();
            // synchronizacja z ustawieniem fabryki gniazd SSL
            synchronized (connection.lock)
            {
            }

            ConfigEntry device;

            // A separate sync client reuses the live connection's host, port, credentials and
            // security mode. Try-with-resources closes both it and the lock session, even on
            // failure.
            try (FtpSyncClient ftp = new FtpSyncClient(connection.getHost(), connection.getPort(),
                    connection.getUsername(), connection.getPassword(), connection.securityMode, context, remoteDirectory,
                    serialNumber + "_ANDROID.xml", xmlFile.getParentFile(),
                    new Failures(24), logger))
            {
                try ( SerializationFileSession serialFile = ftp.acquireLock() )
                {
                    // When no server list could be loaded, registration starts from an empty one.
                    if ( serialFile.loadSerializationFile(xmlFile) )
                        device = new ConfigEntry(xmlFile, appName, logger);
                    else
                        device = new ConfigEntry(null, appName, logger);

                    // pobierz kopie bezpieczenstwa pliku serializacji

                    File backupFile = new File(xmlFile.getParentFile(), xmlFile.getName()+".bak");

                    if (serialFile.closed)
                        throw new IllegalStateException("Sesja pliku serializacji zosta\u0142a ju\u017c zamkni\u0119ta.");

                    FtpSyncClient sessionClient = serialFile.store;

                    // A downloaded backup that fails validation is deleted locally and skipped; a
                    // valid one is merged into the device list.
                    if (sessionClient.downloadFileValidated(backupFile, sessionClient.bakRemoteName))
                    {
                        boolean backupValid = true;

                        try
                        {
                            Failures.validateDeviceSerialization(backupFile);
                        }
                        catch (Exception e)
                        {
                            sessionClient.deleteLocalFile(backupFile);
                            sessionClient.logger.logError(Level.WARNING,
                                    "Kopia zapasowa pliku serializacji jest niepoprawna i zostanie pomini\u0119ta.", e);
                            backupValid = false;
                        }

                        if (backupValid)
                            device.mergeFrom(new ConfigEntry(backupFile, appName, logger));
                    }

                    // Data rejestracji

                    Calendar calendar = new GregorianCalendar();
                    calendar.setFirstDayOfWeek(2);
                    SimpleDateFormat dateFormatter = new SimpleDateFormat("yyyy-MM-dd HH:mm");
                    String now = dateFormatter.format(calendar.getTime());

                    int result = device.checkAvailability(deviceStatus, deviceSerial);

                    // Uses the same result codes as registerDevice: 1 or 2 write a full record, 3
                    // refreshes the entry, and 4 aborts as already registered.
                    if (result != 2 && result != 1)
                    {
                        if (result == 3)
                        {
                            device.updateDeviceEntry(deviceSerial, now);
                        }
                        else if (result == 4)
                        {
                            throw new Exception(activity.getString(R.string.inv_reg_already));
                        }
                    }
                    else
                    {
                        device.updateDevice(deviceSerial, DeviceUtils.getDeviceInfo(), phoneNumber, now, now);
                    }

                    // The list is saved to the journal file first, and the server copy is then
                    // replaced from that journal.
                    device.saveFile(journalFile);
                    serialFile.replaceSerializationFile(journalFile);
                }
            }

            // Written only after the lock session has closed; the database is closed in finally
            // even if the log step fails.
            configClient.insertRecord(1, "_LiczbaSerial", String.valueOf(device.getCount()), "Info", "false");

            try
            {
                sendLog("Zarejestrowano urz\u0105dzenie " + DeviceUtils.getDeviceInfo() + " (" + deviceSerial + ")", serialNumber);
            }
            catch (Exception e)
            {
                logger.logError(Level.WARNING, "Nie uda\u0142o si\u0119 zapisa\u0107 logu serializacji na serwerze.", e);
            }
        }
        finally
        {
            // The journal is always removed; a failed delete is only logged.
            if ( journalFile.exists() && !journalFile.delete() )
            {
                logger.logMessage(Level.WARNING, "Nie uda\u0142o si\u0119 usun\u0105\u0107 tymczasowego pliku serializacji: " + journalFile);
            }

            configClient.closeDatabase();
        }

        // Reached only when nothing above threw: the flag is set, the elapsed time is logged, and
        // a WorkerTask(4) starts on a new thread.
        registered = true;

        endTime = System.currentTimeMillis();
        logger.logMessage(Level.INFO, activity.getString(R.string.inv_info_time1) + " " +
                ( ((double)endTime - startTime) / 1000) + " " + activity.getString(R.string.inv_info_time2) );

        Thread auto = new Thread(new WorkerTask(4));
        auto.start();
    }

    /** True once checkRegistration found a valid registration of this device. */
    public final boolean isRegistered() {
        // registerDevice, registerSerialization and the table-4 branch of checkRegistration also
        // set this flag, and only checkRegistration clears it.
        return registered;
    }

    /** The full (registered) version, not the demo. */
    public final boolean isFullVersion() {
        // Returns the same flag as isRegistered.
        return registered;
    }
}
