/*
 * Appends one timestamped line to a per-day debug file on external storage and also echoes it to
 * the Android log. Each call builds the file name from the current date, creates the log directory
 * and file when they are absent, and writes the line at the end of the file.
 */
package unnamed;

import android.util.Log;

import java.io.File;
import java.io.RandomAccessFile;
import java.io.UnsupportedEncodingException;
import java.sql.Date;
import java.text.SimpleDateFormat;
import java.util.Locale;

public abstract class FileLogger {
    public static void writeLog(String contextInfo) {
        // The name is "Debug" followed by year, month and day digits, so each calendar day gets
        // its own file and later calls on the same day append to it.
        String fileName = "Debug" + new SimpleDateFormat("yyyyMMdd", Locale.CHINESE).format(new Date(System.currentTimeMillis()));
        String content = "[" + new SimpleDateFormat("yyyy-MM-dd HH:mm:ss SS", Locale.CHINESE).format(new Date(System.currentTimeMillis())) + "]" + contextInfo + "\r\n";
        Log.i("INFO", content);
        try {
            File logDir = new File("/mnt/sdcard/mispos/log");
            if (!logDir.exists()) {
                logDir.mkdirs();
            }
            File file = new File("/mnt/sdcard/mispos/log/" + fileName);
            if (!file.exists()) {
                file.createNewFile();
            }
            RandomAccessFile raf = new RandomAccessFile(file, "rw");
            try {
                // Seeking to the current length makes the write append instead of overwriting
                // earlier lines.
                raf.seek(file.length());

                byte[] data = null;
                try {
                    // Lines are stored as GBK bytes, not in the platform default charset.
                    data = content.getBytes("GBK");
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                }
                raf.write(data);
            } finally {
                raf.close();
            }
        } catch (Exception e2) {
            // Any failure is only printed, so callers never learn that a line was not written.
            e2.printStackTrace();
        }
    }
}
