/*
 * Reads the server's JSON reply to learn how long to wait before the next request, and wraps that
 * number in a small immutable value type with value-based equality, hashing and text form.
 */
package unnamed;

import android.util.JsonReader;
import android.util.JsonToken;

import java.io.BufferedReader;
import java.io.IOException;

public final class LogResponse {
    public final long nextRequestWaitMillis;

    public LogResponse(long nextRequestWaitMillis) {
        this.nextRequestWaitMillis = nextRequestWaitMillis;
    }

    public static LogResponse parse(BufferedReader reader) throws IOException {
        JsonReader json = new JsonReader(reader);
        try {
            json.beginObject();
            while (json.hasNext()) {
                // The first "nextRequestWaitMillis" key returns at once; the value of any other
                // key, including a nested object or array, is skipped whole.
                if (json.nextName().equals("nextRequestWaitMillis")) {
                    // Accepts the number quoted or bare, so "3000" and 3000 both give 3000.
                    if (json.peek() == JsonToken.STRING) {
                        return new LogResponse(Long.parseLong(json.nextString()));
                    }
                    return new LogResponse(json.nextLong());
                }
                json.skipValue();
            }
            // Reached for an empty object or for one without the key.
            throw new IOException("Response is missing nextRequestWaitMillis field.");
        } finally {
            // Runs on every exit, including the returns above, and closing the JsonReader also
            // closes the BufferedReader.
            json.close();
        }
    }

    @Override
    public final boolean equals(Object obj) {
        if (obj == this) {
            return true;
        }
        if (obj instanceof LogResponse) {
            LogResponse that = (LogResponse) obj;
            if (this.nextRequestWaitMillis == that.nextRequestWaitMillis) {
                return true;
            }
        }
        return false;
    }

    @Override
    public final int hashCode() {
        long j = this.nextRequestWaitMillis;
        // Folds the long's high and low halves into an int and then mixes in 1000003, so equal
        // wait times give equal hashes.
        return ((int) (j ^ (j >>> 32))) ^ 1000003;
    }

    @Override
    public final String toString() {
        return "LogResponse{nextRequestWaitMillis=" + this.nextRequestWaitMillis + "}";
    }
}
