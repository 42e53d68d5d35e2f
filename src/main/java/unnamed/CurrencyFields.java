/*
 * Holds a currency record's hash, kind and display name, and supplies the map from currency column
 * names to their value types.
 */
package unnamed;

import java.util.HashMap;

public final class CurrencyFields implements Cloneable {
    public int hash;
    public Decimal kind;
    public String name;

    /**
     * Builds a new map on each call, so a caller may change it freely; eight column names map to
     * their field types.
     */
    public static HashMap buildFieldTypes() {
        HashMap<String, FieldType> res = new HashMap<>();
        res.put("CurrencyId", FieldType.INTEGER);
        res.put("IsActive", FieldType.BOOLEAN);
        res.put("Name", FieldType.STRING);
        res.put("Code", FieldType.STRING);
        res.put("Rate", FieldType.BIGDECIMAL);
        res.put("IsPayoutAllowed", FieldType.BOOLEAN);
        res.put("IsDefault", FieldType.BOOLEAN);
        res.put("ExternalId", FieldType.STRING);
        return res;
    }

    @Override
    public final String toString() {
        return this.name;
    }

    @Override
    public final int hashCode() {
        // Integer.hashCode returns the int itself, so a hash of 42 yields 42.
        return Integer.valueOf(this.hash).hashCode();
    }

    @Override
    public final Object clone() {
        try {
            // A shallow copy: the clone shares the same kind and name objects.
            return (CurrencyFields) super.clone();
        } catch (CloneNotSupportedException e) {
            e.printStackTrace();
            return null;
        }
    }
}
