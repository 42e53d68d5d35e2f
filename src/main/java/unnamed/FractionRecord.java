/*
 * Maps one FrakcjaDRS row between a ValueMap and named SQL parameters. The constructor fills the
 * fields from the map in one of two layouts, and fieldTypes lists the column types for reading.
 * getParameters turns the fields back into values named after the placeholders that getInsertQuery
 * and getUpdateQuery use, and getInsertSql and getUpdateSql expose those queries under the
 * Persistable names. frakId is the row key: getId and setId read and write it, and the update
 * statement matches on it.
 */
package unnamed;

import java.util.ArrayList;
import java.util.HashMap;

public final class FractionRecord implements Persistable {
    public String code;
    public String externalId;
    public int frakId;
    public String group;
    public String name;
    public Integer extActive = 0;
    public String extId = "";
    public int active = 1;
    public final CalendarDate insertValues = new CalendarDate();
    public final CalendarDate updateValues = new CalendarDate();

    public FractionRecord(ValueMap valueMap, boolean loadForUpdate) throws Exception {
        this.frakId = -1;
        this.name = "";
        this.code = "";
        this.group = "";
        this.externalId = null;
        // With loadForUpdate the map is read as a server record. frakId stays -1, so the row has
        // no local id yet. The server's FrakId becomes externalId as text, so FrakId 42 gives
        // "42". Aktywny sets both active and extActive.
        if (loadForUpdate) {
            try {
                this.frakId = -1;
                this.name = valueMap.getString("Nazwa");
                this.code = valueMap.getString("Kod");
                this.group = valueMap.getString("Grupa");
                this.extId = valueMap.getString("ExtId");
                this.externalId = valueMap.getInteger("FrakId").toString();
                this.active = this.extActive = valueMap.getInteger("Aktywny");
                return;
            } catch (DataException3 unused) {
                // Both branches turn a DataException3 from the map into a plain Exception with a
                // fixed message and do not attach the original as its cause.
                throw new Exception("Błąd parsowania rekordu otrzymanego z serwera");
            }
        }
        // Otherwise the map is read as a stored row, and its own FrakId, ExternalId and ExtAktywny
        // values are taken as they are.
        try {
            this.frakId = valueMap.getInteger("FrakId").intValue();
            this.name = valueMap.getString("Nazwa");
            this.code = valueMap.getString("Kod");
            this.group = valueMap.getString("Grupa");
            this.active = valueMap.getInteger("Aktywny").intValue();
            this.extId = valueMap.getString("ExtId");
            this.externalId = valueMap.getString("ExternalId");
            this.extActive = valueMap.getInteger("ExtAktywny");
        } catch (DataException3 unused2) {
            throw new Exception("Błąd parsowania rekordu PosKuponDRS");
        }
    }

    public static HashMap fieldTypes() {
        HashMap hashMap = new HashMap();
        FieldType fieldType = FieldType.INTEGER;
        hashMap.put("FrakId", fieldType);
        FieldType fieldType2 = FieldType.STRING;
        hashMap.put("Nazwa", fieldType2);
        hashMap.put("Kod", fieldType2);
        hashMap.put("Grupa", fieldType2);
        hashMap.put("Aktywny", fieldType);
        hashMap.put("ExtId", fieldType2);
        hashMap.put("ExternalId", fieldType2);
        hashMap.put("ExtAktywny", fieldType);
        return hashMap;
    }

    @Override
    public final ArrayList getParameters() {
        ArrayList arrayList = new ArrayList();
        arrayList.add(ColumnValueFactory.createIntegerValue(this.frakId, "FrakId"));
        arrayList.add(ColumnValueFactory.createStringValue("Nazwa", this.name));
        arrayList.add(ColumnValueFactory.createStringValue("Kod", this.code));
        arrayList.add(ColumnValueFactory.createStringValue("Grupa", this.group));
        arrayList.add(ColumnValueFactory.createIntegerValue(this.active, "Aktywny"));
        arrayList.add(ColumnValueFactory.createStringValue("ExtId", this.extId));
        arrayList.add(ColumnValueFactory.createStringValue("ExternalId", this.externalId));
        // ExtAktywny goes through createNullableInteger because extActive is an Integer, while the
        // other integer columns come from primitive fields.
        arrayList.add(ColumnValueFactory.createNullableInteger(this.extActive, "ExtAktywny"));
        return arrayList;
    }

    @Override
    public final int getId() {
        return this.frakId;
    }

    public final String getInsertQuery(boolean insertFlag) {
        // The insert leaves FrakId to the database and lets GETDATE() stamp Creation and
        // LastUpdate; insertFlag does not change the text.
        return "INSERT INTO FrakcjaDRS (Nazwa, Kod, Grupa, Aktywny, ExtId, ExternalId, ExtAktywny, Creation, LastUpdate) VALUES (:Nazwa, :Kod, :Grupa, :Aktywny, :ExtId, :ExternalId, :ExtAktywny, GETDATE(), GETDATE())";
    }

    public final String getUpdateQuery() {
        return "UPDATE FrakcjaDRS SET Nazwa = :Nazwa, Kod = :Kod, Grupa = :Grupa, Aktywny = :Aktywny, ExtId = :ExtId, ExternalId = :ExternalId, ExtAktywny = :ExtAktywny, LastUpdate = GETDATE() WHERE FrakId = :FrakId";
    }

    @Override
    public final void setId(int i) {
        this.frakId = i;
    }

    @Override
    public final String toString() {
        return this.name;
    }

    // Persistable under the names PosRepository.saveEntity uses.
    @Override
    public final String getInsertSql(boolean withId) {
        return getInsertQuery(withId);
    }

    @Override
    public final String getUpdateSql() {
        return getUpdateQuery();
    }
}
