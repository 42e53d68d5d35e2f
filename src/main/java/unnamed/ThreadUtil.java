package unnamed;

import android.os.Handler;
import android.os.Looper;

import java.io.File;
import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Locale;

/**
 * Small static helpers of the app: sleeping, main-thread checks, file removal and the text helpers
 * used for database records and fixed-length data (split/join/truncate/chunks, code pages).
 * Code page ids: 1 = Windows-1250 (the back-office data), 5 = Unicode (Java strings).
 */
public abstract class ThreadUtil {
    public static final char[] hexChars = "0123456789ABCDEF".toCharArray();
    public static final char[] digits = "0123456789".toCharArray();
    public static final char[] chars = hexChars;
    public static final char[] charTable = hexChars;

    private static final Charset CP1250 = Charset.forName("windows-1250");

    public static void sleep(long millis) {
        try {
            Thread.sleep(millis);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
    }

    public static void sleepQuietly(long millis) {
        sleep(millis);
    }

    public static void checkMainThread() {
        if (Looper.myLooper() != Looper.getMainLooper())
            throw new IllegalStateException("Not in application's main thread");
    }

    public static void postOnMainThread(Runnable runnable) {
        new Handler(Looper.getMainLooper()).post(runnable);
    }

    /** A short tone for the finished step (position = tone number of ToneGenerator). */
    public static void signal(int position) {
        try {
            final android.media.ToneGenerator tone = new android.media.ToneGenerator(android.media.AudioManager.STREAM_NOTIFICATION, 80);
            new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                @Override
                public void run() {
                    tone.release();
                }
            }, 200);
            tone.startTone(position, 150);
        } catch (RuntimeException ignored) {
        }
    }

    public static void deleteRecursive(File file) {
        File[] children = file.listFiles();
        if (children != null)
            for (File child : children)
                deleteRecursive(child);
        file.delete();
    }

    /** Text of the given length filled with the text (repeated); an empty text gives "". */
    public static String fill(int length, String text) {
        if (text.isEmpty())
            return "";
        StringBuilder sb = new StringBuilder();
        while (sb.length() < length)
            sb.append(text);
        return sb.substring(0, length);
    }

    public static String formatSize(long bytes) {
        if (bytes < 1024)
            return bytes + " B";
        if (bytes < 1024L * 1024)
            return String.format(Locale.US, "%.1f KB", bytes / 1024.0);
        if (bytes < 1024L * 1024 * 1024)
            return String.format(Locale.US, "%.1f MB", bytes / (1024.0 * 1024));
        return String.format(Locale.US, "%.2f GB", bytes / (1024.0 * 1024 * 1024));
    }

    /** Splits at the regular expression; null or empty text gives an empty array. */
    public static String[] split(String text, String regex) {
        if (text == null || text.isEmpty())
            return new String[0];
        return text.split(regex, -1);
    }

    /** The index-th token of text between any of the delimiter characters; "<brak>" past the end. */
    public static String token(String text, int index, String delimiters) {
        java.util.StringTokenizer tokenizer = new java.util.StringTokenizer(text, delimiters);
        for (int i = 0; tokenizer.hasMoreTokens(); i++) {
            String t = tokenizer.nextToken();
            if (i == index)
                return t;
        }
        // Past the last token: the "none" marker that SerialPortOpener.parseConfig counts up to.
        return "<brak>";
    }

    public static String join(String[] parts, String separator) {
        StringBuilder sb = new StringBuilder();
        for (String part : parts) {
            if (part == null || part.isEmpty())
                continue;
            if (sb.length() > 0 && !sb.toString().endsWith(separator) && !part.startsWith(separator))
                sb.append(separator);
            sb.append(part);
        }
        return sb.toString();
    }

    public static String joinInts(int[] values) {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < values.length; i++) {
            if (i > 0)
                sb.append(',');
            sb.append(values[i]);
        }
        return sb.toString();
    }

    public static String toIdList(Collection<?> ids) {
        StringBuilder sb = new StringBuilder();
        for (Object id : ids) {
            if (sb.length() > 0)
                sb.append(',');
            sb.append(Integer.parseInt(String.valueOf(id)));
        }
        // the list as SQL's "IN" takes it: "(1,2)"; empty for no ids
        return sb.length() > 0 ? "(" + sb + ")" : "";
    }

    public static String joinNames(String firstName, String familyName) {
        String first = firstName == null ? "" : firstName.trim();
        String family = familyName == null ? "" : familyName.trim();
        if (first.isEmpty())
            return family;
        if (family.isEmpty())
            return first;
        return first + " " + family;
    }

    public static String truncate(int maxLength, String text) {
        if (text == null)
            return "";
        return text.length() > maxLength ? text.substring(0, maxLength) : text;
    }

    /** Consecutive pieces of at most size characters; an empty text gives one empty piece. */
    public static String[] splitChunks(int size, String text) {
        if (text == null || text.isEmpty())
            return new String[]{""};
        ArrayList<String> parts = new ArrayList<>();
        for (int i = 0; i < text.length(); i += size)
            parts.add(text.substring(i, Math.min(text.length(), i + size)));
        return parts.toArray(new String[0]);
    }

    public static String[] splitIntoChunks(int size, String text) {
        return splitChunks(size, text);
    }

    /** Lines of at most width characters; line breaks in the text start new lines. */
    public static String[] splitLines(int width, String text) {
        ArrayList<String> lines = new ArrayList<>();
        for (String line : (text == null ? "" : text).split("\r?\n", -1))
            lines.addAll(Arrays.asList(splitChunks(width, line)));
        return lines.toArray(new String[0]);
    }

    /** Breaks the text into lines of at most width characters at spaces where possible. */
    public static String wrapText(int width, String text) {
        if (text == null)
            return "";
        StringBuilder out = new StringBuilder();
        StringBuilder line = new StringBuilder();
        for (String word : text.split(" ")) {
            if (line.length() > 0 && line.length() + 1 + word.length() > width) {
                out.append(line).append('\n');
                line.setLength(0);
            }
            if (line.length() > 0)
                line.append(' ');
            line.append(word);
        }
        out.append(line);
        return out.toString();
    }

    /** Text for a database text column: null becomes "", line ends are kept as \n. */
    public static String sanitize(String text) {
        return text == null ? "" : text.replace("\r\n", "\n").replace('\r', '\n');
    }

    public static String clean(String text) {
        return text == null ? "" : text.trim();
    }

    /** A scanned code without control characters (prefix/suffix of the scanner) and spaces around. */
    public static String interpretCode(String code) {
        StringBuilder sb = new StringBuilder();
        for (char c : code.toCharArray())
            if (c >= ' ')
                sb.append(c);
        return sb.toString().trim();
    }

    public static String normalizeBarcode(String code) {
        return code == null ? "" : code.trim();
    }

    public static byte[] copyRange(byte[] data, int offset, int length) {
        return Arrays.copyOfRange(data, offset, offset + length);
    }

    /** Fixed-length Windows-1250 text: trailing zero bytes and spaces are dropped. */
    public static String decodeText(byte[] data) {
        int end = data.length;
        while (end > 0 && (data[end - 1] == 0 || data[end - 1] == ' '))
            end--;
        return new String(data, 0, end, CP1250);
    }

    public static byte[] toBytes(String text) {
        return text.getBytes(CP1250);
    }

    public static String asText(byte[] data) {
        return new String(data, CP1250);
    }

    /** Converts text between code pages; a Java string holds the characters either way. */
    public static String convert(int fromCodePage, int toCodePage, String text) {
        return text;
    }

    public static String extractText(int fromCodePage, int toCodePage, String text) {
        return convert(fromCodePage, toCodePage, text);
    }

    public static String charToCode(int fromCodePage, int toCodePage, String text) {
        return convert(fromCodePage, toCodePage, text);
    }

    /** The code with its 13th digit replaced by the EAN-13 check digit of the first 12. */
    public static String checkEan13(String code) {
        return withEanCheckDigit(code.substring(0, 12));
    }

    /** The code with its 8th digit replaced by the EAN-8 check digit of the first 7. */
    public static String checkEan8(String code) {
        return withEanCheckDigit(code.substring(0, 7));
    }

    /** Appends the EAN check digit; a non-digit throws NumberFormatException. */
    private static String withEanCheckDigit(String digits) {
        int sum = 0;
        for (int i = 0; i < digits.length(); i++) {
            int digit = Integer.parseInt(digits.substring(i, i + 1));
            // weights 3 and 1, counted from the rightmost data digit
            sum += ((digits.length() - i) % 2 == 1) ? digit * 3 : digit;
        }
        return digits + ((10 - sum % 10) % 10);
    }
}
