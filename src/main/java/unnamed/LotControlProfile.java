/*
 * Holds one lot control profile: a name, an active flag, int option flags and four descriptions.
 * It is loaded from a row in one of two layouts, local columns or web API fields, and saved
 * through Persistable. getFieldTypes declares the local column types. getInsertSql and
 * getUpdateSql give statements with named parameters, and getParameters supplies the values bound
 * to those names. getId and setId read and write profileId, which is -1 until set.
 */
package unnamed;

import java.util.concurrent.ConcurrentHashMap;

import java.util.ArrayList;
import java.util.HashMap;

public final class LotControlProfile implements Persistable {
    /**
     * -1 marks a profile without a local id. Web rows always leave it at -1.
     */
    public int profileId = -1;
    public String name = "";
    /**
     * Saved as IsActive 1 or 0 and read back as true only for 1.
     */
    public boolean active = true;
    public int lotSupportType = 0;
    public int createLotOnDelivery = 0;
    public int lotNumberUniqueCheck = 0;
    public int selectLotOnOutcome = 0;
    public int selectLotOnDeliveryCorrection = 0;
    /**
     * Descriptions stay null unless a row supplies them.
     */
    public String description1 = null;
    public String description2 = null;
    public String description3 = null;
    public String description4 = null;
    /**
     * From web rows, this is the integer Id field turned into text.
     */
    public String externalId = null;
    /**
     * Set only from local rows. Both SQL statements write these columns with GETDATE() instead of
     * these fields.
     */
    public CalendarDate creation = null;
    public CalendarDate lastUpdate = null;
    public int selectLotOnReceipt = 0;
    public int enterSalesPrice = 0;
    public int enterExpirationDate = 0;
    public int enterLotNumber = 0;
    public int enterLotDescriptions = 0;
    public int defaultSalesPrice = 0;

    /**
     * Web API rows use other column names and every field is optional: an absent key keeps the
     * field default. Local rows read every column. DataException3 is rethrown as a plain
     * Exception with a fixed message.
     */
    public LotControlProfile(ValueMap row, boolean fromWebApi) throws Exception {
        try {
            if (fromWebApi) {
                // Web rows start from the defaults again, so any absent field keeps its initial
                // value.
                this.profileId = -1;
                this.active = true;
                ConcurrentHashMap fields = row.fields;

                // Presence is tested with the upper-cased field name, while the getters receive
                // the name as written.
                if (fields.containsKey("Nazwa".toUpperCase())) {
                    this.name = row.getString("Nazwa");
                }
                if (fields.containsKey("PartieWOkresieOtwartym".toUpperCase())) {
                    // Integer.parseInt throws NumberFormatException for null or non-numeric text.
                    // That exception is not an DataException3, so it passes through the catch
                    // below.
                    this.lotSupportType = Integer.parseInt(row.getString("PartieWOkresieOtwartym"));
                }
                if (fields.containsKey("UnikalnyNrPartii".toUpperCase())) {
                    this.lotNumberUniqueCheck = Integer.parseInt(row.getString("UnikalnyNrPartii"));
                }
                if (fields.containsKey("WyborPartiiNaDokRozchodowym".toUpperCase())) {
                    this.selectLotOnOutcome = Integer.parseInt(row.getString("WyborPartiiNaDokRozchodowym"));
                }
                if (fields.containsKey("WyborPartiiNaKorekcieDostawy".toUpperCase())) {
                    this.selectLotOnDeliveryCorrection = Integer.parseInt(row.getString("WyborPartiiNaKorekcieDostawy"));
                }
                if (fields.containsKey("DodOpisPartii1".toUpperCase())) {
                    this.description1 = row.getString("DodOpisPartii1");
                }
                if (fields.containsKey("DodOpisPartii2".toUpperCase())) {
                    this.description2 = row.getString("DodOpisPartii2");
                }
                if (fields.containsKey("DodOpisPartii3".toUpperCase())) {
                    this.description3 = row.getString("DodOpisPartii3");
                }
                if (fields.containsKey("DodOpisPartii4".toUpperCase())) {
                    this.description4 = row.getString("DodOpisPartii4");
                }
                if (fields.containsKey("Id".toUpperCase())) {
                    // The id arrives as an Integer and is kept as its decimal text.
                    this.externalId = row.getInteger("Id").toString();
                }
                if (fields.containsKey("WyborPartiiNaParagonieDF".toUpperCase())) {
                    this.selectLotOnReceipt = Integer.parseInt(row.getString("WyborPartiiNaParagonieDF"));
                }
                if (fields.containsKey("WpisacCeneSprzedazy".toUpperCase())) {
                    this.enterSalesPrice = Integer.parseInt(row.getString("WpisacCeneSprzedazy"));
                }
                if (fields.containsKey("WpisacDateWaznosci".toUpperCase())) {
                    this.enterExpirationDate = Integer.parseInt(row.getString("WpisacDateWaznosci"));
                }
                if (fields.containsKey("WpisacNrPartii".toUpperCase())) {
                    this.enterLotNumber = Integer.parseInt(row.getString("WpisacNrPartii"));
                }
                if (fields.containsKey("WpisacOpisyPartii".toUpperCase())) {
                    this.enterLotDescriptions = Integer.parseInt(row.getString("WpisacOpisyPartii"));
                }
                if (fields.containsKey("DomyslnaCenaSprzedazy".toUpperCase())) {
                    this.defaultSalesPrice = Integer.parseInt(row.getString("DomyslnaCenaSprzedazy"));
                }
                // An explicit FormatkaNowejPartii value wins. Otherwise the flag becomes 1 when
                // any entry option is nonzero. For example, with only WpisacNrPartii "1",
                // createLotOnDelivery becomes 1. With all four entry options 0, it stays 0. This
                // relies on the four entry fields being read above.
                if (fields.containsKey("FormatkaNowejPartii".toUpperCase())) {
                    this.createLotOnDelivery = Integer.parseInt(row.getString("FormatkaNowejPartii"));
                } else if (this.enterSalesPrice != 0 || this.enterExpirationDate != 0 || this.enterLotNumber != 0 || this.enterLotDescriptions != 0) {
                    this.createLotOnDelivery = 1;
                }
            } else {
                // Local rows read all 21 columns named in getFieldTypes. getInteger results are
                // unboxed into int fields, so a null result would throw NullPointerException, not
                // DataException3.
                this.profileId = row.getInteger("LotProfileId");
                this.name = row.getString("Name");
                // IsActive 1 gives true. Any other value gives false.
                this.active = row.getInteger("IsActive") == 1;
                this.lotSupportType = row.getInteger("LotSupportType");
                this.createLotOnDelivery = row.getInteger("CreateLotOnDelivery");
                this.lotNumberUniqueCheck = row.getInteger("LotNumberUniqueCheck");
                this.selectLotOnOutcome = row.getInteger("SelectLotOnOutcome");
                this.selectLotOnDeliveryCorrection = row.getInteger("SelectLotOnDeliveryCorrection");
                this.description1 = row.getString("Description1");
                this.description2 = row.getString("Description2");
                this.description3 = row.getString("Description3");
                this.description4 = row.getString("Description4");
                this.externalId = row.getString("ExternalId");
                // Dates go through DateConverter into CalendarDate.
                this.creation = DateConverter.toCalendarDate(row.getDate("Creation"));
                this.lastUpdate = DateConverter.toCalendarDate(row.getDate("LastUpdate"));
                this.selectLotOnReceipt = row.getInteger("SelectLotOnReceipt");
                this.enterSalesPrice = row.getInteger("EnterSalesPrice");
                this.enterExpirationDate = row.getInteger("EnterExpirationDate");
                this.enterLotNumber = row.getInteger("EnterLotNumber");
                this.enterLotDescriptions = row.getInteger("EnterLotDescriptions");
                this.defaultSalesPrice = row.getInteger("DefaultSalesPrice");
            }
        } catch (DataException3 exc) {
            // The message names the record type. The caught exception is not attached as its
            // cause.
            throw new Exception("Błąd parsowania rekordu LotControlProfile");
        }
    }

    /**
     * Builds a new map on each call with the same 21 column names the local constructor branch
     * reads and getParameters binds.
     */
    public static HashMap<String, FieldType> getFieldTypes() {
        HashMap<String, FieldType> fieldTypes = new HashMap<>();
        fieldTypes.put("LotProfileId", FieldType.INTEGER);
        fieldTypes.put("Name", FieldType.STRING);
        fieldTypes.put("IsActive", FieldType.INTEGER);
        fieldTypes.put("LotSupportType", FieldType.INTEGER);
        fieldTypes.put("CreateLotOnDelivery", FieldType.INTEGER);
        fieldTypes.put("LotNumberUniqueCheck", FieldType.INTEGER);
        fieldTypes.put("SelectLotOnOutcome", FieldType.INTEGER);
        fieldTypes.put("SelectLotOnDeliveryCorrection", FieldType.INTEGER);
        fieldTypes.put("Description1", FieldType.STRING);
        fieldTypes.put("Description2", FieldType.STRING);
        fieldTypes.put("Description3", FieldType.STRING);
        fieldTypes.put("Description4", FieldType.STRING);
        fieldTypes.put("ExternalId", FieldType.STRING);
        fieldTypes.put("Creation", FieldType.DATE);
        fieldTypes.put("LastUpdate", FieldType.DATE);
        fieldTypes.put("SelectLotOnReceipt", FieldType.INTEGER);
        fieldTypes.put("EnterSalesPrice", FieldType.INTEGER);
        fieldTypes.put("EnterExpirationDate", FieldType.INTEGER);
        fieldTypes.put("EnterLotNumber", FieldType.INTEGER);
        fieldTypes.put("EnterLotDescriptions", FieldType.INTEGER);
        fieldTypes.put("DefaultSalesPrice", FieldType.INTEGER);
        return fieldTypes;
    }

    @Override
    public final int getId() {
        return this.profileId;
    }

    public final void setProfileId(int newId) {
        this.profileId = newId;
    }

    @Override
    public final String getUpdateSql() {
        // LastUpdate is set server-side with GETDATE() and Creation is not touched. The update
        // targets the row whose LotProfileId equals profileId.
        return "UPDATE LotControlProfile SET Name = :Name, IsActive = :IsActive, LotSupportType = :LotSupportType, CreateLotOnDelivery = :CreateLotOnDelivery, LotNumberUniqueCheck = :LotNumberUniqueCheck, SelectLotOnOutcome = :SelectLotOnOutcome, SelectLotOnDeliveryCorrection = :SelectLotOnDeliveryCorrection, Description1 = :Description1, Description2 = :Description2, Description3 = :Description3, Description4 = :Description4, ExternalId = :ExternalId, LastUpdate = GETDATE(), SelectLotOnReceipt = :SelectLotOnReceipt, EnterSalesPrice = :EnterSalesPrice, EnterExpirationDate = :EnterExpirationDate, EnterLotNumber = :EnterLotNumber, EnterLotDescriptions = :EnterLotDescriptions, DefaultSalesPrice = :DefaultSalesPrice WHERE LotProfileId = :LotProfileId";
    }

    @Override
    public final ArrayList getParameters() {
        // One value per named parameter, shared by both statements. So it includes LotProfileId,
        // Creation and LastUpdate even where a statement does not name them. createIntegerValue
        // takes (value, name), while the string and timestamp variants take (name, value).
        ArrayList params = new ArrayList();
        params.add(ColumnValueFactory.createIntegerValue(this.profileId, "LotProfileId"));
        params.add(ColumnValueFactory.createStringValue("Name", this.name));
        // Mirrors the read rule: true is written as 1 and false as 0.
        params.add(ColumnValueFactory.createIntegerValue(this.active ? 1 : 0, "IsActive"));
        params.add(ColumnValueFactory.createIntegerValue(this.lotSupportType, "LotSupportType"));
        params.add(ColumnValueFactory.createIntegerValue(this.createLotOnDelivery, "CreateLotOnDelivery"));
        params.add(ColumnValueFactory.createIntegerValue(this.lotNumberUniqueCheck, "LotNumberUniqueCheck"));
        params.add(ColumnValueFactory.createIntegerValue(this.selectLotOnOutcome, "SelectLotOnOutcome"));
        params.add(ColumnValueFactory.createIntegerValue(this.selectLotOnDeliveryCorrection, "SelectLotOnDeliveryCorrection"));
        params.add(ColumnValueFactory.createStringValue("Description1", this.description1));
        params.add(ColumnValueFactory.createStringValue("Description2", this.description2));
        params.add(ColumnValueFactory.createStringValue("Description3", this.description3));
        params.add(ColumnValueFactory.createStringValue("Description4", this.description4));
        params.add(ColumnValueFactory.createStringValue("ExternalId", this.externalId));
        params.add(ColumnValueFactory.createTimestampValue("Creation", this.creation));
        params.add(ColumnValueFactory.createTimestampValue("LastUpdate", this.lastUpdate));
        params.add(ColumnValueFactory.createIntegerValue(this.selectLotOnReceipt, "SelectLotOnReceipt"));
        params.add(ColumnValueFactory.createIntegerValue(this.enterSalesPrice, "EnterSalesPrice"));
        params.add(ColumnValueFactory.createIntegerValue(this.enterExpirationDate, "EnterExpirationDate"));
        params.add(ColumnValueFactory.createIntegerValue(this.enterLotNumber, "EnterLotNumber"));
        params.add(ColumnValueFactory.createIntegerValue(this.enterLotDescriptions, "EnterLotDescriptions"));
        params.add(ColumnValueFactory.createIntegerValue(this.defaultSalesPrice, "DefaultSalesPrice"));
        return params;
    }

    @Override
    public final String getInsertSql(boolean isWebApi) {
        // isWebApi does not change the statement. LotProfileId is not among the inserted columns,
        // and both timestamps come from GETDATE() rather than the fields.
        return "INSERT INTO LotControlProfile (Name, IsActive, LotSupportType, CreateLotOnDelivery, LotNumberUniqueCheck, SelectLotOnOutcome, SelectLotOnDeliveryCorrection, Description1, Description2, Description3, Description4, ExternalId, Creation, LastUpdate, SelectLotOnReceipt, EnterSalesPrice, EnterExpirationDate, EnterLotNumber, EnterLotDescriptions, DefaultSalesPrice) VALUES (:Name, :IsActive, :LotSupportType, :CreateLotOnDelivery, :LotNumberUniqueCheck, :SelectLotOnOutcome, :SelectLotOnDeliveryCorrection, :Description1, :Description2, :Description3, :Description4, :ExternalId, GETDATE(), GETDATE(), :SelectLotOnReceipt, :EnterSalesPrice, :EnterExpirationDate, :EnterLotNumber, :EnterLotDescriptions, :DefaultSalesPrice)";
    }

    public final boolean hasLotEntryOptions() {
        // Checks the same four options that make web rows default createLotOnDelivery to 1.
        return this.enterLotNumber != 0 || this.enterExpirationDate != 0 || this.enterSalesPrice != 0 || this.enterLotDescriptions != 0;
    }

    @Override
    public final void setId(int id) {
        // Delegates so that getId returns the id just set.
        setProfileId(id);
    }
}
