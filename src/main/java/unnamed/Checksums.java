package unnamed;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

/**
 * Checksum of the protected rows of a licence table (the "_sum" row). It is an HMAC-SHA256 of the
 * rows' values under a key made from the product name and the device serial, so the rows can be
 * neither edited nor copied to another device without the sum failing.
 */
public abstract class Checksums {
    public static String compute(String product, String deviceSerial, byte[] data) throws ChecksumException {
        if (deviceSerial == null || deviceSerial.length() == 0) {
            throw new ChecksumException("Brak numeru seryjnego urządzenia", null);
        }
        try {
            MessageDigest digest = MessageDigest.getInstance("SHA-256");
            byte[] key = digest.digest((product + "\u0000" + deviceSerial).getBytes(StandardCharsets.UTF_8));
            Mac mac = Mac.getInstance("HmacSHA256");
            mac.init(new SecretKeySpec(key, "HmacSHA256"));
            byte[] sum = mac.doFinal(data);
            StringBuilder sb = new StringBuilder(sum.length * 2);
            for (byte b : sum) {
                sb.append(Character.forDigit((b >> 4) & 0xF, 16));
                sb.append(Character.forDigit(b & 0xF, 16));
            }
            return sb.toString().toUpperCase();
        } catch (Exception e) {
            throw new ChecksumException(e.getMessage(), e);
        }
    }
}
