package unnamed;

/** Byte and thread helpers of the serial readers. */
public final class CommonUtil {
    private CommonUtil() {
    }

    /** count bytes of data from start. */
    public static byte[] subArray(byte[] data, int start, int count) {
        byte[] result = new byte[count];
        System.arraycopy(data, start, result, 0, count);
        return result;
    }

    /** The bytes as hex pairs separated by spaces, e.g. "0A FF". */
    public static String toHexString(byte[] data) {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < data.length; i++) {
            if (i > 0) {
                sb.append(' ');
            }
            sb.append(String.format("%02X", data[i] & 255));
        }
        return sb.toString();
    }

    public static void sleep(long millis) {
        try {
            Thread.sleep(millis);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
    }
}
