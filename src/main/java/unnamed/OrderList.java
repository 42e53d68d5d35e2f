/*
 * Ordered list of set data in one of two shapes. The cursor constructor fills it with active
 * FractionRecord rows (kind 0). The builder constructor fills it with TemplateSpec entries, each
 * holding its own list of CloneStep children (kind 1). The find methods scan the backing ArrayList
 * in insertion order and return the first match or null. toRecords turns FractionRecords that lack
 * an externalId into ValueMap rows.
 */
package unnamed;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Iterator;

public final class OrderList extends ServiceWrapper {
    // 1: clone() and copyList() build a deep copy via copyTemplates(), otherwise the parent's copy is used
    public final int kind;
    public boolean fromReader;
    // the set is a recipe (GastroSetList isReceptura, or the ifZestawJakoReceptura description)
    public boolean isReceptura;

    public OrderList(QueryResult cursor) throws Exception {
        super(29);
        this.kind = 0;
        // Set before the loop, which checks it on every row.
        this.fromReader = true;
        while (cursor.next()) {
            FractionRecord record = new FractionRecord(cursor.current(), false);
            // Rows whose active count is zero or less are not added: active 1 is kept, while 0 or
            // -1 is dropped.
            if (record.active > 0 && this.fromReader) {
                this.addItem(record);
            }
        }
    }

    /**
     * Adds one TemplateSpec per builder row. Each TemplateSpec gets its own list of CloneSteps
     * filled from the row's GastroSetProducts rows.
     */
    public OrderList(GastroSetBuilder builder, Product settings) throws DataException3 {
        super(29);
        this.kind = 1;
        this.fromReader = false;
        while (builder.next()) {
            ValueMap row = builder.row();
            TemplateSpec element = new TemplateSpec();
            boolean flag;
            // Row columns map onto TemplateSpec fields: Ordinal goes to typeCode, Name to label,
            // Quantity to sortOrder and Price to altValue.
            element.typeCode = row.getInt("Ordinal");
            element.label = row.getString("Name");
            element.sortOrder = new Decimal(row.getDecimal("Quantity"));
            element.altValue = new Decimal(row.getDecimal("Price"));

            int type = row.getInt("Type");

            // falls back to the first entry when no type code matches
            int matched = 1;
            // Takes the first of the enumValues(4) candidates whose typeCode equals the row's
            // Type.
            for (int candidate : ConstantUtil.enumValues(4)) {
                if (ConstantUtil.typeCode(candidate) == type) {
                    matched = candidate;
                    break;
                }
            }

            int firstCode = ConstantUtil.typeCode(matched);
            // flagS is false only for code 1 or 3, and flagT only for code 1 or 2. Code 1 clears
            // both, code 2 gives flagS true and flagT false, code 3 gives the reverse, and any
            // other code sets both.
            element.flagS = firstCode != 1 && firstCode != 3;
            int secondCode = ConstantUtil.typeCode(matched);
            element.flagT = secondCode != 1 && secondCode != 2;

            element.children = new ServiceWrapper(29);
            DataArray products = row.getRows("GastroSetProducts");

            // Each GastroSetProducts row becomes one CloneStep, linked back to this TemplateSpec
            // through template.
            for (int index = 0; index < products.items.size(); ++index) {
                ValueMap gastroSetProduct = (ValueMap) products.get(index);
                CloneStep peripheralProduct = new CloneStep();
                peripheralProduct.product = null;
                peripheralProduct.listOrdinal = gastroSetProduct.getInt("ListOrdinal");
                peripheralProduct.price = new Decimal(gastroSetProduct.getDecimal("Price"));
                peripheralProduct.quantity = new Decimal(gastroSetProduct.getDecimal("Quantity"));
                peripheralProduct.productId = gastroSetProduct.getInt("ElementProductId");
                Integer optionalFlag = null;
                // containsKey is tested with the upper-cased column name, so an absent IsDefault
                // column yields false rather than an error; only a value of exactly 1 gives true.
                if (gastroSetProduct.fields.containsKey("IsDefault".toUpperCase())) {
                    optionalFlag = gastroSetProduct.getInt("IsDefault");
                }

                if (optionalFlag != null) {
                    if (optionalFlag == 1) {
                        flag = true;
                    } else {
                        flag = false;
                    }
                } else {
                    flag = false;
                }

                // flag is assigned on every branch before each use, so no value carries over
                // between the IsDefault, ispricefromproduct and isDifferentPrice steps.
                peripheralProduct.isDefault = flag;
                peripheralProduct.template = element;
                // optionalFlag is reset so that a missing ispricefromproduct column cannot reuse
                // the IsDefault value.
                optionalFlag = null;
                if (gastroSetProduct.fields.containsKey("ispricefromproduct".toUpperCase())) {
                    optionalFlag = gastroSetProduct.getInt("ispricefromproduct");
                }

                if (optionalFlag != null) {
                    if (optionalFlag == 1) {
                        flag = true;
                    } else {
                        flag = false;
                    }
                } else {
                    flag = false;
                }

                peripheralProduct.isPriceFromProduct = flag;
                BigDecimal productPrice = null;
                // A missing or null ProductPrice leaves productPrice null, not a zero Decimal.
                if (gastroSetProduct.fields.containsKey("ProductPrice".toUpperCase())) {
                    productPrice = gastroSetProduct.getDecimal("ProductPrice");
                }

                if (productPrice != null) {
                    peripheralProduct.productPrice = new Decimal(productPrice);
                } else {
                    peripheralProduct.productPrice = null;
                }

                // A Product is built only when the productItem column exists and holds a non-null
                // value; otherwise product stays null, as set at the start of the loop.
                if (gastroSetProduct.fields.containsKey("productItem".toUpperCase()) && gastroSetProduct.getValue("productItem") != null) {
                    peripheralProduct.product = new Product(0, gastroSetProduct.getNested("productItem"));
                }

                element.children.addItem(peripheralProduct);
            }

            Integer differentPrice = null;
            if (row.fields.containsKey("isDifferentPrice".toUpperCase())) {
                differentPrice = row.getInt("isDifferentPrice");
            }

            // isDifferentPrice follows the same rule: flagU is true only for a present value of 1.
            if (differentPrice != null) {
                if (differentPrice == 1) {
                    flag = true;
                } else {
                    flag = false;
                }
            } else {
                flag = false;
            }

            element.flagU = flag;
            if (row.fields.containsKey("GastroElementOrdinal".toUpperCase())) {
                // read but not stored
                row.getInt("GastroElementOrdinal");
            }

            this.addItem(element);
        }
    }

    /**
     * Empty kind 1 list; copyTemplates starts from this and sets fromReader and isReceptura
     * itself.
     */
    public OrderList() {
        super(29);
        this.kind = 1;
        this.fromReader = false;
    }

    public OrderList(boolean marker) {
        super(29);
        this.kind = 1;
    }

    /**
     * Compares frakId with the unboxed ordinal, so a null ordinal throws NullPointerException once
     * the list has an element; an empty list returns null.
     */
    public FractionRecord findByOrdinal(Integer ordinal) {
        Iterator iterator = ((ArrayList) this.delegate).iterator();

        FractionRecord record;
        do {
            if (!iterator.hasNext()) {
                return null;
            }

            record = (FractionRecord) iterator.next();
        } while (record.frakId != ordinal.intValue());

        return record;
    }

    /**
     * A record's null externalId counts as the empty string, so findByExternalId("") returns the
     * first record whose externalId is null or empty, while a null argument never matches.
     */
    public FractionRecord findByExternalId(String externalId) {
        Iterator iterator = ((ArrayList) this.delegate).iterator();

        FractionRecord record;
        do {
            if (!iterator.hasNext()) {
                return null;
            }

            record = (FractionRecord) iterator.next();
        } while (!(record.externalId == null ? "" : record.externalId).equals(externalId));

        return record;
    }

    /**
     * Records with a null extId are skipped, and a null argument never matches.
     */
    public FractionRecord findByCode(String extId) {
        Iterator iterator = ((ArrayList) this.delegate).iterator();

        FractionRecord record;
        do {
            if (!iterator.hasNext()) {
                return null;
            }

            record = (FractionRecord) iterator.next();
        } while (record.extId == null || !record.extId.equals(extId));

        return record;
    }

    /** Records with a null name are skipped, so a null argument never matches. */
    public FractionRecord findByName(String name) {
        for (Object entry : (ArrayList) this.delegate) {
            FractionRecord record = (FractionRecord) entry;
            if (record.name != null && record.name.equals(name)) {
                return record;
            }
        }
        return null;
    }

    /** A recipe set (isReceptura): its components stay linked to the set line. */
    public boolean isLinked() {
        return this.isReceptura;
    }

    public boolean isFromReader() {
        return this.fromReader;
    }

    /**
     * Exports only records whose externalId is null or empty and skips those with a non-empty
     * externalId. An empty list yields whatever Rows.fromList returns for an empty list, and a
     * DataException3 from it gives null.
     */
    public DataArray toRecords() {
        ArrayList records = new ArrayList();
        Iterator iterator = ((ArrayList) this.delegate).iterator();

        while (true) {
            FractionRecord element;
            do {
                if (!iterator.hasNext()) {
                    DataArray result = null;

                    try {
                        result = Rows.fromList(records);
                        return result;
                    } catch (DataException3 e) {
                        return null;
                    }
                }

                element = (FractionRecord) iterator.next();
            } while (element.externalId != null && !element.externalId.isEmpty());

            ValueMap row = new ValueMap();
            // putInt and putInteger take the value first and the key second, the reverse of
            // putString, putDecimal and putDate.
            row.putInt(element.frakId, "FrakId");
            row.putString("Nazwa", element.name);
            row.putString("Kod", element.code);
            row.putString("Grupa", element.group);
            row.putInteger(element.active, "Aktywny");
            // CentrFrakId, CenaZak and CenaDet are always written as null, and ExtOperator as an
            // empty string.
            row.putInteger(null, "CentrFrakId");
            row.putDecimal("CenaZak", null);
            row.putDecimal("CenaDet", null);
            row.putString("ExtOperator", "");
            row.putString("ExtId", element.extId);
            row.putString("ExternalId", element.externalId);
            row.putInt(element.extActive, "ExtAktywny");
            // Creation and LastUpdate come from the stored calendars and are null when
            // insertValues or updateValues is absent.
            row.putDate("Creation", element.insertValues != null ? element.insertValues.calendar.getTime() : null);
            row.putDate("LastUpdate", element.updateValues != null ? element.updateValues.calendar.getTime() : null);
            records.add(row);
        }
    }

    /**
     * Every element is cast to TemplateSpec and replaced by its clone(), so this suits only kind 1
     * lists; both flags are copied onto a new kind 1 list.
     */
    public OrderList copyTemplates() throws CloneNotSupportedException {
        OrderList copy = new OrderList();
        copy.fromReader = this.fromReader;
        copy.isReceptura = this.isReceptura;
        Iterator iterator = ((ArrayList) this.delegate).iterator();

        while (iterator.hasNext()) {
            TemplateSpec templateSpec = (TemplateSpec) iterator.next();
            copy.addItem(templateSpec.clone());
        }

        return copy;
    }

    @Override
    public Object clone() throws CloneNotSupportedException {
        switch (this.kind) {
            case 1:
                return copyTemplates();
            default:
                return super.clone();
        }
    }

    @Override
    public ServiceWrapper copyList() throws CloneNotSupportedException {
        switch (this.kind) {
            case 1:
                return copyTemplates();
            default:
                return super.copyList();
        }
    }
}
