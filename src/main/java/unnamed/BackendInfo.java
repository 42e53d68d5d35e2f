/*
 * Value object naming where an event goes: equality and hashing use the name, the key's bytes and
 * the priority.
 */
package unnamed;

import java.util.Arrays;

/**
 * The backend an event goes to: its name, its optional key, and the event's priority.
 */
public final class BackendInfo {
    public final String name;
    public final byte[] key;
    public final EventPriority priority;

    public BackendInfo(String name, byte[] key, EventPriority priority) {
        this.name = name;
        this.key = key;
        this.priority = priority;
    }

    @Override
    public boolean equals(Object obj) {
        if (obj == this) {
            return true;
        }
        if (!(obj instanceof BackendInfo)) {
            return false;
        }
        BackendInfo other = (BackendInfo) obj;
        // Arrays.equals compares the keys by content and treats two null keys as equal.
        return this.name.equals(other.name) && Arrays.equals(this.key, other.key) && this.priority.equals(other.priority);
    }

    @Override
    public int hashCode() {
        // Each field's hash is folded in by XOR and then multiplied by 1000003, so equal objects,
        // with keys of the same bytes, hash alike.
        return ((((this.name.hashCode() ^ 1000003) * 1000003) ^ Arrays.hashCode(this.key)) * 1000003) ^ this.priority.hashCode();
    }

    @Override
    public String toString() {
        // The key is printed as Base64 on a single line, or as an empty string when null.
        return "TransportContext(" + this.name + ", " + this.priority + ", " + (this.key == null ? "" : android.util.Base64.encodeToString(this.key, android.util.Base64.NO_WRAP)) + ")";
    }
}
