package unnamed;

import java.net.URL;

/**
 * Answer of the telemetry backend to one upload: the HTTP status, the redirect location (for
 * 301, 302 and 307) and how long to wait before the next request.
 */
public final class TransportResponse {
    public final int code;
    public final URL redirectUrl;
    public final long nextRequestMillis;

    public TransportResponse(int code, URL redirectUrl, long nextRequestMillis) {
        this.code = code;
        this.redirectUrl = redirectUrl;
        this.nextRequestMillis = nextRequestMillis;
    }
}
