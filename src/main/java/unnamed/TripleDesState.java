package unnamed;

/**
 * Two-key triple DES of the licence data (SerialCipher): cipherA and cipherB hold the two keys;
 * apply decrypts an 8-byte block with activeCipher and applyInverse encrypts it.
 */
public final class TripleDesState {
    public boolean initialized;
    public final DesBlockCipher cipherA = new DesBlockCipher();
    public final DesBlockCipher cipherB = new DesBlockCipher();
    public DesBlockCipher activeCipher;

    public void apply(byte[] block) {
        this.activeCipher.decrypt(block);
    }

    public void applyInverse(byte[] block) {
        this.activeCipher.encrypt(block);
    }
}
