/*
 * The message methods share static state. getInstance loads the ResourceBundle for the default
 * locale into bundle and reloads it only when the language changes. getString reads that shared
 * bundle, so it returns "!key!" for every key until a getInstance call has loaded one. The object
 * stored in instance is created once, with type 9, and reused after any reload. The other methods
 * read only their arguments, and toString reads type.
 */
package unnamed;

import kotlin.ResultKt;

import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.database.Cursor;
import android.util.Base64;
import android.util.Log;

import androidx.camera.camera2.internal.compat.quirk.UseTorchAsFlashQuirk;



import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Locale;
import java.util.MissingResourceException;
import java.util.ResourceBundle;
import java.util.Set;

/**
 * One class serves several unrelated roles: the tool message bundle (getInstance, getString), the
 * profile installer diagnostics callback and small helpers. The int type chosen at construction
 * changes only toString (type 13 comes from the camera quirks constructor). get builds the
 * datatransport upload schedule, apply reads its backends from a cursor and transform builds a
 * ComponentHolder.
 */
public class ProfileInstallManager implements DatabaseFunction,
        ByteSlicer,
        ResultListener3,
        ConfigProvider,
        Transformer {

    public static final ProfileInstallManager FIRST_CONSUMER = new ProfileInstallManager(1);
    public static final ProfileInstallManager SECOND_CONSUMER = new ProfileInstallManager(2);
    public static final ProfileInstallManager THIRD_CONSUMER = new ProfileInstallManager(3);
    public static ResourceBundle bundle;
    public static Locale locale;
    public static ProfileInstallManager instance;
    /** Registers the encoders of log events on an encoder builder (ObjectHolder.encodeToBytes). */
    public static final ProfileInstallManager INSTANCE = new ProfileInstallManager(0);
    public final int type;

    public ProfileInstallManager(int type) {
        this.type = type;
    }

    /**
     * The result of the quirk lookup is discarded; this constructor only fixes type at 13.
     */
    public ProfileInstallManager(QuirkContainer quirks) {
        this.type = 13;
        quirks.contains(UseTorchAsFlashQuirk.class);
    }

    public static ProfileInstallManager getInstance() {
        Locale lm = Locale.getDefault();
        // On the first call bundle is null, so short-circuiting keeps locale from being read while
        // it is still null. If both loads fail, bundle stays null and each later call tries again.
        if (bundle == null || !lm.getLanguage().equalsIgnoreCase(locale.getLanguage())) {
            locale = lm;
            try {
                // The underscore-style name is tried first, and any Throwable falls back to the
                // dotted name.
                bundle = ResourceBundle.getBundle("pl_com_galnolix_stela_tools_messages",
                        locale);
            } catch (Throwable t) {
                try {
                    bundle = ResourceBundle.getBundle("pl.com.galnolix.stela.tools.messages",
                            locale);
                } catch (Throwable ex) {
                }
            }
        }
        if (instance == null) {
            instance = new ProfileInstallManager(9);
        }
        return instance;
    }

    public static String getString(String key) {
        try {
            if (bundle != null) {
                return bundle.getString(key);
            } else {
                // For example, key "title" gives "!title!". A key missing from a loaded bundle
                // gives the same result.
                return "!" + key + "!";
            }
        } catch (MissingResourceException ex) {
            return "!" + key + "!";
        }
    }

    @Override
    public String toString() {
        // Only type 7 has its own name; all others use Object's default.
        switch (type){
            case 7:
                return "EmptyConsumer";
            default:
                return super.toString();
        }
    }

    @Override
    public Object apply(Object o) {
        // Columns are read by position: 1 backend name, 2 priority code, 3 Base64 extras, which
        // may be null. A null name stops the whole read: reportNull is called and null is returned
        // instead of the partial list.
        Cursor cursor = (Cursor) o;
        EncodingName delta2 = SQLiteEventStore.DEFAULT_ENCODING;
        final ArrayList<BackendInfo> backends = new ArrayList<>();
        while (cursor.moveToNext()) {
            final String backendName = cursor.getString(1);
            if (backendName == null) {
                Checks.reportNull("Null backendName");
                return null;
            }
            final EventPriority priority = PriorityMapping.toPriority(cursor.getInt(2));
            final String extrasEncoded = cursor.getString(3);
            byte[] extras = extrasEncoded == null ? null : Base64.decode(extrasEncoded, 0);
            backends.add(new BackendInfo(backendName, extras, priority));
        }
        return backends;
    }

    @Override
    public byte[] copyRange(byte[] bytes, int i, int i1) {
        // The third argument is a length, not an end index. copyRange(b, 2, 3) returns b[2], b[3]
        // and b[4]. A range past the end is padded with zeros, and a start past the end throws.
        return Arrays.copyOfRange(bytes, i, i + i1);
    }

    @Override
    public Object transform(Request request) {
        // Builds the holder from the ViewUtilsApi19Helper component that the request supplies.
        return new ComponentHolder(request.get(ViewUtilsApi19Helper.class));
    }

    @Override
    public Object get() {
        final BitmapPrintFactory clock = new BitmapPrintFactory(13);
        final HashMap<EventPriority, SchedulerConfigValue> configs = new HashMap<>();
        Set flags;
        flags = Collections.EMPTY_SET;
        if (flags == null) {
            Checks.reportNull("Null flags");
            return null;
        }
        // DEFAULT gets 30000 and 86400000 with no flags, and HIGHEST gets 1000 and 86400000.
        configs.put(EventPriority.DEFAULT, new SchedulerConfigValue(30000L, 86400000L, flags));
        if (flags == null) {
            Checks.reportNull("Null flags");
            return null;
        }
        configs.put(EventPriority.HIGHEST, new SchedulerConfigValue(1000L, 86400000L, flags));
        // VERY_LOW gets 86400000 for both values and requires an unmetered network and an idle
        // device.
        SchedulerFlag[] arr = {SchedulerFlag.NETWORK_UNMETERED, SchedulerFlag.DEVICE_IDLE};
        flags = Collections.unmodifiableSet(new HashSet(Arrays.asList(arr)));
        if (flags == null) {
            Checks.reportNull("Null flags");
            return null;
        }
        configs.put(EventPriority.VERY_LOW, new SchedulerConfigValue(86400000L, 86400000L, flags));
        // Only three priorities are configured above. If EventPriority has more values, this
        // reports and returns null instead of a config.
        if (configs.keySet().size() < EventPriority.values().length) {
            Checks.reportIllegalState("Not all priorities have been configured");
            return null;
        }
        new HashMap<>();
        return new SchedulerConfig(clock, configs);
    }

    public Signature[] getSignatures(PackageManager packageManager, String packageName)
            throws PackageManager.NameNotFoundException {
        // Throws NameNotFoundException when no package has that name.
        PackageInfo info = packageManager.getPackageInfo(packageName,
                PackageManager.GET_SIGNATURES);
        return info.signatures;
    }

    @Override
    public void onReset() {
        Log.d("ProfileInstaller", "DIAGNOSTIC_PROFILE_IS_COMPRESSED");
    }

    @Override
    public void onResult(int code, Object result) {
        final String message;
        // An unknown code logs an empty message at debug level.
        switch (code) {
            case 6:
                message = "RESULT_BASELINE_PROFILE_NOT_FOUND";
                break;
            case 1:
                message = "RESULT_INSTALL_SUCCESS";
                break;
            case 10:
                message = "RESULT_INSTALL_SKIP_FILE_SUCCESS";
                break;
            case 11:
                message = "RESULT_DELETE_SKIP_FILE_SUCCESS";
                break;
            case 2:
                message = "RESULT_ALREADY_INSTALLED";
                break;
            case 3:
                message = "RESULT_UNSUPPORTED_ART_VERSION";
                break;
            case 4:
                message = "RESULT_NOT_WRITABLE";
                break;
            case 5:
                message = "RESULT_DESIRED_FORMAT_UNSUPPORTED";
                break;
            case 7:
                message = "RESULT_IO_EXCEPTION";
                break;
            case 8:
                message = "RESULT_PARSE_EXCEPTION";
                break;
            default:
                message = "";
        }
        // Codes 6, 7 and 8 carry a Throwable as result
        if (code == 6
                || code == 7
                || code == 8) {
            // For these codes result is cast to Throwable, so any other object there throws
            // ClassCastException.
            Log.e("ProfileInstaller", message, (Throwable) result);
        } else {
            Log.d("ProfileInstaller", message);
        }
    }

    /** Registers the encoder of session log events on the builder (a JsonEncoderConfig or a CacheManager). */
    public void configure(Object builder) {
        // Both builder types get the same encoder for SessionPayload. Any other object is ignored.
        if (builder instanceof JsonEncoderConfig) {
            ((JsonEncoderConfig) builder).objectEncoders.put(SessionPayload.class, SessionPayloadEncoder.INSTANCE);
        } else if (builder instanceof CacheManager) {
            ((CacheManager) builder).objectEncoders.put(SessionPayload.class, SessionPayloadEncoder.INSTANCE);
        }
    }
}
