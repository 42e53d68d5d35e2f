/*
 * Builds, but does not throw, an IllegalArgumentException that names a key paired with two
 * different values.
 */
package unnamed;

public final class DuplicateKeyFactory {

    public final Object firstValue;
    public final Object key;
    public final Object secondValue;

    public DuplicateKeyFactory(final Object obj, final Object obj2, final Object obj3) {
        this.key = obj;
        this.firstValue = obj2;
        this.secondValue = obj3;
    }

    /**
     * The key is printed twice, and String.valueOf turns nulls into "null". Example: key k with
     * values 1 and 2 gives "Multiple entries with same key: k=1 and k=2".
     */
    public final IllegalArgumentException create() {
        Object obj = this.key;
        String valueOf = String.valueOf(obj);
        String valueOf2 = String.valueOf(this.firstValue);
        String valueOf3 = String.valueOf(obj);
        String valueOf4 = String.valueOf(this.secondValue);
        StringBuilder sb = new StringBuilder("Multiple entries with same key: ");
        sb.append(valueOf);
        sb.append("=");
        sb.append(valueOf2);
        sb.append(" and ");
        sb.append(valueOf3);
        sb.append("=");
        sb.append(valueOf4);
        return new IllegalArgumentException(sb.toString());
    }
}
