/*
 * Value object pairing a network type with a mobile subtype; either may be null. Equality, hashing
 * and the string form all use both fields.
 */
package unnamed;

public final class NetworkConnectionInfo extends NetworkInfo {
    public final NetworkType networkType;
    public final MobileSubtype mobileSubtype;

    public NetworkConnectionInfo(NetworkType networkType2, MobileSubtype mobileSubtype2) {
        this.networkType = networkType2;
        this.mobileSubtype = mobileSubtype2;
    }

    @Override
    public final boolean equals(Object obj) {
        if (obj == this) {
            return true;
        }
        if (!(obj instanceof NetworkConnectionInfo)) {
            return false;
        }
        NetworkInfo networkInfo = (NetworkInfo) obj;
        NetworkType networkType3 = this.networkType;
        // A null field matches only null. Two instances with null networkType are equal when their
        // subtypes are equal.
        if (networkType3 == null) {
            if (((NetworkConnectionInfo) networkInfo).networkType != null) {
                return false;
            }
        } else if (!networkType3.equals(((NetworkConnectionInfo) networkInfo).networkType)) {
            return false;
        }
        MobileSubtype mobileSubtype2 = this.mobileSubtype;
        if (mobileSubtype2 == null) {
            if (((NetworkConnectionInfo) networkInfo).mobileSubtype != null) {
                return false;
            }
        } else if (!mobileSubtype2.equals(((NetworkConnectionInfo) networkInfo).mobileSubtype)) {
            return false;
        }
        return true;
    }

    @Override
    public final int hashCode() {
        NetworkType networkType2 = this.networkType;
        int i = 0;
        // The first field's hash goes through (h ^ 1000003) * 1000003 and is xored with the
        // second's, with overflow wrapping. A null field contributes 0, keeping the hash
        // consistent with the null-aware equals.
        int hashCode = ((networkType2 == null ? 0 : networkType2.hashCode()) ^ 1000003) * 1000003;
        MobileSubtype mobileSubtype2 = this.mobileSubtype;
        if (mobileSubtype2 != null) {
            i = mobileSubtype2.hashCode();
        }
        return hashCode ^ i;
    }

    @Override
    public final String toString() {
        // Null fields print as "null" through string concatenation.
        return "NetworkConnectionInfo{networkType=" + this.networkType + ", mobileSubtype=" + this.mobileSubtype + "}";
    }
}
