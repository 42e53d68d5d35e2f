/*
 * Product group record with tree links. It is built either with defaults or from a ValueMap row,
 * turned back into named column values by toParameters, and can be copied with clone. Optional
 * flags default to false when their column is absent, except HiddenOnBiller, which falls back to
 * HiddenOnPanels. CustomerAge uses -1 for no restriction, and that value is written as a null
 * column. fieldTypes gives the type of each column name.
 */
package unnamed;

import java.util.ArrayList;
import java.util.HashMap;

public final class ProductGroup implements Cloneable {

    // Main members.
    public int groupId;
    public String name;
    public String externalId;
    public boolean active;

    public boolean serialNumberRequired;

    public final int customerAge; // Age restriction for sale from this group, -1 => no restrictions

    public final boolean exisable;

    // Tree structure members.
    public ProductGroup parent = null;
    /**
     * List of child groups; the row constructor creates it empty, and it stays null after the
     * default constructor.
     */
    public ArrayList children;

    public final boolean hiddenOnPanels; // Hide this group in product panels
    public final boolean hiddenOnBiller; // Hide this group in biller
    public final boolean quantityRequired;
    public final boolean weightRequired;

    /**
     * Defaults: id -1, active, empty name and external id, no flags set, and no age restriction.
     */
    public ProductGroup() {
        this.groupId = -1;
        this.active = true;
        this.externalId = "";
        this.name = "";
        this.hiddenOnPanels = false;
        this.hiddenOnBiller = false;
        this.quantityRequired = false;
        this.weightRequired = false;
        this.customerAge = -1;
        this.exisable = false;
    }

    /**
     * Required columns are read directly. Each optional column is first looked up in row.fields by
     * its upper-cased name and read only if present.
     */
    public ProductGroup(ValueMap row) {
        this.name = row.getString("Name");
        this.groupId = row.getInteger("GroupId");
        row.getInteger("ItemCount").intValue();
        this.active = row.getBoolean("IsActive");
        this.externalId = row.getString("ExternalId");
        this.children = new ArrayList();
        boolean flag;
        if (!row.fields.containsKey("HiddenOnPanels".toUpperCase())) {
            flag = false;
        } else {
            // A present but null value counts as false, because only Boolean.TRUE gives true.
            flag = Boolean.TRUE.equals(row.getBoolean("HiddenOnPanels"));
        }

        this.hiddenOnPanels = flag;
        if (!row.fields.containsKey("HiddenOnBiller".toUpperCase())) {
            // Without a HiddenOnBiller column, the group is hidden on the biller exactly when it
            // is hidden on panels.
            flag = this.hiddenOnPanels;
        } else {
            flag = Boolean.TRUE.equals(row.getBoolean("HiddenOnBiller"));
        }

        this.hiddenOnBiller = flag;
        if (!row.fields.containsKey("QuantityRequired".toUpperCase())) {
            flag = false;
        } else {
            flag = Boolean.TRUE.equals(row.getBoolean("QuantityRequired"));
        }

        this.quantityRequired = flag;
        if (!row.fields.containsKey("WeightRequired".toUpperCase())) {
            flag = false;
        } else {
            flag = Boolean.TRUE.equals(row.getBoolean("WeightRequired"));
        }

        this.weightRequired = flag;
        int age;
        if (!row.fields.containsKey("CustomerAge".toUpperCase())) {
            age = -1;
        } else {
            Integer value = row.getInteger("CustomerAge");
            // A null age means no restriction and is stored as -1, the same as a missing column.
            if (value == null) {
                age = -1;
            } else {
                age = value;
            }
        }

        this.customerAge = age;
        if (!row.fields.containsKey("SerialNumberRequired".toUpperCase())) {
            flag = false;
        } else {
            flag = Boolean.TRUE.equals(row.getBoolean("SerialNumberRequired"));
        }

        this.serialNumberRequired = flag;
        if (!row.fields.containsKey("IsExisable".toUpperCase())) {
            flag = false;
        } else {
            flag = Boolean.TRUE.equals(row.getBoolean("IsExisable"));
        }

        this.exisable = flag;
    }

    /**
     * Maps each column name to the type used when reading group rows.
     */
    public static HashMap fieldTypes() {
        HashMap types = new HashMap();
        types.put("GroupId", FieldType.INTEGER);
        types.put("Name", FieldType.STRING);
        types.put("IsActive", FieldType.BOOLEAN);
        types.put("ExternalId", FieldType.STRING);
        types.put("ItemCount", FieldType.INTEGER);
        types.put("HiddenOnPanels", FieldType.BOOLEAN);
        types.put("HiddenOnBiller", FieldType.BOOLEAN);
        types.put("QuanityRequired", FieldType.BOOLEAN);
        types.put("WeightRequired", FieldType.BOOLEAN);
        types.put("SerialNumberRequired", FieldType.BOOLEAN);
        types.put("CustomerAge", FieldType.INTEGER);
        types.put("IsExisable", FieldType.BOOLEAN);
        return types;
    }

    /**
     * A null external id is replaced by "-1" and stored, so later reads of the field, including
     * toParameters, see "-1".
     */
    public final String getExternalId() {
        if (this.externalId == null) {
            this.externalId = "-1";
        }

        return this.externalId;
    }

    /**
     * Booleans are written as integer 1 or 0; for example, an active group gives IsActive 1.
     */
    public final ArrayList toParameters() {
        ArrayList parameters = new ArrayList();
        parameters.add(ColumnValueFactory.createIntegerValue(this.groupId, "GroupId"));
        parameters.add(ColumnValueFactory.createStringValue("Name", this.name));
        parameters.add(ColumnValueFactory.createIntegerValue(this.active ? 1 : 0, "IsActive"));
        parameters.add(ColumnValueFactory.createStringValue("ExternalId", this.externalId));
        parameters.add(ColumnValueFactory.createIntegerValue(this.hiddenOnPanels ? 1 : 0, "HiddenOnPanels"));
        parameters.add(ColumnValueFactory.createIntegerValue(this.hiddenOnBiller ? 1 : 0, "HiddenOnBiller"));
        parameters.add(ColumnValueFactory.createIntegerValue(this.quantityRequired ? 1 : 0, "QuantityRequired"));
        parameters.add(ColumnValueFactory.createIntegerValue(this.weightRequired ? 1 : 0, "WeightRequired"));
        parameters.add(ColumnValueFactory.createIntegerValue(this.serialNumberRequired ? 1 : 0, "SerialNumberRequired"));
        parameters.add(ColumnValueFactory.createIntegerValue(this.exisable ? 1 : 0, "IsExisable"));
        Integer age;
        // -1 becomes null, so no restriction is stored as an empty CustomerAge; an age of 18 is
        // written as 18.
        if (this.customerAge == -1) {
            age = null;
        } else {
            age = this.customerAge;
        }

        parameters.add(ColumnValueFactory.createNullableInteger(age, "CustomerAge"));
        return parameters;
    }

    @Override
    public final Object clone() {
        try {
            return (ProductGroup) super.clone();
        } catch (CloneNotSupportedException e) {
            e.printStackTrace();
            return null;
        }
    }

    @Override
    public final String toString() {
        StringBuilder builder = new StringBuilder();
        builder.append(this.name);
        builder.append("[");
        builder.append(this.groupId);
        builder.append("]");
        return builder.toString();
    }
}
