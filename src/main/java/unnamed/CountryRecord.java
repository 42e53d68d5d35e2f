/*
 * Maps a Country row to fields and back for persistence. The constructor reads either a legacy
 * column set, where each column is optional, or the current set, where every column is read.
 * getFieldTypes lists the current columns with their types. getParameters supplies named values
 * for the :Name placeholders in the update and insert SQL.
 */
package unnamed;

import java.util.concurrent.ConcurrentHashMap;

import java.util.ArrayList;
import java.util.HashMap;

public final class CountryRecord implements Persistable
{
  public int countryId = -1;
  public boolean active = true;
  public String name = "";
  public String code = "";
  public int currencyId = -1;
  public String externalId = null;
  public CalendarDate creation = null;
  public CalendarDate lastUpdate = null;

  public CountryRecord(ValueMap map, boolean legacyFormat) throws Exception
  {
    // Only DataException3 is wrapped; other exceptions pass through unchanged.
    try {
    if (legacyFormat) {
      countryId = -1;
      active = true;
      ConcurrentHashMap fields = map.fields;
      // Each legacy column is read only when fields holds its upper-cased name, and absent ones
      // keep their defaults. currencyId stays -1 and both dates stay null in this branch whatever
      // the map holds.
      if (fields.containsKey(("Aktywny").toUpperCase())) {
          // Any value other than 1, such as 0 or 2, makes the record inactive.
          active = (map.getInteger("Aktywny").intValue() == 1);
      }
      if (fields.containsKey(("Nazwa").toUpperCase())) {
          name = map.getString("Nazwa");
      }
      if (fields.containsKey(("Kod").toUpperCase())) {
          code = map.getString("Kod");
      }
      if (fields.containsKey(("KrajId").toUpperCase())) {
          // The legacy id is an integer stored as its decimal string, so 42 becomes "42".
          externalId = map.getInteger("KrajId").toString();
      }
    } else {
      countryId = map.getInteger("CountryId");
      active = (map.getInteger("IsActive").intValue() == 1);
      name = map.getString("Name");
      code = map.getString("Code");
          currencyId = map.getInteger("CurrencyId");
      externalId = map.getString("ExternalId");
      creation = DateConverter.toCalendarDate(map.getDate("Creation"));
      lastUpdate = DateConverter.toCalendarDate(map.getDate("LastUpdate"));
    }
    } catch (DataException3 e) {
        throw new Exception("B\u0142\u0105d parsowania rekordu Country", e);
    }
  }

  public static HashMap getFieldTypes()
  {
    HashMap map = new HashMap();
    FieldType intType = FieldType.INTEGER;
    map.put("CountryId", intType);
    map.put("IsActive", intType);
    FieldType strType = FieldType.STRING;
    map.put("Name", strType);
    map.put("Code", strType);
    map.put("CurrencyId", intType);
    map.put("ExternalId", strType);
    FieldType dateType = FieldType.DATE;
    map.put("Creation", dateType);
    map.put("LastUpdate", dateType);
    return map;
    }

  @Override
  public final int getId()
  { return this.countryId;
  }

  @Override
  public final void setId(int i)
  {
    this.countryId = i;
  }

  @Override
  public final String getUpdateSql()
  {
        // LastUpdate is set by the server's GETDATE(); Creation is left untouched.
        return "UPDATE Country SET IsActive = :IsActive, Name = :Name, Code = :Code, CurrencyId = :CurrencyId, ExternalId = :ExternalId, LastUpdate = GETDATE() WHERE CountryId = :CountryId";
  }

  @Override
  public final ArrayList getParameters()
  {
    // The integer factory takes value then name, while the string and timestamp factories take
    // name then value; keep that order when adding columns.
    ArrayList list = new ArrayList();
    list.add(ColumnValueFactory.createIntegerValue(countryId, "CountryId"));
    // Stored as 1 or 0, matching the constructor's == 1 test.
    int i = this.active ? 1 : 0;
    list.add(ColumnValueFactory.createIntegerValue(i, "IsActive"));
    list.add(ColumnValueFactory.createStringValue("Name", this.name));
    list.add(ColumnValueFactory.createStringValue("Code", this.code));
    list.add(ColumnValueFactory.createIntegerValue(currencyId, "CurrencyId"));
    list.add(ColumnValueFactory.createStringValue("ExternalId", this.externalId));
    list.add(ColumnValueFactory.createTimestampValue("Creation", this.creation));
    list.add(ColumnValueFactory.createTimestampValue("LastUpdate", this.lastUpdate));
    return list;
  }

  @Override
  public final String getInsertSql(boolean z)
  {
        // CountryId is not listed, and both timestamps come from GETDATE() rather than from the
        // fields.
        return "INSERT INTO Country (IsActive, Name, Code, CurrencyId, ExternalId, Creation, LastUpdate) VALUES (:IsActive, :Name, :Code, :CurrencyId, :ExternalId, GETDATE(), GETDATE())";
  }
}
