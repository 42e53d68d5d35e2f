/*
 * Static helpers for Android device work: thin wrappers over platform calls that need newer API
 * levels, a network check, TLS context setup, camera and bitmap frame conversion to NV21, a
 * diagnostics log writer and an ongoing notification. Most methods stand alone. isInstantApp
 * shares the two static cache fields. writeDiagnosticsLog calls getTotalGb and getAvailableGb.
 * showRunningNotification creates the "AppsRunning" channel that buildRunningNotification's
 * builder targets. toNv21Buffer uses copyPlane when the chroma planes are not already interleaved,
 * and it throws through sneakyThrow for unknown formats.
 */
package unnamed;

import androidx.core.app.NotificationCompat;

import pl.com.galnolix.android.inventapp.R;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.res.ColorStateList;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.ImageFormat;
import android.graphics.PorterDuff;
import android.graphics.drawable.Icon;
import android.hardware.camera2.CameraCaptureSession;
import android.media.Image;
import android.os.Build;
import android.os.Environment;
import android.os.StatFs;
import android.view.MenuItem;
import android.view.ViewConfiguration;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStream;
import java.io.PrintWriter;
import java.net.HttpURLConnection;
import java.net.Inet4Address;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.net.SocketException;
import java.net.URL;
import java.net.URLConnection;
import java.nio.ByteBuffer;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.nio.file.attribute.BasicFileAttributes;
import java.security.KeyStore;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Enumeration;
import java.util.List;
import java.util.Map;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;
import javax.net.ssl.TrustManagerFactory;

public abstract class DeviceUtils {
    /**
     * Builds a delta in the third configuration. The color mode is checked as two bit fields, the
     * low two bits (wide color gamut mask 0x3) and the next two (HDR mask 0xC). For each field
     * where the second configuration differs from the first, the second's bits are ORed into the
     * third. Example: colorMode 1 versus 2 in the low field differ, so configuration3.colorMode
     * gains bit 2. Bits already set in the third stay set.
     */
    public static void applyColorMode(Configuration configuration, Configuration configuration2, Configuration configuration3) {
        int i = configuration.colorMode & 3;
        int i2 = configuration2.colorMode & 3;
        if (i != i2) {
            configuration3.colorMode = configuration3.colorMode | i2;
        }
        int i3 = configuration.colorMode & 12;
        int i4 = configuration2.colorMode & 12;
        if (i3 != i4) {
            configuration3.colorMode = i4 | configuration3.colorMode;
        }
    }

    public static Icon createAdaptiveIcon(Bitmap bitmap) {
        return Icon.createWithAdaptiveBitmap(bitmap);
    }

    /**
     * Loads a BKS keystore from the stream and uses it both for the client keys and for the
     * trusted certificates, with the same password unlocking the store and its keys. Any failure,
     * checked or not, comes out as an AssertionError, so callers see no checked exception.
     */
    public static SSLContext createSslContext(InputStream inputStream, String str) {
        try {
            KeyStore keyStore = KeyStore.getInstance("BKS");
            try {
                keyStore.load(inputStream, str.toCharArray());
            } finally {
                // The finally closes the caller's stream even when load throws, so the stream is
                // used up after this call either way.
                inputStream.close();
            }
            KeyManagerFactory keyManagerFactory = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
            keyManagerFactory.init(keyStore, str.toCharArray());
            TrustManagerFactory trustManagerFactory = TrustManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
            trustManagerFactory.init(keyStore);
            SSLContext sSLContext = SSLContext.getInstance("TLS");
            // A null SecureRandom makes the context use the platform default.
            sSLContext.init(keyManagerFactory.getKeyManagers(), trustManagerFactory.getTrustManagers(), null);
            return sSLContext;
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }

    public static String getDeviceInfo() {
        // Fields are joined by ';' in the fixed order manufacturer, model, build ID, product, OS
        // release, with no escaping of ';' inside a value.
        return Build.MANUFACTURER + ";" + Build.MODEL + ";" + Build.ID + ";" + Build.PRODUCT + ";" + Build.VERSION.RELEASE;
    }

    public static float getHorizontalScrollFactor(ViewConfiguration viewConfiguration) {
        return viewConfiguration.getScaledHorizontalScrollFactor();
    }

    /**
     * Caches the answer per application context in the two static fields. synchronized keeps the
     * field pair consistent across threads. API 26 and later ask the package manager. Older
     * releases report true when the instant-apps runtime class can be loaded through the given
     * context's class loader.
     */
    public static synchronized boolean isInstantApp(Context context) {
        Context applicationContext = context.getApplicationContext();
        // Recomputes on the first call, or when a different application context is passed, so a
        // stale answer is never returned for another context.
        if (cachedContext == null || cachedInstantApp == null || cachedContext != applicationContext) {
            cachedInstantApp = null;
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                cachedInstantApp = Boolean.valueOf(applicationContext.getPackageManager().isInstantApp());
            } else {
                try {
                    context.getClassLoader().loadClass("com.google.android.instantapps.supervisor.InstantAppsRuntime");
                    cachedInstantApp = Boolean.TRUE;
                } catch (ClassNotFoundException unused) {
                    cachedInstantApp = Boolean.FALSE;
                }
            }
            // The context is stored only after the value is set, so both fields change together
            // inside the lock.
            cachedContext = applicationContext;
        }
        return cachedInstantApp.booleanValue();
    }

    /**
     * Both branches block on the network. When a build property matches, the result is whether an
     * HTTP request returns 200 within the 1500 ms connect timeout. Otherwise it is whether one
     * ping exits with status 0. Any exception yields false. The address asked and the address
     * pinged are the settings Servers/CheckUrl and Servers/PingAddress (see ServerEndpoints).
     */
    public static boolean hasInternetConnection() {
        String str = Build.PRODUCT;
        String str2 = Build.MODEL;
        String str3 = Build.MANUFACTURER;
        String str4 = Build.BRAND;
        String str5 = Build.DEVICE;
        String str6 = Build.HARDWARE;
        // These fingerprint, model, manufacturer, brand and hardware strings are the ones emulator
        // images report. On a match the HTTP probe is used and no ping is run.
        if (Build.FINGERPRINT.startsWith("generic") || Build.FINGERPRINT.startsWith("unknown") || str2.contains("google_sdk") || str2.contains("Emulator") || str2.contains("Android SDK built for x86") || str3.contains("Genymotion") || (str4.startsWith("generic") && str5.startsWith("generic")) || "google_sdk".equals(str) || str6.contains("ranchu") || str6.contains("goldfish")) {
            try {
                URLConnection openConnection = new URL(ServerEndpoints.setting(ServerEndpoints.CHECK_URL, "https://www.google.com")).openConnection();
                openConnection.setRequestProperty("User-Agent", "Android");
                openConnection.setRequestProperty("Connection", "close");
                ((HttpURLConnection) openConnection).setConnectTimeout(1500);
                openConnection.connect();
                if (((HttpURLConnection) openConnection).getResponseCode() == 200) {
                    return true;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            return false;
        }
        Runtime runtime = Runtime.getRuntime();
        Process process = null;
        try {
            // -c 1 sends a single echo request. waitFor blocks until ping exits, and exit status 0
            // means a reply came back.
            process = runtime.exec("/system/bin/ping -c 1 " + ServerEndpoints.setting(ServerEndpoints.PING_ADDRESS, "8.8.8.8"));
            return process.waitFor() == 0;
        } catch (Exception unused) {
            return false;
        } finally {
            // Runs on the success, failure and exception paths alike, so the child process is
            // destroyed after every check.
            if (process != null) {
                process.destroy();
            }
        }
    }

    public static void notifyCaptureQueueEmpty(CameraCaptureSession.StateCallback stateCallback, CameraCaptureSession cameraCaptureSession) {
        stateCallback.onCaptureQueueEmpty(cameraCaptureSession);
    }

    /**
     * RECEIVER_EXPORTED lets broadcasts from other apps reach the receiver. The
     * null permission means no sender check, and the null handler means delivery on the main
     * thread. This overload needs API 26.
     */
    public static Intent registerReceiverExported(Context context, BroadcastReceiver broadcastReceiver, IntentFilter intentFilter) {
        return context.registerReceiver(broadcastReceiver, intentFilter, null, null, Context.RECEIVER_EXPORTED);
    }

    public static Intent registerReceiverWithoutFlags(Context context, BroadcastReceiver broadcastReceiver, IntentFilter intentFilter) {
        // Flags 0 passes no export flag, unlike registerReceiverExported. The call still uses the
        // five-argument overload, so it needs API 26.
        return context.registerReceiver(broadcastReceiver, intentFilter, null, null, 0);
    }

    public static void setAlphabeticShortcut(MenuItem menuItem, char c, int i) {
        menuItem.setAlphabeticShortcut(c, i);
    }

    public static void setContentDesc(MenuItem menuItem, CharSequence charSequence) {
        menuItem.setContentDescription(charSequence);
    }

    public static void setIconTint(MenuItem menuItem, ColorStateList colorStateList) {
        menuItem.setIconTintList(colorStateList);
    }

    public static void setIconTintMode(MenuItem menuItem, PorterDuff.Mode mode) {
        menuItem.setIconTintMode(mode);
    }

    public static void setNumericShortcut(MenuItem menuItem, char c, int i) {
        menuItem.setNumericShortcut(c, i);
    }

    public static void setTooltip(MenuItem menuItem, CharSequence charSequence) {
        menuItem.setTooltipText(charSequence);
    }

    /**
     * The channel-id constructor needs API 26. Without a matching channel, the notification is not
     * shown on those releases.
     */
    public static Notification.Builder newNotificationBuilder(Context context, String str) {
        return new Notification.Builder(context, str);
    }

    public static void clearSettingsText(Notification.Builder builder) {
        builder.setSettingsText(null);
    }

    public static void setBadgeIconNone(Notification.Builder builder) {
        builder.setBadgeIconType(Notification.BADGE_ICON_NONE);
    }

    public static void clearShortcutId(Notification.Builder builder) {
        builder.setShortcutId(null);
    }

    public static void clearTimeoutAfter(Notification.Builder builder) {
        builder.setTimeoutAfter(0L);
    }

    public static void setGroupAlertAll(Notification.Builder builder) {
        builder.setGroupAlertBehavior(Notification.GROUP_ALERT_ALL);
    }

    /**
     * A service started this way has to call startForeground shortly after starting, or the system
     * stops it.
     */
    public static void startForegroundServiceCompat(Context context, Intent intent) {
        context.startForegroundService(intent);
    }

    /**
     * Cache for isInstantApp. Both fields are null until its first call and are only read or
     * written under its class lock.
     */
    public static Context cachedContext;
    public static Boolean cachedInstantApp;

    /**
     * Copies one image plane into out, one byte per pixel, writing every pixelStride slots from
     * offset. Two calls with stride 2 and offsets one apart therefore interleave two planes. Reads
     * use absolute indexes, so the plane buffer's position does not affect which bytes are read.
     */
    public static final void copyPlane(Image.Plane plane, int width, int height, byte[] out, int offset, int pixelStride) {
        ByteBuffer buffer = plane.getBuffer();
        buffer.rewind();
        int size = buffer.limit();
        int rowStride = plane.getRowStride();
        // Row count is the buffer size divided by rowStride, rounded up, because the last row may
        // lack its padding. Example: size 1000 with rowStride 320 gives (1000+319)/320 = 4 rows.
        int pixelSpaceCount = ((size + rowStride) - 1) / rowStride;
        // An empty plane yields zero rows and writes nothing.
        if (pixelSpaceCount == 0) {
            return;
        }
        // Samples per row follow from how many image rows share one plane row. Example: 640x480
        // with a 240-row chroma plane gives 480/240 = 2, so 640/2 = 320 samples. A 480-row luma
        // plane gives 640 samples.
        int rowWidth = width / (height / pixelSpaceCount);
        int plane_row_start = 0;
        int plane_col;
        int row;
        // The output index keeps advancing across rows.
        int out_index = offset;
        for (row = 0; row < pixelSpaceCount; ++row) {
            plane_col = plane_row_start;
            for (int col = 0; col < rowWidth; ++col) {
                out[out_index] = buffer.get(plane_col);
                out_index += pixelStride;
                // Steps by the plane's own pixel stride, so bytes interleaved with another plane
                // are skipped.
                plane_col += plane.getPixelStride();
            }

            // Each row starts rowStride bytes after the previous one, which skips any padding at
            // the end of a row.
            plane_row_start += plane.getRowStride();
        }
    }

    /**
     * Produces an NV21 frame: the full Y plane followed by interleaved V,U bytes. Format -1
     * converts the ARGB bitmap in software. YUV_420_888 repacks the camera planes. Every other
     * format throws.
     */
    public static ByteBuffer toNv21Buffer(ImageInput imageInput) {
        int frameFormat = imageInput.format;
        int yIndex = 0;
        if (frameFormat == -1) {
            Bitmap bitmap = imageInput.bitmap;
            Checks.checkNotNull(bitmap);
            // Pixels of HARDWARE bitmaps cannot be read with getPixels, so such a bitmap is first
            // copied to ARGB_8888.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O && bitmap.getConfig() == Bitmap.Config.HARDWARE) {
                bitmap = bitmap.copy(Bitmap.Config.ARGB_8888, bitmap.isMutable());
            }
            int width = bitmap.getWidth();
            int height = bitmap.getHeight();
            int[] pixels = new int[width * height];
            bitmap.getPixels(pixels, 0, width, 0, 0, width, height);
            int frameSize = width * height;
            // Each chroma plane has one sample per 2x2 block, rounded up for odd sizes. Example:
            // 5x3 gives 3*2 = 6, so the buffer holds 15 + 6 + 6 = 27 bytes.
            int chromaSize = (int) Math.ceil((double) width / 2.0d) * (int) Math.ceil((double) height / 2.0d);
            // Only absolute puts are used, so the returned buffer still has position 0 and limit
            // equal to capacity.
            ByteBuffer yuv = ByteBuffer.allocateDirect(frameSize + chromaSize + chromaSize);
            int pixelIdx = 0;
            for (int y = 0; y < height; y++) {
                for (int x = 0; x < width; x++) {
                    int pixel = pixels[pixelIdx];
                    // Unpacks one ARGB pixel. Alpha in the top byte is ignored.
                    int b = pixel & 0xFF;
                    int g = (pixel >> 8) & 0xFF;
                    int r = (pixel >> 16) & 0xFF;
                    // Fixed-point luma with 8 fractional bits. +128 rounds before the shift, and
                    // +16 adds the video-range offset. Example: white (255,255,255) gives
                    // (56100+128)>>8 = 219, plus 16 = 235.
                    int yValue = ((b * 25) + (g * 129) + (r * 66)) + 128 >> 8;

                    yValue += 16;
                    yValue = Math.min(255, yValue);
                    yuv.put(yIndex++, (byte) yValue);

                    // Chroma is sampled once per 2x2 block and stored as interleaved V/U after the Y plane.
                    if (y % 2 == 0 && pixelIdx % 2 == 0) {
                        // frameSize is reused as the chroma write cursor, starting right after the
                        // Y plane, so it no longer holds the frame size after the loop. Example:
                        // pure red gives (28560+128)>>8 = 112, plus 128 = 240. Black gives the
                        // neutral 128.
                        int vValue = ((r * 112) - (g * 94) - (b * 18)) + 128 >> 8;

                        vValue += 128;
                        vValue = Math.min(255, vValue);
                        yuv.put(frameSize++, (byte) vValue);

                        // The coefficients keep U between 16 and 240 after the +128 offset, so the
                        // upper clamp is the only clamp needed.
                        int uValue = ((r * -38) - (g * 74) + (b * 112)) + 128 >> 8;

                        uValue += 128;
                        uValue = Math.min(255, uValue);
                        yuv.put(frameSize++, (byte) uValue);
                    }

                    ++pixelIdx;
                }
            }
            return yuv;
        } else if (frameFormat != ImageFormat.YUV_420_888) {
            if (frameFormat == ImageFormat.NV21) {
                Checks.checkNotNull(null);
                throw null;
            }
            if (frameFormat == ImageFormat.YV12) {
                Checks.checkNotNull(null);
                throw null;
            }
            // sneakyThrow lets the checked-style exception escape without a throws clause. The
            // leading throw satisfies the compiler, because sneakyThrow never returns.
            throw sneakyThrow(new FrameFormatException("Unsupported image format", 13));
        } else {
            Image.Plane[] image = imageInput.getPlanes2();
            Checks.checkNotNull(image);
            int width = imageInput.width;
            int height = imageInput.height;
            int frameSize = width * height;
            // Holds Y plus two quarter-size chroma planes. Example: 640x480 gives 307200 + 76800 +
            // 76800 = 460800 bytes.
            byte[] buffer = new byte[frameSize + (frameSize / 4) + (frameSize / 4)];
            ByteBuffer planeBuffer1 = image[1].getBuffer();
            ByteBuffer planeBuffer2 = image[2].getBuffer();
            int bpos = planeBuffer2.position();
            int bzero = planeBuffer1.limit();
            // Moves V one byte forward and trims U by one byte. compareTo then matches byte by
            // byte only when V sits one byte before U in the same memory, which is the NV21 VUVU
            // layout.
            planeBuffer2.position(bpos + 1);
            planeBuffer1.limit(bzero - 1);
            // The U and V planes may already share one interleaved VU buffer.
            boolean flag = planeBuffer2.remaining() == ((frameSize * 2) / 4) - 2 && planeBuffer2.compareTo(planeBuffer1) == 0;
            // Restores the original position and limit so the copies below see the whole planes.
            planeBuffer2.position(bpos);
            planeBuffer1.limit(bzero);
            if (flag) {
                ByteBuffer planeY = image[0].getBuffer();
                planeY.get(buffer, 0, frameSize);
                ByteBuffer planeUV = image[1].getBuffer();
                // Fast path. The first V byte comes from plane 2, then the U plane, which in this
                // layout continues V,U,V..., supplies the remaining frameSize/2 - 1 bytes. These
                // relative gets advance the image planes' buffer positions.
                image[2].getBuffer().get(buffer, frameSize, 1);
                planeUV.get(buffer, frameSize + 1, (frameSize * 2) / 4 - 1);
            } else {
                // Otherwise the planes are copied separately. V lands on even offsets from
                // frameSize and U on the following odd offsets.
                copyPlane(image[0], width, height, buffer, 0, 1);
                copyPlane(image[1], width, height, buffer, frameSize + 1, 2);
                copyPlane(image[2], width, height, buffer, frameSize, 2);
            }
            // wrap shares the array and leaves the position at 0.
            return ByteBuffer.wrap(buffer);
        }
    }

    /**
     * Appends a timestamped diagnostics block to log_preferences.log under the app's files
     * directory. A file last modified more than 30 days ago is replaced first. The block holds the
     * preference count, the DataExchange ConnectionMode and Host when stored, the preferences
     * file's creation time, a ServiceSetting flag, and the data partition's total and free space.
     */
    public static void writeDiagnosticsLog() {
        final InventApp inventApp = InventApp.app;

        SharedPreferences sharedPrefs = inventApp.getSharedPreferences("pl.com.galnolix.android.andropos_preferences", Context.MODE_MULTI_PROCESS);
        Map<String, ?> allPrefs = sharedPrefs.getAll();
        int prefCount = allPrefs.size();
        long daysSinceModified = 0;
        String filePath;
        // Both branches name the same files/log location. getDataDir exists only from API 24, so
        // older releases go through getFilesDir.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N) {
            filePath = InventApp.app.getFilesDir() + "/log/log_preferences.log";
        } else {
            filePath = InventApp.app.getDataDir() + "/files/log/log_preferences.log";
        }
        File logFile = new File(filePath);

        if (logFile.exists()) {
            CalendarDate currentDate = new CalendarDate();
            CalendarDate fileDate = DateConverter.fromMillis(logFile.lastModified());
            // Millisecond difference over 3600000, then over 24, both in integer division, so
            // partial days are dropped. Example: 31.5 days gives 31 and the file is deleted. 30.9
            // days gives 30 and the file is kept.
            daysSinceModified = ((currentDate.toGregorianCalendar().getTimeInMillis() - fileDate.toGregorianCalendar().getTimeInMillis()) / 3600000L) / 24L;
        }

        // With no existing file the age stays 0, so nothing is deleted.
        if (daysSinceModified > 30L) {
            try {
                logFile.delete();
            } catch (Exception e) {
            }
        }

        // The log directory is not created here. When it is absent, createNewFile throws, the
        // exception is ignored, and the check below skips all writing.
        if (!logFile.exists()) {
            try {
                logFile.createNewFile();
            } catch (IOException e) {
            }
        }

        if (logFile.exists()) {
            SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS");
            String formattedDate = dateFormat.format(new Date());
            try {
                // FileWriter in append mode adds each block after earlier runs' blocks.
                PrintWriter writer = new PrintWriter(new FileWriter(filePath, true));
                writer.println("\n--- Data i czas: " + formattedDate + " ---");
                writer.println(inventApp.getResources().getString(R.string.c_log_message_all_prefs_pre_init_process,
                        "TDeviceType - przed rozpoczęciem inicjalizacji programu"));
                writer.println(inventApp.getResources().getString(R.string.c_log_message_all_prefs,
                        prefCount));
                // A ParameterException from the preference reads closes the writer and is rethrown
                // unchecked. An IOException from opening the file is ignored.
                try {
                    UdrPacketHandler dataExchangeStore = InventApp.getPrefEditor("DataExchange");
                    // The presence of the prefixed key in the underlying SharedPreferences is
                    // checked first, so the value is read only when stored. An empty value is
                    // logged as ''.
                    if (((SharedPreferences) dataExchangeStore.source).contains(dataExchangeStore.prefixKey("ConnectionMode"))) {
                        String connectionMode = inventApp.getPrefStore().readExchangeParameter("ConnectionMode");
                        if (connectionMode.isEmpty()) {
                            writer.println("    DataExchange/ConnectionMode: ''");
                        } else {
                            writer.println("    DataExchange/ConnectionMode: ".concat(connectionMode));
                        }
                    }
                    UdrPacketHandler hostStore = InventApp.getPrefEditor("DataExchange");

                    if (((SharedPreferences) hostStore.source).contains(hostStore.prefixKey("Host"))) {
                        String host = inventApp.getPrefStore().readExchangeParameter("Host");
                        if (host.isEmpty()) {
                            writer.println("    DataExchange/Host: ''");
                        } else {
                            writer.println("    DataExchange/Host: ".concat(host));
                        }
                    }
                    // java.nio.file is available from API 26, so older releases skip the
                    // creation-time line.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                        String prefsPath = inventApp.getDataDir() + "/shared_prefs/pl.com.galnolix.android.andropos_preferences.xml";
                        if (!new File(prefsPath).exists()) {
                            writer.println(inventApp.getResources().getString(R.string.c_log_message_prefs_file_path_not_found));
                        } else {
                            Path prefsFilePath = Paths.get(prefsPath);
                            if (prefsFilePath != null) {
                                try {
                                    BasicFileAttributes attrs = Files.readAttributes(prefsFilePath, BasicFileAttributes.class);
                                    // The creation time uses the same pattern as the block header.
                                    writer.println(inventApp.getResources().getString(R.string.c_log_message_prefs_file_creation_date,
                                            String.valueOf(dateFormat.format(attrs.creationTime().toMillis()))));
                                } catch (IOException e) {
                                }
                            }
                        }
                    }
                    UdrPacketHandler handler = InventApp.getPrefEditor("ServiceSetting");
                    // Logs one of two messages depending on whether the ServiceSetting
                    // ParamIsAvailable key is stored. The key's value is not read.
                    if (!((SharedPreferences) handler.source).contains(handler.prefixKey("ParamIsAvailable"))) {
                        writer.println(inventApp.getResources().getString(R.string.c_log_message_file_prefs_file_is_available));
                    } else {
                        writer.println(inventApp.getResources().getString(R.string.c_log_message_file_prefs_file_is_available_param));
                    }
                    File dataDir = Environment.getDataDirectory();
                    // Both sizes are in GiB. -1 means the size could not be read.
                    double totalSpace = getTotalGb(dataDir);
                    writer.println(inventApp.getResources().getString(R.string.c_log_message_disk_space_available_total, totalSpace));
                    double availableSpace = getAvailableGb(dataDir);
                    writer.println(inventApp.getResources().getString(R.string.c_log_message_disk_space_available_free, availableSpace));
                    writer.close();
                } catch (ParameterException pe) {
                    writer.close();
                    throw new RuntimeException(pe);
                }
            } catch (IOException e) {
            }
        }
    }

    /**
     * Posts the ongoing "app is running" notification. From API 26 it first creates the
     * low-importance "AppsRunning" channel that the builder targets. The fixed tag "Running" and
     * id 0 make each call replace the same notification instead of adding another.
     */
    public static void showRunningNotification(Context context) {

        Resources resources = context.getResources();
        String title = resources.getString(R.string.c_notification_push_message_title);
        String message = resources.getString(R.string.c_notification_push_message_message);

        NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            CharSequence name = context.getResources().getString(R.string.c_notification_channel_app_is_running);
            // IMPORTANCE_LOW shows the notification without sound.
            int importance = NotificationManager.IMPORTANCE_LOW;
            NotificationChannel channel = new NotificationChannel("AppsRunning", name, importance);
            // Creating a channel that already exists keeps the user's settings for it, so calling
            // this on every start is harmless.
            notificationManager.createNotificationChannel(channel);
        }
        NotificationCompat.Builder runningNotificationBuilder = buildRunningNotification(context, title, message);

        notificationManager.notify("Running", 0, runningNotificationBuilder.build());
    }

    /**
     * The channel id must equal the one created in showRunningNotification. PRIORITY_LOW applies
     * on releases before API 26, where channel importance does not exist.
     */
    public static NotificationCompat.Builder buildRunningNotification(Context context, String title, String message) {
        final String CHANNEL_ID = "AppsRunning";
        NotificationCompat.Builder notificationBuilder = new NotificationCompat.Builder(context, CHANNEL_ID);
        notificationBuilder.setDefaults(Notification.DEFAULT_VIBRATE);
        notificationBuilder.setSmallIcon(R.drawable.ic_notification_andropos);

        notificationBuilder.setPriority(Notification.PRIORITY_LOW);

        // Later updates to the same notification do not vibrate again. Ongoing with auto-cancel
        // off keeps it from being swiped away or dismissed by a tap.
        notificationBuilder.setOnlyAlertOnce(true);
        notificationBuilder.setOngoing(true);
        notificationBuilder.setAutoCancel(false);

        notificationBuilder.setContentTitle(title);
        notificationBuilder.setContentText(message);

        notificationBuilder.setTicker(message);

        return notificationBuilder;
    }

    /**
     * Returns -1 for a null or missing path, or when StatFs rejects it. Otherwise it returns
     * available blocks times block size over 2^30 bytes, passed through Decimal.round(2). The
     * block product is computed in long before the double division.
     */
    public static double getAvailableGb(File path) {
        final double GIGA_BYTE = 1073741824D;
        double availGigabytes = -1d;
        if (path != null) {
            if (path.exists()) {
                try {
                    StatFs stat = new StatFs(path.getPath());
                    long blockSize = stat.getBlockSizeLong();
                    availGigabytes = new Decimal(java.math.BigDecimal.valueOf(stat.getAvailableBlocksLong() * blockSize / GIGA_BYTE)).round(2).value.doubleValue();
                } catch (IllegalArgumentException e) {
                }
            }
        }
        return availGigabytes;
    }

    public static String[] getLocalIpv4Addresses() {
        List<String> localAddresses = new ArrayList<String>();
        try {
            for (Enumeration<NetworkInterface> en = NetworkInterface.getNetworkInterfaces(); en.hasMoreElements(); ) {
                NetworkInterface i = en.nextElement();
                for (Enumeration<InetAddress> en2 = i.getInetAddresses(); en2.hasMoreElements(); ) {
                    InetAddress address = en2.nextElement();
                    if (!address.isLoopbackAddress() && address instanceof Inet4Address)
                        localAddresses.add(i.getName() + ":" + address.getHostAddress());
                }
            }
        } catch (SocketException ex) {
        }
        return localAddresses.toArray(new String[localAddresses.size()]);
    }

    public static float getVerticalScrollFactor(ViewConfiguration viewConfiguration) {
        return viewConfiguration.getScaledVerticalScrollFactor();
    }

    /**
     * Same as getAvailableGb, but counts all blocks instead of available ones, with the same -1
     * for a null, missing or rejected path.
     */
    public static double getTotalGb(File path) {
        final double GIGA_BYTE = 1073741824D;
        double totalGigabytes = -1d;
        if (path != null) {
            if (path.exists()) {
                try {
                    StatFs stat = new StatFs(path.getPath());
                    long blockSize = stat.getBlockSizeLong();
                    totalGigabytes = new Decimal(java.math.BigDecimal.valueOf(stat.getBlockCountLong() * blockSize / GIGA_BYTE)).round(2).value.doubleValue();
                } catch (IllegalArgumentException e) {
                }
            }
        }
        return totalGigabytes;
    }

    // Rethrows any throwable without declaring it.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // The cast to T is erased, so any throwable, checked or not, is thrown as is. The
        // RuntimeException return type only lets callers write throw sneakyThrow(...).
        throw (T) thrown;
    }
}
