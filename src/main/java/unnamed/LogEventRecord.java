/*
 * Immutable value record of a logged event: event time, optional event code, uptime, optional
 * source extension bytes and their JSON form, timezone offset, and optional network info. equals
 * and hashCode cover all seven fields, so two records are interchangeable as map keys only when
 * every field matches. toString lists the fields under the LogEvent name.
 */
package unnamed;

import java.util.Arrays;

public final class LogEventRecord extends EventBase {
    public final long eventTimeMs;
    public final Integer eventCode;
    public final long eventUptimeMs;
    public final byte[] sourceExtension;
    public final String sourceExtensionJsonProto3;
    public final long timezoneOffsetSeconds;
    public final NetworkInfo networkConnectionInfo;

    public LogEventRecord(long j, Integer num, long j2, byte[] bArr, String str, long j3, NetworkInfo networkInfo) {
        this.eventTimeMs = j;
        this.eventCode = num;
        this.eventUptimeMs = j2;
        this.sourceExtension = bArr;
        this.sourceExtensionJsonProto3 = str;
        this.timezoneOffsetSeconds = j3;
        this.networkConnectionInfo = networkInfo;
    }

    @Override
    public final boolean equals(Object other) {
        // The same instance is equal without comparing any fields.
        if (other == this) {
            return true;
        }
        if (other instanceof EventBase) {
            EventBase eventBase = (EventBase) other;
            // Every EventBase argument is cast to LogEventRecord before any field is compared.
            LogEventRecord record = (LogEventRecord) eventBase;
            if (eventTimeMs == record.eventTimeMs) {
                Integer num = eventCode;
                // eventCode is nullable. Two nulls count as equal, and a null never equals a
                // non-null code.
                if ((num == null ? record.eventCode == null : num.equals(record.eventCode))
                        && eventUptimeMs == record.eventUptimeMs) {

                    byte[] bArr = eventBase instanceof LogEventRecord
                            ? ((LogEventRecord) eventBase).sourceExtension
                            : record.sourceExtension;
                    // The byte arrays are compared by content, not identity, so two records built
                    // from separate but equal arrays are equal. Two null arrays are also equal.
                    if (Arrays.equals(sourceExtension, bArr)) {
                        String str = sourceExtensionJsonProto3;
                        if ((str == null
                                        ? record.sourceExtensionJsonProto3 == null
                                        : str.equals(record.sourceExtensionJsonProto3))
                                && timezoneOffsetSeconds == record.timezoneOffsetSeconds) {
                            NetworkInfo err = networkConnectionInfo;
                            // networkConnectionInfo uses the same null-safe comparison. This is
                            // the last check, and true is returned only if it passes.
                            if ((err == null
                                            ? record.networkConnectionInfo == null
                                            : err.equals(record.networkConnectionInfo))) {
                                return true;
                            }
                        }
                    }
                }
            }
        }
        return false;
    }

    @Override
    public final int hashCode() {
        long j = eventTimeMs;
        // Each long is folded to an int by XORing its high and low halves. For example,
        // 0x1_0000_0002 folds to 2 ^ 1 = 3. The running value is then XORed with the next field
        // and multiplied by 1000003.
        int hashCode = ((((int) (j ^ (j >>> 32))) ^ 1000003) * 1000003
                ^ (eventCode == null ? 0 : eventCode.hashCode()))
                * 1000003;
        long j2 = eventUptimeMs;
        // Arrays.hashCode hashes the extension by content, matching the Arrays.equals check in
        // equals. A null array hashes to 0.
        int hashCode2 = ((hashCode ^ (int) (j2 ^ (j2 >>> 32))) * 1000003
                ^ Arrays.hashCode(sourceExtension))
                * 1000003;
        int hashCode3 = (hashCode2
                ^ (sourceExtensionJsonProto3 == null ? 0 : sourceExtensionJsonProto3.hashCode()))
                * 1000003;
        long j3 = timezoneOffsetSeconds;
        NetworkInfo networkInfo = networkConnectionInfo;
        // A null networkConnectionInfo contributes 0. The fields are combined in the same order
        // they are compared in equals.
        return (hashCode3 ^ (int) (j3 ^ (j3 >>> 32))) * 1000003
                ^ (networkInfo != null ? networkInfo.hashCode() : 0);
    }

    @Override
    public final String toString() {
        return "LogEvent{eventTimeMs="
                + eventTimeMs
                + ", eventCode="
                + eventCode
                + ", eventUptimeMs="
                + eventUptimeMs
                + ", sourceExtension="
                + Arrays.toString(sourceExtension)
                + ", sourceExtensionJsonProto3="
                + sourceExtensionJsonProto3
                + ", timezoneOffsetSeconds="
                + timezoneOffsetSeconds
                + ", networkConnectionInfo="
                + networkConnectionInfo
                + "}";
    }
}
