/*
 * Fields are set directly, then build turns them into a TransportEvent. sdkName, encodedPayload
 * and eventMillis are required; eventCode may stay null and both times default to zero.
 */
package unnamed;

import java.util.Map;

/**
 * Collects the parts of a transport event; build checks that the required ones are set.
 */
public final class EventBuilder {
    public Map eventMillis;
    public long wallTime;
    public long monotonicTime;
    public String sdkName;
    public EncodedPayload encodedPayload;
    public Integer eventCode;

    public final TransportEvent build() {
        // Every missing part is collected before throwing, so one message can name several, e.g. "
        // transportName autoMetadata" when both are unset.
        String missing = "";
        if (this.sdkName == null) {
            missing = " transportName";
        }
        if (this.encodedPayload == null) {
            missing = missing + " encodedPayload";
        }
        if (this.eventMillis == null) {
            missing = missing + " autoMetadata";
        }
        if (!missing.isEmpty()) {
            throw new IllegalStateException("Missing required properties:" + missing);
        }
        return new TransportEvent(this.sdkName, this.eventCode, this.encodedPayload.bytes, this.encodedPayload.encoding.name, this.wallTime, this.monotonicTime, this.eventMillis);
    }
}
