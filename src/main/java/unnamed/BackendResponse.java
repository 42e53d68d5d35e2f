/*
 * Immutable value pairing a status code with the wait in milliseconds before the next request. It
 * compares, hashes and prints by both fields.
 */
package unnamed;

public final class BackendResponse {
    public final int status;
    public final long nextRequestWaitMillis;

    public BackendResponse(int status, long nextRequestWaitMillis) {
        // A status of 0 is rejected with the "Null status" message. The codes that toString names
        // are 1 to 3, so 0 acts as the missing status.
        if (status == 0) {
            throw new NullPointerException("Null status");
        }
        this.status = status;
        this.nextRequestWaitMillis = nextRequestWaitMillis;
    }

    @Override
    public final boolean equals(Object obj) {
        if (obj == this) {
            return true;
        }
        if (!(obj instanceof BackendResponse)) {
            return false;
        }
        BackendResponse backendResponse = (BackendResponse) obj;
        if (this.status != backendResponse.status || this.nextRequestWaitMillis != backendResponse.nextRequestWaitMillis) {
            return false;
        }
        return true;
    }

    @Override
    public final int hashCode() {
        long j = this.nextRequestWaitMillis;
        // The status is mixed in with the usual multiply-and-xor, and the long is folded to an int
        // by xoring its halves. For example, a wait of 2^32 + 5 gives (2^32 + 5) ^ 1, which casts
        // to 4.
        return ((this.status ^ 1000003) * 1000003) ^ ((int) (j ^ (j >>> 32)));
    }

    @Override
    public final String toString() {
        // Maps 1 to OK, 2 to TRANSIENT_ERROR and 3 to FATAL_ERROR. Any other nonzero code prints
        // as "null".
        StringBuilder append = new StringBuilder("BackendResponse{status=").append(this.status != 1 ? this.status != 2 ? this.status != 3 ? "null" : "FATAL_ERROR" : "TRANSIENT_ERROR" : "OK").append(", nextRequestWaitMillis=").append(this.nextRequestWaitMillis).append("}");
        return append.toString();
    }
}
