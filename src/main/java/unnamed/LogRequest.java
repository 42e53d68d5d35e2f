/*
 * Holds one logging request as an immutable value: request times, client info, log source, source
 * name and the list of events. It provides equality, a matching hash and a text form. qosTier is
 * not stored; every instance reports QosLevel.DEFAULT.
 */
package unnamed;

import java.util.ArrayList;

public final class LogRequest extends AbstractLogRequest {
    public final BaseClientInfo clientInfo;
    public final ArrayList logEvents;
    public final Integer logSource;
    public final String logSourceName;
    public final long requestTimeMs;
    public final long requestUptimeMs;

    public LogRequest(long requestTimeMs, long requestUptimeMs, BaseClientInfo clientInfo, Integer logSource, String logSourceName, ArrayList logEvents) {
        super();
        this.requestTimeMs = requestTimeMs;
        this.requestUptimeMs = requestUptimeMs;
        this.clientInfo = clientInfo;
        this.logSource = logSource;
        this.logSourceName = logSourceName;
        this.logEvents = logEvents;
    }

    @Override
    public final boolean equals(Object o) {
        if (o == this) {
            return true;
        }
        if (!(o instanceof AbstractLogRequest)) {
            return false;
        }
        LogRequest logRequest = (LogRequest) ((AbstractLogRequest) o);
        // clientInfo and logEvents are compared with equals and must not be null. The two source
        // fields below are compared in a null-tolerant way.
        if (this.requestTimeMs != logRequest.requestTimeMs || this.requestUptimeMs != logRequest.requestUptimeMs || !this.clientInfo.equals(logRequest.clientInfo)) {
            return false;
        }
        Integer num = this.logSource;
        Object num2 = logRequest.logSource;
        if (num == null ? num2 != null : !num.equals(num2)) {
            return false;
        }
        String str2 = this.logSourceName;
        Object str3 = logRequest.logSourceName;
        if (str2 == null ? str3 != null : !str2.equals(str3)) {
            return false;
        }
        // Because qosTier is always DEFAULT, that term is true for any pair and only logEvents
        // decides the result here.
        return this.logEvents.equals(logRequest.logEvents) && QosLevel.DEFAULT.equals(QosLevel.DEFAULT);
    }

    @Override
    public final int hashCode() {
        long j = this.requestTimeMs;
        long j2 = this.requestUptimeMs;
        // Folds each long into an int by XORing its high and low halves, the same fold that
        // Long.hashCode uses. For example, requestTimeMs 1 folds to 1, and 1 ^ 1000003 = 1000002
        // before the first multiply.
        int hashCode = (((((((int) (j ^ (j >>> 32))) ^ 1000003) * 1000003) ^ ((int) (j2 ^ (j2 >>> 32)))) * 1000003) ^ this.clientInfo.hashCode()) * 1000003;
        Integer num = this.logSource;
        // A null logSource or logSourceName adds 0 to the hash, which matches the null handling in
        // equals.
        int hashCode2 = (hashCode ^ (num == null ? 0 : num.hashCode())) * 1000003;
        String str = this.logSourceName;
        return ((((hashCode2 ^ (str != null ? str.hashCode() : 0)) * 1000003) ^ this.logEvents.hashCode()) * 1000003) ^ QosLevel.DEFAULT.hashCode();
    }

    @Override
    public final String toString() {
        long j = this.requestTimeMs;
        long j2 = this.requestUptimeMs;
        BaseClientInfo info = this.clientInfo;
        Integer num = this.logSource;
        String str = this.logSourceName;
        ArrayList arrayList = this.logEvents;
        QosLevel qosTier = QosLevel.DEFAULT;
        StringBuilder sb = new StringBuilder();
        sb.append("LogRequest{requestTimeMs=");
        sb.append(j);
        sb.append(", requestUptimeMs=");
        sb.append(j2);
        sb.append(", clientInfo=");
        sb.append(info);
        sb.append(", logSource=");
        sb.append(num);
        sb.append(", logSourceName=");
        sb.append(str);
        sb.append(", logEvents=");
        sb.append(arrayList);
        sb.append(", qosTier=");
        sb.append(qosTier);
        sb.append("}");
        return sb.toString();
    }
}
