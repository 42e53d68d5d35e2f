/*
 * Decodes a fixed-width record: three 100-byte text slots at offsets 0, 100 and 200 become title,
 * subtitle and code, and the byte at offset 300 is the enabled flag.
 */
package unnamed;

public final class FixedLengthRecord {
    public final String title;
    public final String subtitle;
    public final String code;
    public final boolean enabled;

    public FixedLengthRecord(byte[] detail) {
        this.title = ThreadUtil.decodeText(ThreadUtil.copyRange(detail, 0, 100));
        this.subtitle = ThreadUtil.decodeText(ThreadUtil.copyRange(detail, 100, 100));
        this.code = ThreadUtil.decodeText(ThreadUtil.copyRange(detail, 200, 100));
        // Only the character '1' means enabled; detail needs at least 301 bytes, or this read
        // throws.
        this.enabled = (detail[300] == '1');
    }

    public final String getCode() {
        return this.code;
    }

    public final String getTitle() {
        return this.title;
    }

    public final String getSubtitle() {
        return this.subtitle;
    }

    public final boolean isEnabled() {
        return this.enabled;
    }
}
