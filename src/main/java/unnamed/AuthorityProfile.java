/*
 * Builds an authority profile from a ValueMap record and turns it back into named column values.
 * The constructor reads ProfileId and ExternalId only when their upper-cased keys are present,
 * matches the stored Type against the candidates from StringUtil.enumValues(4), and starts every
 * ProfileParam at AVAILABLE before overlaying the entries of an Authorities table. columnTypes
 * lists the column types the record is read with, and getParameters produces the values written
 * back.
 */
package unnamed;

import java.util.concurrent.ConcurrentHashMap;

import java.util.ArrayList;
import java.util.HashMap;

public final class AuthorityProfile {
    /**
     * After construction this holds a key for every ProfileParam, each mapped to an
     * AvailabilityStatus.
     */
    public final HashMap authorityTypes;
    public final int profileType;
    public final String name;
    public final String externalId;
    /**
     * Holds -1 when the record has no ProfileId column.
     */
    public Integer profileId;
    public final int type;

    public AuthorityProfile(ValueMap record) {
        ConcurrentHashMap fields = record.fields;
        // Presence is tested with the upper-cased key, while the getters receive the mixed-case
        // name.
        if (fields.containsKey("ProfileId".toUpperCase())) {
            this.profileId = record.getInteger("ProfileId");
        } else {
            this.profileId = -1;
        }
        this.type = record.getInteger("Type");
        int[] values = StringUtil.enumValues(4);
        int length = values.length;
        int i = 0;
        // Stays 1 when no candidate's ordinal equals the stored Type, e.g. a Type of 9 with no
        // candidate whose ordinal is 9.
        int matchedType = 1;
        while (true) {
            if (i >= length) {
                break;
            }
            int val = values[i];
            if (StringUtil.ordinal(val) == this.type) {
                matchedType = val;
                break;
            }
            i++;
        }
        this.profileType = matchedType;
        this.name = record.getString("Name");
        if (fields.containsKey("ExternalId".toUpperCase())) {
            this.externalId = record.getString("ExternalId");
        } else {
            this.externalId = null;
        }
        this.authorityTypes = new HashMap();
        // Seeding every parameter first means any parameter absent from the Authorities table
        // stays AVAILABLE.
        for (ProfileParam param : ProfileParam.values()) {
            this.authorityTypes.put(param, AvailabilityStatus.AVAILABLE);
        }
        if (fields.containsKey("authorities".toUpperCase())) {
            DataArray table = record.getTable("Authorities");
            for (int index = 0; index < table.items.size(); index++) {
                ValueMap entry = (ValueMap) table.get(index);
                String authorityName = entry.getString("name");
                String authorityType = entry.getString("type");
                // An entry whose name or type is not a constant name makes valueOf throw and is
                // skipped. A later entry for the same parameter overwrites an earlier one.
                try {
                    this.authorityTypes.put(ProfileParam.valueOf(authorityName), AvailabilityStatus.valueOf(authorityType));
                } catch (Throwable th) {
                }
            }
        }
    }

    public static HashMap columnTypes() {
        HashMap hashMap = new HashMap();
        hashMap.put("ProfileId", FieldType.INTEGER);
        hashMap.put("Type", FieldType.INTEGER);
        hashMap.put("Name", FieldType.STRING);
        hashMap.put("ExternalId", FieldType.STRING);
        return hashMap;
    }

    public final ArrayList getParameters() {
        ArrayList arrayList = new ArrayList();
        arrayList.add(ColumnValueFactory.createNullableInteger(this.profileId, "ProfileId"));
        arrayList.add(ColumnValueFactory.createStringValue("ExternalId", this.externalId));
        int y = StringUtil.ordinal(this.profileType);
        int i = this.type;
        // The stored Type wins whenever it differs from the matched value's ordinal, so a Type
        // that had no match is written back unchanged rather than as the fallback 1.
        if (y != i) {
            y = i;
        }
        arrayList.add(ColumnValueFactory.createIntegerValue(y, "Type"));
        arrayList.add(ColumnValueFactory.createStringValue("Name", this.name));
        return arrayList;
    }
}
