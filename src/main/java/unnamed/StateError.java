/*
 * Value object pairing an int code with a possibly null cause. equals and hashCode both use the
 * code and the cause's own equals and hashCode, so equal instances hash alike. A null cause equals
 * only another null cause and hashes to 0. toString prints both fields.
 */
package unnamed;

public final class StateError {
    public final int code;
    public final Throwable cause;

    public StateError(Throwable cause, int code) {
        this.code = code;
        this.cause = cause;
    }

    @Override
    public final boolean equals(Object obj) {
        boolean result = true;
        if (obj == this) {
            return true;
        }

        if (obj instanceof StateError) {
            StateError other = (StateError) obj;
            if (this.code == other.code) {
                Throwable otherCause = other.cause;
                Throwable ownCause = this.cause;
                if (ownCause == null ? otherCause == null : ownCause.equals(otherCause)) {
                    return result;
                }
            }
        }

        result = false;
        return result;
    }

    @Override
    public final int hashCode() {
        int hash = this.code;
        // The code is mixed with the constant 1000003 before the cause hash is XORed in; int
        // overflow in the product simply wraps.
        hash = (hash ^ 1000003) * 1000003;
        Throwable cause = this.cause;
        int causeHash = 0;
        if (cause != null) {
            causeHash = cause.hashCode();
        }

        return hash ^ causeHash;
    }

    @Override
    public final String toString() {
        int code = this.code;
        String causeText = String.valueOf(this.cause);
        // The 45 extra characters cover the 25 fixed characters plus the longest int code of 11.
        StringBuilder builder = new StringBuilder(causeText.length() + 45);
        builder.append("StateError{code=");
        builder.append(code);
        builder.append(", cause=");
        builder.append(causeText);
        builder.append("}");
        return builder.toString();
    }
}
