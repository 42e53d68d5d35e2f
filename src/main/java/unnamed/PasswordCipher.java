package unnamed;

/**
 * The symmetric code of operator passwords as the back office stores them: each byte of the
 * windows-1250 text is XORed with a key stream made of the fixed phrase followed by the login name.
 * Applied to a stored password it gives the text the operator types; applied twice it gives the
 * input back.
 */
public final class PasswordCipher {
    private final byte[] key;

    public PasswordCipher(String phrase, String loginName) {
        this.key = ThreadUtil.toBytes(phrase + (loginName == null ? "" : loginName));
    }

    public byte[] process(String text) throws AppException {
        if (text == null) {
            throw new AppException("No password to process");
        }
        byte[] data = ThreadUtil.toBytes(text);
        for (int i = 0; i < data.length; i++) {
            data[i] = (byte) (data[i] ^ key[i % key.length]);
        }
        return data;
    }
}
