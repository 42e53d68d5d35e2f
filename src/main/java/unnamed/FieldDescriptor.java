/*
 * Pairs a name with a property map as a value object: equality and hash use both, while the text
 * form lists only the map's values. ofName builds one with an empty map; ofString returns an
 * ImportLogger built from code 1 and the value instead of a FieldDescriptor.
 */
package unnamed;

import java.util.Collections;
import java.util.Map;

public final class FieldDescriptor {
    public final String name;
    public final Map<String, ? extends Object> properties;
    public FieldDescriptor(String name, Map<String, ? extends Object> properties) {
        this.name = name;
        this.properties = properties;
    }

    public static ImportLogger ofString(String value) {
        return new ImportLogger(1, value);
    }

    public static FieldDescriptor ofName(String name) {
        return new FieldDescriptor(name, Collections.EMPTY_MAP);
    }

    @Override
    public final boolean equals(Object obj) {
        // The same reference is equal at once; otherwise the other object must be a
        // FieldDescriptor whose name and map are both equal by equals.
        if (this != obj) {
            if (!(obj instanceof FieldDescriptor)) {
                return false;
            } else {
                FieldDescriptor other = (FieldDescriptor) obj;
                if (!this.name.equals(other.name) || !this.properties.equals(other.properties)) {
                    return false;
                }
                return true;
            }
        }
        return true;
    }


    @Override
    public final int hashCode() {
        int tempName = this.name.hashCode();
        // Computes 31 times the name's hash plus the map's hash, matching equals; a null name or
        // map throws here.
        return tempName * 31 + this.properties.hashCode();
    }

    @Override
    public final String toString() {
        // Shows the map's values without their keys.
        return "FieldDescriptor{name=" + this.name + ", properties=" + this.properties.values() + "}";
    }
}
