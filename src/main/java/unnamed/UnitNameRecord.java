/*
 * Maps one row of named fields to a unit-name record and back. The constructor reads each field
 * from a ValueMap, checking presence first and falling back to a default when absent. The
 * defaultFieldTypes method gives each column's type, and toParameterList turns the five fields
 * back into typed column values for writing.
 */
package unnamed;

import java.util.ArrayList;
import java.util.HashMap;

public final class UnitNameRecord implements Cloneable {
    public UnitNameRecord(ValueMap at, boolean fullOrRail) {
        // Presence is tested under the uppercased name while the value is read by the mixed-case
        // name; a missing id becomes -1.
        if (at.fields.containsKey("UnitNameId".toUpperCase())) {
            this.unitNameId = at.getInteger("UnitNameId");
        } else {
            this.unitNameId = -1;
        }
        if (at.fields.containsKey("Name".toUpperCase())) {
            this.name = at.getString("Name");
        } else {
            this.name = "";
        }
        if (at.fields.containsKey("Precission".toUpperCase())) {
            int res = at.getInteger("Precission");
            // With fullOrRail, 1 becomes 99 and 2 becomes 98; without it, 1, 2 and 3 become -3,
            // the same as a missing field. Other values pass through, so 4 stays 4 either way.
            this.precision = fullOrRail ? (res != 1 ? res != 2 ? res : 98 : 99) : (res == 1 || res == 2 || res == 3) ? -3 : res;
        } else {
            this.precision = -3;
        }
        if (at.fields.containsKey("IsActive".toUpperCase())) {
            this.isActive = at.getBoolean("IsActive");
        } else {
            this.isActive = true;
        }
        if (at.fields.containsKey("ExternalId".toUpperCase())) {
            this.externalId = at.getString("ExternalId");
        } else {
            this.externalId = "";
        }
    }

    public static HashMap defaultFieldTypes() {
        HashMap<String, FieldType> fieldTypes = new HashMap<>();
        fieldTypes.put("UnitNameId", FieldType.INTEGER);
        fieldTypes.put("Name", FieldType.STRING);
        fieldTypes.put("Precission", FieldType.INTEGER);
        fieldTypes.put("IsActive", FieldType.BOOLEAN);
        fieldTypes.put("ExternalId", FieldType.STRING);
        return fieldTypes;
    }

    public final ArrayList toParameterList() {
        ArrayList arrayList = new ArrayList();
        arrayList.add(ColumnValueFactory.createIntegerValue(this.unitNameId, "UnitNameId"));
        // The flag is written as an integer column: true gives 1, false gives 0.
        arrayList.add(ColumnValueFactory.createIntegerValue(this.isActive ? 1 : 0, "IsActive"));
        arrayList.add(ColumnValueFactory.createStringValue("Name", this.name));
        arrayList.add(ColumnValueFactory.createIntegerValue(this.precision, "Precission"));
        arrayList.add(ColumnValueFactory.createStringValue("ExternalId", this.externalId));
        return arrayList;
    }

    @Override
    public final Object clone() {
        try {
            // A shallow copy is enough because every field is a primitive or an immutable string;
            // the class implements Cloneable, so the null fallback below is not reached.
            return (UnitNameRecord) super.clone();
        } catch (CloneNotSupportedException cloneNotSupportedException) {
            cloneNotSupportedException.printStackTrace();
            return null;
        }
    }

    @Override
    public final String toString() {
        StringBuilder sb = new StringBuilder();
        sb.append(this.name);
        sb.append("[");
        return EnumCodeMappers.appendIntAndString(sb, this.unitNameId, "]");
    }

    public final String name;

    public final int precision;

    public final String externalId;

    public int unitNameId;

    public boolean isActive;
}
