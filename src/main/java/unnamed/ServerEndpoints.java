package unnamed;

import android.content.Context;
import android.content.SharedPreferences;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * Settings that point the clients of the app's own servers at another machine (e.g. a test server
 * on 127.0.0.1). The licence, registration and backup hosts and logins stay as the code holds them
 * (encoded); when one of these settings is set, the connection goes to its "host:port" instead of
 * the host and port the code names, and the key files that the code's asset names refer to are
 * taken from a folder. Unset (the default), everything stays as the code has it.
 * Servers/FtpAddress: FTP/FTPS server (FtpsClient); Servers/SftpAddress: SFTP server (JSch);
 * Servers/KeyFolder: folder with key files named as the assets; Servers/CheckUrl and
 * Servers/PingAddress: the addresses of DeviceUtils.hasInternetConnection's connection check.
 */
public final class ServerEndpoints {
    public static final String FTP_ADDRESS = "Servers/FtpAddress";
    public static final String SFTP_ADDRESS = "Servers/SftpAddress";
    public static final String KEY_FOLDER = "Servers/KeyFolder";
    public static final String CHECK_URL = "Servers/CheckUrl";
    public static final String PING_ADDRESS = "Servers/PingAddress";

    private ServerEndpoints() {
    }

    /** The setting's value, or the given default when it is not set. */
    public static String setting(String key, String defaultValue) {
        if (InventApp.app == null) {
            return defaultValue;
        }
        SharedPreferences prefs = InventApp.getPrefs();
        String value = prefs.getString(key, "");
        return value == null || value.isEmpty() ? defaultValue : value;
    }

    /** The host of the "host:port" setting, or the given host. */
    public static String host(String key, String host) {
        String address = setting(key, null);
        if (address == null) {
            return host;
        }
        int colon = address.lastIndexOf(':');
        return colon < 0 ? address : address.substring(0, colon);
    }

    /** The port of the "host:port" setting, or the given port. */
    public static int port(String key, int port) {
        String address = setting(key, null);
        if (address == null || address.lastIndexOf(':') < 0) {
            return port;
        }
        return Integer.parseInt(address.substring(address.lastIndexOf(':') + 1).trim());
    }

    /** The key file of the given asset name: from the key folder when it holds one, else the app's asset. */
    public static InputStream openAsset(Context context, String name) throws IOException {
        String folder = setting(KEY_FOLDER, null);
        if (folder != null) {
            File file = new File(folder, name);
            if (file.isFile()) {
                return new FileInputStream(file);
            }
        }
        return context.getResources().getAssets().open(name);
    }
}
