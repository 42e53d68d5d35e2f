/*
 * Base Android Application for the inventory app. Its static initializer wires one shared message
 * display, one error-handling logger and one registration manager. onCreate publishes the instance
 * in the static app field, restores archived files from their temporary copies and seeds missing
 * preference defaults from XML resources. initDatabase later fills the registration manager's
 * static state, checks registration, and checks the licence or demo period, throwing to stop
 * start-up when either has run out. Subclasses supply setup, licence information and the archive
 * file list; several methods cast app to TAppInvent or BaseActivityTask, so the running instance
 * must be of those types.
 */
package unnamed;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.content.res.XmlResourceParser;
import android.os.Build;
import android.util.DisplayMetrics;

import org.xmlpull.v1.XmlPullParser;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.List;
import java.util.logging.Level;

import pl.com.galnolix.android.inventapp.R;
import pl.com.galnolix.android.inventapp.main.TAppInvent;

public abstract class InventApp extends pl.com.galnolix.android.app.BaseApp
{

    public static final MessageDisplay messages;

    public static Logger2 logger;

    public static final RegistrationManager core;

    /**
     * Order matters here: the display and the handler are created first because the registration
     * manager receives both, and the same handler object also becomes the global logger.
     */
    static
    {
        MessageDisplay display = new MessageDisplay(1);
        display.listeners = new ArrayList<>();
        messages = display;
        AppErrorHandler handler = new AppErrorHandler();
        logger = handler;
        core = new RegistrationManager(handler, messages);
    }

    /**
     * Assigned in onCreate. Static helpers such as getPrefs, getConfig and isPackageInstalled
     * dereference it, so they can only be used after onCreate has run.
     */
    public static InventApp app;

    /**
     * Created in onCreate with the shared logger and display; BackupManager's static paths are
     * filled in at the same time.
     */
    public static BackupManager archive;

    /** Errors collected during start-up (logError), shown together by showErrors. */
    public ArrayList errors = new ArrayList();

    /** The main database (Inventapp.db), opened by TAppInvent.runOnActivity. */
    public PosRepository database;

    public abstract void setup();

    /**
     * The licence info drives branching throughout this class: its mode chooses where the serial
     * number is read and whether cash-register registration runs, and isSpecialMode switches
     * registration to the database flag and skips licence-date checks.
     */
    public abstract DeviceInfo getLicenseInfo();

    /** The point-of-sale data of the device; this inventory app runs no fiscal POS. */
    public PosInfo getPosInfo() {
        return PosInfo.NONE;
    }


    /**
     * File names relative to the app data directory; onCreate hands them to
     * BackupManager.backupFiles and restores each one from its temporary copy.
     */
    public abstract LabelledCode[] getArchiveFiles();

    /**
     * Reads the message display held by the running instance, which must be a BaseActivityTask; it
     * is a separate object from the static messages field.
     */
    public static MessageDisplay getConfig()
    {
        return ((BaseActivityTask) app).messageDisplay;
    }


    /**
     * Opens the same file that Android's default shared preferences use (the package name plus
     * "_preferences", private mode), which onCreate seeds with default values.
     */
    public static SharedPreferences getPrefs()
    {
        Context c = app.getApplicationContext();
        return c.getSharedPreferences(c.getPackageName() + "_preferences", MODE_PRIVATE);
    }


    public MultiRoleHandler settings;

    /**
     * Wraps the preferences on the first call, caches the wrapper in settings, and returns that
     * same object on every later call.
     */
    public final MultiRoleHandler getPrefStore()
    {
        if (settings == null)
            settings = new MultiRoleHandler(getPrefs());
        return settings;
    }

    /**
     * Each call builds a new editor over the preferences for the given path; nothing is cached.
     */
    public static UdrPacketHandler getPrefEditor(String path)
    {
        return new UdrPacketHandler(getPrefs(), path);
    }

    @Override
    public void attachBaseContext(Context base)
    {
        super.attachBaseContext(base);
    }

    /**
     * Scans every installed package and compares names exactly; returns false when none matches.
     */
    public static boolean isPackageInstalled(String packagename)
    {
        PackageManager pm = app.getPackageManager();
        List<PackageInfo> installedPackages = pm.getInstalledPackages(0);

        for (PackageInfo pi : installedPackages)
            if (pi.packageName.equals(packagename))
                return true;
        return false;
    }


    public final Version getAppVersion()
    {
        try
        {
            PackageInfo pInfo = getPackageManager()
                    .getPackageInfo(getPackageName(), 0);
            String version = pInfo.versionName;
            return VersionParser.parse(version);
        } catch (Exception e)
        {
            return new Version(0, 0, 0, 0);
        }
    }

    /**
     * Chooses where the licence serial is stored. On the three listed device models, for an app
     * whose serial id is neither 2 nor 4, the "SerialNo" entry is read with first argument 4; in
     * every other case it is read with 1. A missing entry gives "DEMO".
     */
    public final String getSerialNo()
    {
        String serialNo = null;
        RegistrationManager client = ((TAppInvent) app).exchangeContext;
        int appId = UiHelpers.getAppSerialId();
        LicenseInfo prop;

        if (getLicenseInfo().mode.isOneOf(
                DeviceModel.Sunmi, DeviceModel.SunmiPortrait, DeviceModel.K2Pay) &&
                !UiHelpers.containsInt(new int[]{2, 4}, appId))
        {
            prop = client.getConfig(4, "SerialNo");
        } else
        {
            prop = client.getConfig(1, "SerialNo");
        }

        if (prop != null)
            serialNo = (String) prop.value;
        else
            serialNo = "DEMO";

        return serialNo;
    }

    @Override
    public void onCreate()
    {
        super.onCreate();
        // app is assigned before anything else, because getPrefs and the other helpers used below
        // reach the instance through it.
        app = this;
        archive = new BackupManager(logger, messages);

        String baseDir = getApplicationInfo().dataDir;
        BackupManager.backupFiles = getArchiveFiles();
        BackupManager.baseDir = baseDir;
        // archivePath is built from baseDir, so baseDir must be set first; a data directory D
        // gives D/files/archiveLog.zip.
        BackupManager.archivePath = BackupManager.baseDir + "/files/archiveLog.zip";

        // replace each archived file with its restored copy, if one exists
        for (LabelledCode entry : BackupManager.backupFiles)
        {
            File target = new File(BackupManager.baseDir + "/" + entry.name);
            // The restored copy sits beside its target, under the name produced by
            // BackupManager.toTempName.
            File restored = new File(BackupManager.baseDir + "/" + BackupManager.toTempName(entry.name));
            if (restored.exists())
            {
                try
                {
                    // The old target, whether a single file or a whole directory tree, is removed
                    // first so the rename has a free name to move into.
                    if (target.exists())
                    {
                        if (target.isDirectory())
                            ThreadUtil.deleteRecursive(target);
                        else
                            target.delete();
                    }
                    restored.renameTo(target);
                    BackupManager.logger.log(Level.WARNING, "Przeładowanie pliku: " + restored.getPath());
                } catch (Exception e)
                {
                    // A failure is logged and the loop moves on to the next entry, so one bad file
                    // does not stop start-up.
                    BackupManager.logger.logMessage(Level.SEVERE, "Błąd podczas próby przeładowania pliku", e);
                }
            }
        }

        // Any demo archive left in the cache directory is deleted at each start.
        File demoArchiveDir = new File(app.getCacheDir().getAbsolutePath() + "/demoArchive/");
        if (demoArchiveDir.exists())
            ThreadUtil.deleteRecursive(demoArchiveDir);

        SharedPreferences sharedPrefs = getPrefs();
        SharedPreferences.Editor edit = sharedPrefs.edit();

        // seed default values of preferences that are not stored yet
        try
        {
            // All four preference resources are scanned element by element. Every start tag is
            // inspected, but only three tag names lead to a write.
            int[] xmlFiles = new int[]{R.xml.formfields, R.xml.sources,
                    R.xml.main_app_settings, R.xml.server_app_upload_settings};

            for (int xmlFile : xmlFiles)
            {

                XmlResourceParser parser =
                        getResources().getXml(xmlFile);

                try
                {
                    // This first next() steps past the start-document event, so the loop begins at
                    // the first real element.
                    parser.next();
                    int eventType = parser.getEventType();

                    while (eventType != XmlPullParser.END_DOCUMENT)
                    {
                        // key and defaultValue are reset for each event, so attributes never carry
                        // over from one element to the next.
                        String tagName = null;
                        String key = "";
                        String defaultValue = "";

                        switch (eventType)
                        {
                            case XmlPullParser.START_TAG:
                                tagName = parser.getName();
                                int attrCount = parser.getAttributeCount();

                                for (int i = 0; i < attrCount;
                                     i++)
                                {
                                    if (parser.getAttributeName(i).equals("key"))
                                        key = parser.getAttributeValue(i);
                                    else if (parser.getAttributeName(i).equals("defaultValue"))
                                        defaultValue = parser.getAttributeValue(i);
                                    // As soon as both attributes are known, the element is handled
                                    // and the attribute loop is left. An element missing either
                                    // attribute, or with an empty defaultValue, is skipped. Keys
                                    // already stored are left untouched, so values the user
                                    // changed survive restarts.
                                    if (key.length() != 0 && defaultValue.length() != 0)
                                    {
                                        if (!sharedPrefs.contains(key))
                                        {
                                            switch (tagName)
                                            {
                                                case "CheckBoxPreference":
                                                    // Boolean.valueOf returns true only for "true" in
                                                    // any letter case; a default of "1" or "yes" would
                                                    // be stored as false.
                                                    edit.putBoolean(key, Boolean.valueOf(defaultValue));
                                                    break;
                                                case "EditTextPreference":
                                                    edit.putString(key, defaultValue);
                                                    break;
                                                case "ListPreference":
                                                    edit.putString(key, defaultValue);
                                                    break;
                                            }
                                        }

                                        break;
                                    }
                                }
                                break;
                        }
                        eventType = parser.next();
                    }
                } catch (Exception e)
                {
                    e.printStackTrace();
                } finally
                {
                    parser.close();
                }
            }
        } finally
        {
            // The commit runs in finally, so defaults collected before an exception escaped the
            // outer try are still written; commit is synchronous.
            edit.commit();
        }
    }

    private static final String appinfo = "appinfo.xml";

    /**
     * Builds an "appinfo" tree and writes it as XML to the app-private file appinfo.xml, replacing
     * any earlier contents. The stream is closed in finally even if building fails, and an
     * IOException from opening or writing reaches the caller.
     */
    public final void writeAppInfo(MultiStateHolder... nodes)
            throws IOException
    {

        final FileOutputStream output = openFileOutput(appinfo, MODE_PRIVATE);
        try
        {

        MultiStateHolder node = new MultiStateHolder("appinfo", "");

        Calendar inst = new GregorianCalendar();
        inst.setFirstDayOfWeek(Calendar.MONDAY);
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        String reportTime = format.format(inst.getTime());
        node.addChild("ReportTime", reportTime);

        node.addChild("Application", "InventApp");
        node.addChild("SerialNo", getSerialNo());

        // If the package lookup fails, installTime stays 0 and is still formatted and written.
        long installTime = 0;
        try
        {
            installTime = getApplicationContext()
                    .getPackageManager()
                    .getPackageInfo(getPackageName(), 0).firstInstallTime;
        } catch (PackageManager.NameNotFoundException ignored)
        {
        }

        CalendarDate dv = DateConverter.fromMillis(installTime);
        String strAppInstallTime = dv.format("yyyy-MM-dd HH:mm:ss");
        node.addChild("AppInstallTime", strAppInstallTime);

        // Data wygasania aplikacji
        CalendarDate current;
        try
        {
            // If reading the current date throws a RuntimeException, a default-constructed
            // CalendarDate is used instead.
            current = DateConverter.now();
        } catch (RuntimeException e)
        {
            current = new CalendarDate();
        }
        CalendarDate validTime = InventApp.app.getLicenseDate();
        // "-" is written while the licence date compares as not earlier than the current date;
        // once it has passed, the licence date itself is written.
        String strAppValidTime = validTime.compareToDate(current) >= 0 ?
                "-" : validTime.format("yyyy-MM-dd HH:mm:ss");
        node.addChild("AppValidTime", strAppValidTime);

        String deviceId = RegistrationManager.getDeviceSerial(this);
        node.addChild("DeviceId", deviceId);

        // UniquePrinterId is always written as "?".
        String uniqueDriverId = "?";
        String appVersion = "";
        String appVersionCode = "";
        try
        {
            PackageInfo pInfo = getPackageManager()
                    .getPackageInfo(getPackageName(), 0);
            appVersion = pInfo.versionName;
            appVersionCode = String.valueOf(pInfo.versionCode);
        } catch (PackageManager.NameNotFoundException ignored)
        {
        }
        node.addChild("UniquePrinterId", uniqueDriverId);
        node.addChild("AppVersion", appVersion);
        node.addChild("AppVersionCode", appVersionCode);
        node.addChild("AndroidVer", Build.VERSION.RELEASE);

        // Nodes supplied by the caller are appended in their given order, after the version
        // entries and before the network, memory, device and screen groups.
        for (int i = 0; i < nodes.length; i++)
        {
            MultiStateHolder child = nodes[i];
            node.appendChild(child);

        }

        MultiStateHolder network = node.addChild("IPAddress", "");
        final String[] allLocalIPv4Addresses = DeviceUtils.getLocalIpv4Addresses();
        // Numbering starts at 1: three addresses give IP1, IP2 and IP3, and no addresses leaves
        // the IPAddress node empty.
        int i = 0;
        for (String address : allLocalIPv4Addresses)
            network.addChild("IP" + (++i), address);

        MultiStateHolder memory = node.addChild("Memory", "");
        Runtime rt = java.lang.Runtime.getRuntime();
        // These are byte counts for the Java heap, as reported by Runtime at the moment of the
        // report.
        memory.addChild("HeapFree", String.valueOf(rt.freeMemory()));
        memory.addChild("HeapTotal", String.valueOf(rt.totalMemory()));
        memory.addChild("HeapMax", String.valueOf(rt.maxMemory()));

        MultiStateHolder deviceInfo = node.addChild("Device", "");
        deviceInfo.addChild("Manufacturer", Build.MANUFACTURER);
        deviceInfo.addChild("Brand", Build.BRAND);
        deviceInfo.addChild("Model", Build.MODEL);
        deviceInfo.addChild("ID", Build.ID);
        deviceInfo.addChild("Product", Build.PRODUCT);
        deviceInfo.addChild("Board", Build.BOARD);
        deviceInfo.addChild("Display", Build.DISPLAY);
        deviceInfo.addChild("AndroidDate", DateConverter.fromMillis(Build.TIME).format("yyyyMMdd.HHmmss"));
        // Build.getSerial throws SecurityException when the app lacks the required phone-state
        // permission; that exception leaves writeAppInfo after the stream is closed.
        deviceInfo.addChild("Serial", Build.getSerial());


        MultiStateHolder screen = node.addChild("Screen", "");
        Resources resources = getResources();
        int navigationBarHeight = 0;
        // The navigation bar height comes from a platform dimension resource; an id of 0 means the
        // resource does not exist, and the height stays 0.
        int resourceId = resources.getIdentifier("navigation_bar_height", "dimen", "android");
        if (resourceId > 0)
        {
            navigationBarHeight = resources.getDimensionPixelSize(resourceId);
        }

        DisplayMetrics dm = resources.getDisplayMetrics();
        int heightPixels = dm.heightPixels;
        int widthPixels = dm.widthPixels;

        // The longer side is always reported as the width and the shorter as the height, whatever
        // the orientation: portrait metrics of 720 by 1280 give a width of 1280 and a height of
        // 720.
        int actualWidth = Math.max(heightPixels, widthPixels);
        int actualHeight = Math.min(heightPixels, widthPixels);

        // With a 48 px bar, the full size is written as 1280x768 while DimensionForAppPx stays
        // 1280x720. Without the resource, only the width is known and is written as "1280 x (?)".
        if (navigationBarHeight > 0)
            screen.addChild("DimensionPx", String.format("%dx%d", actualWidth, actualHeight + navigationBarHeight));
        else
            screen.addChild("DimensionPx", String.format("%d x (?)", actualWidth));
        screen.addChild("DensityDpi", String.valueOf(dm.densityDpi));
        // The width in inches is the longer side divided by the density, to two decimals: 1280 /
        // 320 gives 4.00.
        Decimal screenWidthIn = new Decimal(actualWidth).divide(
                new Decimal(dm.densityDpi), 2, 5);
        screen.addChild("ScreenWidthIn", screenWidthIn.formatWithScale(2));
        screen.addChild("NavBarHeight", (navigationBarHeight != 0 ? String.valueOf(navigationBarHeight) : "?"));
        screen.addChild("DimensionForAppPx", String.format("%dx%d", actualWidth, actualHeight));

        new XmlTreeHandler();
        XmlTreeHandler.writeTree(node, output);
        } finally
        {
            output.close();
        }
    }

    /** The serial number for the common About screen (getSerialNo). */
    @Override
    public String getSerialNumber()
    {
        return getSerialNo();
    }

    /** The end of the demo period for the common About screen: the licence date. */
    @Override
    public CalendarDate getDemoDate()
    {
        return getLicenseDate();
    }

    /**
     * Asks the shared registration manager for this package's licence end date.
     */
    public final CalendarDate getLicenseDate()
    {
        Context c = app.getApplicationContext();
        final String packageName = getPackageName();
        return core.getLicense(c, packageName);
    }

    /**
     * Returns true only when the "KsManager"/"IsRegistered" value in the main database is exactly
     * "1". That value is read only in special mode or when the licence mode's ordinal is 10 or 11;
     * every other mode returns false. Any Throwable, including a failed cast to TAppInvent or a
     * null database, is logged and yields false.
     */
    public final boolean isRegistered()
    {
        try
        {
            if (getLicenseInfo().isSpecialMode())
            {
                final String isRegistered =
                        ((TAppInvent) this).database
                                .getConfigValue("KsManager", "IsRegistered");
                return "1".equals(isRegistered);
            } else
            {
                int ordinal = getLicenseInfo().mode.ordinal();
                if (ordinal == 10 || ordinal == 11)
                {
                    final String isRegistered =
                            ((TAppInvent) this).database
                                    .getConfigValue("KsManager", "IsRegistered");
                    return "1".equals(isRegistered);
                }
                return false;
            }
        } catch (Throwable er)
        {
            logger.logMessage(Level.SEVERE,
                    "Błąd odczytu parametru: KsManager" + "." + "IsRegistered", er);
        }
        return false;
    }

    /**
     * Must run before any code that depends on registration. It fills RegistrationManager's static
     * activity, name, key, log directory and device serial, installs the configuration database
     * client, then checks registration and the licence. An Exception thrown at the end means the
     * licence or demo period has run out; its message is built from string resources.
     */
    public final void initDatabase(ProgressListener progress1, Activity activity, String appName)
            throws Exception
    {
        RegistrationManager.activity = activity;
        RegistrationManager.appName = appName;
        RegistrationManager.serialKey = "AndroInwent";
        // logDir ends with "/" so that file names can be appended to it directly.
        RegistrationManager.logDir = RegistrationManager.activity.getApplicationContext()
                .getFilesDir().getAbsolutePath() + "/";
        RegistrationManager.serialNumber = RegistrationManager.getDeviceSerial(RegistrationManager.activity);
        Activity context = RegistrationManager.activity;
        MultiRoleHandler database = new MultiRoleHandler(16, false);
        database.target = new DatabaseSchemaHelper(context, "db", null, 5);
        RegistrationManager.configClient = database;
        if (app.getLicenseInfo().isSpecialMode())
        {
            try
            {
                // In special mode a migration step runs here; a failure is only logged, so
                // start-up continues.
                MultiRoleHandler.migrate(3);
            } catch (Exception e)
            {
                RegistrationManager.logger.logMessage(Level.SEVERE, e.getMessage(), e);
            }
        }
        core.checkRegistration();
        // Remote backup folders: licence serial ("DEMO" unregistered), device serial, application.
        BackupManager.rootDir = getSerialNo();
        BackupManager.serverDir = RegistrationManager.serialNumber;
        BackupManager.modeDir = appName;

        int appId = UiHelpers.getAppSerialId();
        // Apps with serial id 2 or 4 skip both the cash-register registration and the
        // serialization upload.
        boolean useFiscalPos = UiHelpers.containsInt(new int[]{2, 4}, appId);
        if (!useFiscalPos)
        {
            // do { } while (false) runs exactly once and lets break leave early: other device
            // models and already-registered installs go straight to the upload.
            do
            {
                if (!getLicenseInfo().mode.isOneOf(
                        DeviceModel.Sunmi, DeviceModel.SunmiPortrait, DeviceModel.K2Pay))
                    break;
                if (RegistrationManager.registered)
                    break;
                progress1.onMessage(getString(R.string.reg_ksiegihandlowe_prompt));
                boolean importExchange = false;
                core.registerCashRegister(null, importExchange);
                // After registering, the check is repeated so that RegistrationManager.registered
                // reflects the new state.
                core.checkRegistration();
            } while (false);
            core.sendSerializationData(null);
        }

        // Special mode skips every licence-date check.
        if (!getLicenseInfo().isSpecialMode())
        {
            if (RegistrationManager.registered)
            {
                final CalendarDate cv = new CalendarDate();
                final CalendarDate lic = DateConverter.normalize(core.getLicense(
                        activity, this.getPackageCodePath()));
                // A registered licence is rejected once the current date is after the normalized
                // licence date; the message includes that date, to the minute.
                if (cv.compareToDate(lic) > 0)
                {
                    final String msg = getString(R.string.upccy_licencja_wygasla_poinformowano_producenta,
                            lic.format("yyyy-MM-dd HH:mm"));
                    throw new Exception(msg);
                }
            } else
            {
                CalendarDate licenseDate = getLicenseDate();
                CalendarDate cv = new CalendarDate();
                int resultDate = cv.compareToDate(licenseDate);
                // An unregistered install is checked against the demo limit only from the licence
                // date onward; before that date it runs without a limit.
                if (resultDate >= 0)
                {
                    // demo mode: limited number of days since the first install
                    long firstInstallTime = app.getApplicationContext().getPackageManager()
                            .getPackageInfo(getPackageName(), 0).firstInstallTime;
                    final int numOfDays = 30;
                    // Whole days since first install, truncated toward zero: 45.9 days counts as
                    // 45.
                    long daysOfUse = (System.currentTimeMillis() - firstInstallTime) / (86400000);

                    // The demo ends 30 days after the first install. At day 29 start-up continues;
                    // at day 31 the exception message reports the 30-day limit and the 31 days
                    // used.
                    if (System.currentTimeMillis() > firstInstallTime + 1000L * 60 * 60 * 24 * numOfDays)
                    {
                        final String msg = String.format(getString(R.string.rejestracja_trybdemo_bieglicznik_wygas) + "\n\n" +
                                        getString(R.string.wersja_wygasa_po_dniach) + " %d " + getString(R.string.dzien) + " %d.",
                                numOfDays, daysOfUse);
                        throw new Exception(msg);
                    }
                }
            }
        }
    }


    /**
     * Logs the error at SEVERE and also queues the message and throwable for showErrors.
     */
    public final void logError(String msg, Throwable th)
    {
        logger.logMessage(Level.SEVERE, msg, th);
        errors.add(new ErrorEntry(msg, th));
    }

    /**
     * Does nothing when the list is empty. Otherwise it shows every collected entry in one warning
     * dialog, then clears the list so the same errors are not shown twice.
     */
    public final void showErrors(Activity activity)
    {
        if (errors.size() != 0)
        {
            StringBuilder sb = new StringBuilder();
            sb.append(getString(R.string.data_saving_errors));
            for (int i = 0; i < errors.size(); i++)
            {
                ErrorEntry error = (ErrorEntry) errors.get(i);
                sb.append("------------------\n");
                sb.append(error.message);
                sb.append("\n");
                // Each entry shows the caller's message, followed by the throwable's own message
                // in quotes.
                sb.append("(\"");
                sb.append(error.error.getMessage());
                sb.append("\")\n");
                sb.append("------------------\n\n");
            }
            InventApp.getConfig().showDialogWithIcon(activity,
                    getString(R.string.informacja_o_bledzie),
                    sb.toString(), R.drawable.yellow_warning_48);
            errors.clear();
        }
    }
}
