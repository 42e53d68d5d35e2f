/*
 * Encrypts or decrypts one 8-byte block with DES in ECB mode and no padding. setKey must come
 * first, since run hands the stored key to the cipher.
 */
package unnamed;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

/** DES on single 8-byte blocks with one key: encrypt and decrypt in place. */
public final class DesBlockCipher {
    private SecretKeySpec key;

    public void setKey(byte[] key) {
        // Only the first 8 bytes of key are used; a shorter array throws.
        this.key = new SecretKeySpec(key, 0, 8, "DES");
    }

    public void encrypt(byte[] block) {
        run(Cipher.ENCRYPT_MODE, block);
    }

    public void decrypt(byte[] block) {
        run(Cipher.DECRYPT_MODE, block);
    }

    private void run(int mode, byte[] block) {
        try {
            Cipher cipher = Cipher.getInstance("DES/ECB/NoPadding");
            cipher.init(mode, this.key);
            byte[] out = cipher.doFinal(block, 0, 8);
            // Only bytes 0 to 7 of block are processed, and the result overwrites them in place.
            System.arraycopy(out, 0, block, 0, 8);
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }
}
