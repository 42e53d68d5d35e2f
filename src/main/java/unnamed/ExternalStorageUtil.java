/*
 * Maps drive-letter style paths onto device storage and deletes files with a descriptor sync. At
 * class load it runs the mount command once and keeps the mount point of an extSdCard entry in
 * extSdCardPath, which resolvePath then uses for S: paths. deleteAndSync resolves a path, checks
 * it with fileExists, and only then deletes it.
 */
package unnamed;

import android.os.Environment;
import android.util.Log;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.RandomAccessFile;
import java.util.ArrayList;
import java.util.Iterator;

public abstract class ExternalStorageUtil {

    /**
     * Null when the mount scan finds no extSdCard directory or fails.
     */
    public static final String extSdCardPath;

    public static final String rootPath = EmptyStringHolder.emptyString;

    static {
        // collect the mount points of external SD cards
        ArrayList arrayList = new ArrayList();
        Process process = null;
        BufferedReader bufferedReader = null;
        try {
            process = Runtime.getRuntime().exec("mount");
            InputStream inputStream = process.getInputStream();
            InputStreamReader inputStreamReader = new InputStreamReader(inputStream);
            bufferedReader = new BufferedReader(inputStreamReader);
            while (true) {
                String line = bufferedReader.readLine();
                if (line == null) {
                    break;
                }
                if (line.contains("extSdCard")) {
                    // The second space-separated token of a mount line is taken as the mount point
                    // and kept only if it is an existing directory.
                    String str = line.split(" ")[1];
                    if (new File(str).isDirectory()) {
                        arrayList.add(str);
                    }
                }
            }
            inputStreamReader.close();
        } catch (Exception ignored) {
        } finally {
            // The reader is closed and the process destroyed even when reading fails; a failure
            // keeps whatever entries were collected before it.
            if (bufferedReader != null) {
                try {
                    bufferedReader.close();
                } catch (Exception ignored) {
                }
            }
            if (process != null) {
                process.destroy();
            }
        }
        // the last card found wins
        String sdCardPath = null;
        Iterator it = arrayList.iterator();
        while (it.hasNext()) {
            sdCardPath = (String) it.next();
        }
        extSdCardPath = sdCardPath;
    }

    public static String resolvePath(String str) {
        Environment.getExternalStorageState().equals("mounted");
        Environment.getExternalStorageDirectory().getPath();
        // Backslashes become slashes, so C:\data\a.txt becomes C:/data/a.txt. The trimmed string
        // needs at least two characters, and a drive-letter path a third, because charAt(1) and
        // charAt(2) are read.
        String normalized = str.trim().replace('\\', '/');
        if (normalized.charAt(1) == ':') {
            char drive = normalized.charAt(0);
            // Drive letters are case-insensitive: C maps to rootPath, S to the SD card, and U and
            // every other letter give null.
            if (drive != 'u' && drive != 'U' && drive != 's' && drive != 'S') {
                if (drive == 'c' || drive == 'C') {
                    // A separator is added only when none follows the colon: C:/data gives
                    // rootPath + "/data", and C:data gives rootPath + File.separator + "data".
                    return (normalized.charAt(2) != '/' ? rootPath + File.separator : rootPath) + normalized.substring(2, normalized.length());
                }
                return null;
            }
            if (drive == 'u' || drive == 'U') {
                return null;
            }
            if (extSdCardPath != null) {
                // S: paths need the SD card found at class load; without it the result is null.
                return (normalized.charAt(2) != '/' ? extSdCardPath.concat("/") : extSdCardPath) + normalized.substring(2, normalized.length());
            }
            return null;
        }
        // Paths without a drive letter: a relative one is prefixed with
        // EmptyStringHolder.emptyString and a separator, and an absolute one is returned as
        // normalized.
        if (normalized.charAt(0) != '/') {
            String separator = File.separator;
            return EmptyStringHolder.emptyString + separator + normalized;
        }
        return normalized;
    }

    public static void deleteAndSync(String str) {
        // Any failure, including a path that resolves to null, is swallowed without a result.
        try {
            String path = resolvePath(str);
            if (path != null && fileExists(path)) {
                File file = new File(path);
                // The file is opened read-write before it is deleted, so its descriptor stays
                // valid for the sync after the delete; the finally closes it whether or not the
                // delete succeeds.
                RandomAccessFile randomAccessFile = new RandomAccessFile(file, "rw");
                try {
                    file.delete();
                    randomAccessFile.getFD().sync();
                } finally {
                    randomAccessFile.close();
                }
            }
        } catch (Exception ignored) {
        }
    }

    public static boolean fileExists(String str) {
        try {
            // Returns false both when the file is absent and when the check throws, logging the
            // exception in the latter case.
            if (!new File(str).exists()) {
                return false;
            }
            return true;
        } catch (Exception e) {
            Log.e("123456", e.toString());
            return false;
        }
    }
}
