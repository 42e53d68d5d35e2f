package unnamed;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;

/**
 * Stand-in for the app's coding of its own hidden values (server names, logins, certificates).
 * The coding is not reproduced here: decode/decrypt leave the value as it is (still encoded), so
 * the licence and backup servers can't be reached under those values; the settings point the
 * clients at this machine instead.
 */
public abstract class CryptoUtils {
    public static final int RECORD_LENGTH = 301;

    /** Leaves the value encoded; see the class comment. */
    public static String decode(String encoded, String message) throws AppException {
        if (encoded == null) {
            throw new AppException(message);
        }
        return encoded;
    }

    /** Leaves the value encoded; see the class comment. */
    public static String decrypt(String encoded, String message) throws AppException {
        return decode(encoded, message);
    }

    /**
     * Splits a licence key file into its fixed 301-byte records (FixedLengthRecord). A file whose
     * length is not a whole number of records is refused.
     */
    public static FixedLengthRecord[] readRecords(String path) throws AppException {
        File file = new File(path);
        long length = file.length();
        if (length == 0 || length % RECORD_LENGTH != 0) {
            throw new AppException("Nieprawid\u0142owy plik klucza: " + file.getName());
        }
        ArrayList<FixedLengthRecord> records = new ArrayList<>();
        try (InputStream in = new FileInputStream(file)) {
            byte[] buffer = new byte[RECORD_LENGTH];
            while (true) {
                int read = 0;
                while (read < RECORD_LENGTH) {
                    int n = in.read(buffer, read, RECORD_LENGTH - read);
                    if (n < 0) {
                        break;
                    }
                    read += n;
                }
                if (read == 0) {
                    break;
                }
                if (read < RECORD_LENGTH) {
                    throw new AppException("Nieprawid\u0142owy plik klucza: " + file.getName());
                }
                records.add(new FixedLengthRecord(buffer.clone()));
            }
        } catch (IOException e) {
            throw new AppException(e.getMessage(), e);
        }
        return records.toArray(new FixedLengthRecord[0]);
    }
}
