/*
 * Describes one SQL filter as a kind, a code and a value, and turns it into a WHERE fragment plus
 * the named bindings for that fragment. The static factories build comma lists as String values,
 * either of accepted active values or of document-type codes. buildWhereClause and buildParameters
 * both switch on kind and then on StringUtil.mapCode(code). So for one filter, the placeholders in
 * the fragment, such as :ExternalIdIn0, are the names that buildParameters binds, and the two
 * results must be used together. Instances are immutable, and the value's type must match what the
 * selected branch casts it to.
 */
package unnamed;

import java.util.AbstractCollection;
import java.util.EnumSet;
import java.util.Iterator;
import java.util.List;

public final class SqlFilter {
    /**
     * Selects which dispatch table both builders use: 0, 1 or 2, or any other value, which falls
     * to the last table.
     */
    public final int kind;
    /**
     * Neither builder switches on this directly; both pass it through StringUtil.mapCode and
     * switch on the result.
     */
    public final int code;
    /**
     * Its required type depends on the branch: a String for the comma-list codes, or a DateRange,
     * EnumSet, int[], String[], List<String> or Integer elsewhere. A mismatch throws
     * ClassCastException when the clause or the parameters are built.
     */
    public final Object value;

    /**
     * Arguments come in the order code, value, kind, unlike the field order; the factories below
     * pass the kind last.
     */
    public SqlFilter(int code, Object value, int kind) {
        this.kind = kind;
        this.code = code;
        this.value = value;
    }

    /**
     * Builds the comma list of accepted active values for kind 1, code 27: true gives "0,1" and
     * false gives "1".
     */
    public static SqlFilter customerActive(boolean includeZero) {
        final StringBuilder startBuilder = new StringBuilder();

        if (includeZero) {
            startBuilder.append("0,");
        }

        // "1," is appended in every case, so the list is never empty and the trailing-comma check
        // below always trims.
        startBuilder.append("1,");

        String result = startBuilder.toString();

        if (result.endsWith(",")) {
            startBuilder.deleteCharAt(startBuilder.length() - 1);
        }

        return new SqlFilter(27, startBuilder.toString(), 1);
    }

    /**
     * Joins each element's code with commas for kind 3, code 42; for example, codes 5 and 7
     * give "5,7". With no elements the value is the empty string. A null element throws
     * NullPointerException.
     */
    public static SqlFilter ofElements(final DocumentType... elements) {
        final StringBuilder startBuilder = new StringBuilder();

        // Passing a null array itself, rather than no arguments, also throws NullPointerException
        // at this loop.
        for (DocumentType element : elements) {
            startBuilder.append(String.valueOf(element.code) + ",");
        }

        String result = startBuilder.toString();

        // Guards the no-element case, where the builder is empty and there is no trailing comma to
        // remove.
        if (result.endsWith(",")) {
            startBuilder.deleteCharAt(startBuilder.length() - 1);
        }

        return new SqlFilter(42, startBuilder.toString(), 3);
    }

    /**
     * Builds the same "0,1" or "1" list as customerActive, but for kind 0, code 30.
     */
    public static SqlFilter ofKindZero(boolean startZero) {
        final StringBuilder startBuilder = new StringBuilder();

        if (startZero) {
            startBuilder.append("0,");
        }

        startBuilder.append("1,");

        String result = startBuilder.toString();

        if (result.endsWith(",")) {
            startBuilder.deleteCharAt(startBuilder.length() - 1);
        }

        return new SqlFilter(30, startBuilder.toString(), 0);
    }

    /**
     * Builds the same "0,1" or "1" list for kind 2, code 12.
     */
    public static SqlFilter productActive(boolean includeZero) {
        final StringBuilder startBuilder = new StringBuilder();

        if (includeZero) {
            startBuilder.append("0,");
        }

        startBuilder.append("1,");

        String result = startBuilder.toString();

        if (result.endsWith(",")) {
            startBuilder.deleteCharAt(startBuilder.length() - 1);
        }

        return new SqlFilter(12, startBuilder.toString(), 2);
    }

    /**
     * Every branch returns the raw code, so the result does not depend on kind and is not passed
     * through mapCode.
     */
    public final int getCode() {
        switch (kind) {
            case 0: {
                return code;
            }
            case 1: {
                return code;
            }
            case 2: {
                return code;
            }
            default: {
                return code;
            }
        }
    }

    /**
     * Returns a fragment that starts with " AND ", meant to be appended after an existing WHERE
     * condition. It returns the empty string when the mapped code has no entry in the kind's
     * table.
     */
    public final String buildWhereClause() {
        int kind = this.kind;
        String clause = "";
        int code = this.code;
        Object value = this.value;

        switch (kind) {
            case 0: {
                // In kind 0, mapped 29 gives an IsActive list, 37 gives a Type equality, and 33 to
                // 35 give date ranges on three different columns.
                int mapped = StringUtil.mapCode(code);
                if (mapped != 29) {
                    if (mapped != 37) {
                        switch (mapped) {
                            case 33: {
                                // the date range mode is fixed
                                int rangeMode = StringUtil.mapCode(4);
                                // Mode 1 bounds both ends and modes 2 to 4 bound only the start;
                                // any other mode adds no clause. The same split repeats for
                                // OperationDate and LastUpdate below.
                                if (rangeMode != 1) {
                                    if (rangeMode != 2 && rangeMode != 3 && rangeMode != 4) {
                                        break;
                                    }
                                    clause = " AND Creation>=:FromDate";
                                    break;
                                }
                                clause = " AND Creation>=:FromDate AND Creation<=:ToDate";
                                break;
                            }
                            case 34: {
                                int rangeMode = StringUtil.mapCode(4);
                                if (rangeMode != 1) {
                                    if (rangeMode != 2 && rangeMode != 3 && rangeMode != 4) {
                                        break;
                                    }
                                    clause = " AND OperationDate>=:FromDate";
                                    break;
                                }
                                clause = " AND OperationDate>=:FromDate AND OperationDate<=:ToDate";
                                break;
                            }
                            case 35: {
                                int rangeMode = StringUtil.mapCode(4);
                                if (rangeMode != 1) {
                                    if (rangeMode != 2 && rangeMode != 3 && rangeMode != 4) {
                                        break;
                                    }
                                    clause = " AND LastUpdate>=:FromDate";
                                    break;
                                }
                                clause = " AND LastUpdate>=:FromDate AND LastUpdate<=:ToDate";
                                break;
                            }
                            default:
                                break;
                        }
                    } else {
                        clause = " AND Type=:Type";
                    }
                } else {
                    // The list, such as "0,1" from the factories, is placed into the SQL text
                    // through concatBuilder, between the IN( prefix and the closing parenthesis,
                    // and is not bound as a parameter.
                    clause = StringUtil.concatBuilder(new StringBuilder(" AND IsActive IN("), (String) value, ")");
                }
                return clause;
            }
            case 1:
                switch (StringUtil.mapCode(code)) {
                    case 21:
                        clause = " AND Name LIKE :NameLike";
                        break;
                    case 22: {
                        // The value must be an EnumSet of CustomerFlag. An empty set adds no
                        // clause, since wrapping nothing would leave an empty " AND ()".
                        AbstractCollection flags = (EnumSet) value;
                        if (flags.size() == 0) {
                            break;
                        }
                        StringBuilder builder = new StringBuilder();
                        Iterator iterator = flags.iterator();
                        while (iterator.hasNext()) {
                            // Each flag adds " <column>=1 OR". For columns A and B the builder
                            // holds " A=1 OR B=1 OR"; the two trims below leave "A=1 OR B=1", and
                            // joinThree wraps that in " AND (" and ")".
                            builder.append(" " + ((CustomerFlag) iterator.next()).columnName + "=1 OR");
                        }
                        if (builder.toString().endsWith(" OR")) {
                            builder.delete(builder.length() - 3, builder.length());
                        }
                        if (builder.toString().startsWith(" ")) {
                            builder.deleteCharAt(0);
                        }
                        clause = EnumCodeMappers.joinThree(" AND (", builder.toString(), ")");
                        break;
                    }
                    case 23:
                        clause = " AND replace(Nip, '-', '') LIKE :NipLike";
                        break;
                    case 24:
                        clause = " AND Customer.ExternalId=:ExternalId";
                        break;
                    case 25: {
                        StringBuilder builder = new StringBuilder();
                        // Each list item gets one numbered placeholder: two ids give
                        // IN(:ExternalIdIn0,:ExternalIdIn1), which match the names bound in
                        // buildParameters. An empty list gives IN() with nothing to bind.
                        int count = ((List<String>) value).size();
                        for (int i = 0; i < count; i++) {
                            builder.append(":ExternalIdIn");
                            builder.append(i);
                            builder.append(',');
                        }
                        if (builder.toString().endsWith(",")) {
                            builder.deleteCharAt(builder.length() - 1);
                        }
                        clause = " AND Customer.ExternalId IN(" + builder.toString() + ")";
                        break;
                    }
                    case 26:
                        clause = StringUtil.concatBuilder(new StringBuilder(" AND Customer.IsActive IN("), (String) value, ")");
                        break;
                    default:
                        break;
                }
                return clause;
            case 2:
                switch (StringUtil.mapCode(code)) {
                    case 0:
                        clause = " AND GroupId=:GroupId";
                        break;
                    case 1:
                        // The int[] value goes through ThreadUtil.joinInts and is written into the
                        // clause text itself; the same is done for ProductId and UnitNameId below.
                        clause = " AND GroupId IN(" + ThreadUtil.joinInts((int[]) value) + ")";
                        break;
                    case 2:
                        clause = " AND ProductId=:ProductId";
                        break;
                    case 3:
                        clause = " AND ProductId IN (" + ThreadUtil.joinInts((int[]) value) + ")";
                        break;
                    case 4:
                        clause = " AND ProductId IN (SELECT ProductId FROM Barcode WHERE Code = :Barcode)";
                        break;
                    case 5:
                        // bounds are bound as StartBarcode/EndBarcode by buildParameters()
                        clause = " AND CAST(Barcode_DefaultBarcode AS int) BETWEEN :StartBarcode AND :EndBarcode";
                        break;
                    case 6:
                        clause = " AND Name LIKE :Name";
                        break;
                    case 7:
                        clause = " AND Name = :NameEquals";
                        break;
                    case 8:
                        clause = " AND ProductId IN (SELECT ProductId FROM Barcode WHERE Code LIKE :BarcodeLike)";
                        break;
                    case 9: {
                        StringBuilder builder = new StringBuilder();
                        // The value must be an EnumSet of PackageType. EnumSet iterates in
                        // declaration order, so types with codes 1 and 3 give " AND ProductType
                        // IN(1,3)", and an empty set gives IN().
                        Iterator iterator = ((EnumSet) value).iterator();
                        while (iterator.hasNext()) {
                            builder.append(((PackageType) iterator.next()).getCode());
                            builder.append(',');
                        }
                        if (builder.toString().endsWith(",")) {
                            builder.deleteCharAt(builder.length() - 1);
                        }
                        clause = " AND ProductType IN(" + builder.toString() + ")";
                        break;
                    }
                    case 10: {
                        StringBuilder builder = new StringBuilder();
                        Iterator iterator = ((EnumSet) value).iterator();
                        while (iterator.hasNext()) {
                            builder.append(((PackageType) iterator.next()).getCode());
                            builder.append(',');
                        }
                        if (builder.toString().endsWith(",")) {
                            builder.deleteCharAt(builder.length() - 1);
                        }
                        clause = " AND ProductType NOT IN(" + builder.toString() + ")";
                        break;
                    }
                    case 11:
                        clause = StringUtil.concatBuilder(new StringBuilder(" AND Product.IsActive IN("), (String) value, ")");
                        break;
                    case 12:
                        clause = " AND Product.Favorite <> 0";
                        break;
                    case 13:
                        clause = " AND NOT EXISTS(SELECT * FROM ProductGroup WHERE HiddenOnPanels = 1 AND GroupId = Product.GroupId)";
                        break;
                    case 14:
                        clause = " AND NOT EXISTS(SELECT * FROM ProductGroup WHERE HiddenOnBiller = 1 AND GroupId = Product.GroupId)";
                        break;
                    case 15:
                        clause = " AND Product.ExternalId=:ExternalId";
                        break;
                    case 16:
                        clause = " AND UnitNameId IN(" + ThreadUtil.joinInts((int[]) value) + ")";
                        break;
                    case 17:
                        clause = " AND Product.HideOnPos = 0";
                        break;
                    case 18:
                        clause = StringUtil.concatBuilder(new StringBuilder(" AND Product.IsExisable IN("), (String) value, ")");
                        break;
                    case 19:
                        clause = " AND Product.PackageId=:PackageId";
                        break;
                    case 20: {
                        Integer stock = (Integer) value;
                        // Only the sign of the Integer matters: 5 gives "> 0", 0 gives "= 0" and
                        // -2 gives "< 0". A null value throws NullPointerException on unboxing.
                        clause = " AND Product.StockAmount "
                                .concat(stock.intValue() > 0 ? "> 0" : stock.intValue() == 0 ? "= 0" : "< 0");
                        break;
                    }
                    default:
                        break;
                }
                return clause;
            default: {
                // Every other kind, including the kind 3 that ofElements uses, expects a String
                // value. The cast runs before the code is checked, so a non-String value throws
                // even for the DocNr branch, which ignores it.
                String joined = (String) value;
                int mapped = StringUtil.mapCode(code);
                if (mapped != 41) {
                    if (mapped != 42) {
                        if (mapped != 52) {
                            switch (mapped) {
                                case 45:
                                    clause = " AND NielsenExported IN(" + joined + ")";
                                    break;
                                case 46:
                                    clause = " AND NielsenStopExport IN (" + joined + ")";
                                    break;
                                case 47:
                                    clause = EnumCodeMappers.joinThree(" AND PrinterStatus IN(", joined, ")");
                                    break;
                                default:
                                    break;
                            }
                        } else {
                            // Matches rows whose document number is either null or empty.
                            clause = " AND (DocNr is null or DocNr='')";
                        }
                    } else {
                        clause = EnumCodeMappers.joinThree(" AND ExtType IN(", joined, ")");
                    }
                } else {
                    // The joined codes, for example "5,7" from ofElements, are put into the clause
                    // by joinThree between " AND Type IN(" and ")".
                    clause = EnumCodeMappers.joinThree(" AND Type IN(", joined, ")");
                }
                return clause;
            }
        }
    }

    /**
     * Uses the same dispatch as buildWhereClause and returns the bindings for its placeholders. It
     * returns null when the mapped code has no entry here, which includes the kind-3 codes 45, 46
     * and 52 that do have clauses. Kind 1, code 22 returns an empty array, so callers must handle
     * both null and empty.
     */
    public final ColumnValue[] buildParameters() {
        int kind = this.kind;
        Object value = this.value;
        ColumnValue[] params = null;
        int code = this.code;

        switch (kind) {
            case 0: {
                int mapped = StringUtil.mapCode(code);
                if (mapped != 29) {
                    if (mapped != 37) {
                        switch (mapped) {
                            case 33:
                            case 34:
                                // For 33 and 34 the start is moved to the start of its day and
                                // the end to the end of its day, while 35 binds both dates
                                // unadjusted. ToDate is bound even when the clause uses only
                                // FromDate.
                                params = new ColumnValue[]{
                                        ColumnValueFactory.createTimestampValue("FromDate",
                                                DateConverter.toStartDate(((DateRange) value).getFromDate())),
                                        ColumnValueFactory.createTimestampValue("ToDate",
                                                DateConverter.toEndDate(((DateRange) value).getToDate()))};
                                break;
                            case 35:
                                params = new ColumnValue[]{
                                        ColumnValueFactory.createTimestampValue("FromDate", ((DateRange) value).getFromDate()),
                                        ColumnValueFactory.createTimestampValue("ToDate", ((DateRange) value).getToDate())};
                                break;
                            default:
                                break;
                        }
                    } else {
                        // createNullableInteger and createIntegerValue take the value first and
                        // the name second; createStringValue takes the name first.
                        params = new ColumnValue[]{ColumnValueFactory.createNullableInteger((Integer) value, "Type")};
                    }
                } else {
                    // The IsActive list is already in the clause text, so this binding carries
                    // only an empty string under the name IsActiveIn.
                    params = new ColumnValue[]{ColumnValueFactory.createStringValue("IsActiveIn", "")};
                }
                return params;
            }
            case 1:
                switch (StringUtil.mapCode(code)) {
                    case 21:
                        params = new ColumnValue[]{ColumnValueFactory.createStringValue("NameLike", (String) value)};
                        break;
                    case 22:
                        params = new ColumnValue[0];
                        break;
                    case 23:
                        params = new ColumnValue[]{ColumnValueFactory.createStringValue("NipLike", (String) value)};
                        break;
                    case 24:
                        params = new ColumnValue[]{ColumnValueFactory.createStringValue("ExternalId", (String) value)};
                        break;
                    case 25: {
                        List<String> externalIds = (List<String>) value;
                        // The array has one entry per id, named ExternalIdIn0, ExternalIdIn1 and
                        // so on in list order, so it lines up with the placeholders built from the
                        // same list.
                        params = new ColumnValue[externalIds.size()];
                        for (int i = 0; i < params.length; i++) {
                            params[i] = ColumnValueFactory.createStringValue("ExternalIdIn" + i, externalIds.get(i));
                        }
                        break;
                    }
                    case 26:
                        params = new ColumnValue[]{ColumnValueFactory.createStringValue("IsActiveIn", "")};
                        break;
                    default:
                        break;
                }
                return params;
            case 2:
                switch (StringUtil.mapCode(code)) {
                    case 0:
                        params = new ColumnValue[]{ColumnValueFactory.createNullableInteger((Integer) value, "GroupId")};
                        break;
                    case 1:
                        params = new ColumnValue[]{ColumnValueFactory.createStringValue("GroupIdIn", "")};
                        break;
                    case 2:
                        params = new ColumnValue[]{ColumnValueFactory.createNullableInteger((Integer) value, "ProductId")};
                        break;
                    case 3:
                        params = new ColumnValue[]{ColumnValueFactory.createStringValue("ProductIdIn", "")};
                        break;
                    case 4:
                        params = new ColumnValue[]{ColumnValueFactory.createStringValue("Barcode", (String) value)};
                        break;
                    case 5: {
                        // The value must hold at least two strings, or this throws
                        // ArrayIndexOutOfBoundsException.
                        String[] bounds = (String[]) value;
                        String startText = bounds[0];
                        char[] digits = ThreadUtil.digits;
                        int start = 0;
                        try {
                            // Text that is not a plain int, such as null, an overflowing number or
                            // text with spaces, leaves the bound at 0. For example, "00123" binds
                            // 123 and "12a" binds 0.
                            start = Integer.parseInt(startText);
                        } catch (RuntimeException e) {}
                        ColumnValue startValue = ColumnValueFactory.createIntegerValue(start, "StartBarcode");
                        String endText = bounds[1];
                        int end = 0;
                        try {
                            end = Integer.parseInt(endText);
                        } catch (RuntimeException e) {}
                        params = new ColumnValue[]{startValue, ColumnValueFactory.createIntegerValue(end, "EndBarcode")};
                        break;
                    }
                    case 6:
                        params = new ColumnValue[]{ColumnValueFactory.createStringValue("Name", (String) value)};
                        break;
                    case 7:
                        params = new ColumnValue[]{ColumnValueFactory.createStringValue("NameEquals", (String) value)};
                        break;
                    case 8:
                        params = new ColumnValue[]{ColumnValueFactory.createStringValue("BarcodeLike", (String) value)};
                        break;
                    case 9:
                        params = new ColumnValue[]{ColumnValueFactory.createStringValue("ProductTypeIn", "")};
                        break;
                    case 10:
                        params = new ColumnValue[]{ColumnValueFactory.createStringValue("ProductTypeNotIn", "")};
                        break;
                    case 11:
                        params = new ColumnValue[]{ColumnValueFactory.createStringValue("IsActiveIn", "")};
                        break;
                    case 12:
                        params = new ColumnValue[]{ColumnValueFactory.createStringValue("Favorite", "")};
                        break;
                    case 13:
                        params = new ColumnValue[]{ColumnValueFactory.createStringValue("HiddenOnPanels", "")};
                        break;
                    case 14:
                        params = new ColumnValue[]{ColumnValueFactory.createStringValue("HiddenOnBiller", "")};
                        break;
                    case 15:
                        params = new ColumnValue[]{ColumnValueFactory.createStringValue("ExternalId", (String) value)};
                        break;
                    case 16:
                        params = new ColumnValue[]{ColumnValueFactory.createStringValue("ProductUnitNameIdIn", "")};
                        break;
                    case 17:
                        params = new ColumnValue[]{ColumnValueFactory.createStringValue("HideOnPos", "")};
                        break;
                    case 18:
                        params = new ColumnValue[]{ColumnValueFactory.createStringValue("IsExisableIn", "")};
                        break;
                    case 19:
                        // PackageId is bound as a String cast from the value, while GroupId and
                        // ProductId are bound from an Integer.
                        params = new ColumnValue[]{ColumnValueFactory.createStringValue("PackageId", (String) value)};
                        break;
                    case 20:
                        params = new ColumnValue[]{ColumnValueFactory.createStringValue("StockAmount", "")};
                        break;
                    default:
                        break;
                }
                return params;
            default: {
                // Only mapped codes 41, 42 and 47 get a binding here, and each carries an empty
                // string under its column's name.
                int mapped = StringUtil.mapCode(code);
                if (mapped != 41) {
                    if (mapped != 42) {
                        if (mapped == 47) {
                            params = new ColumnValue[]{ColumnValueFactory.createStringValue("PrinterStatus", "")};
                        }
                    } else {
                        params = new ColumnValue[]{ColumnValueFactory.createStringValue("ExtType", "")};
                    }
                } else {
                    params = new ColumnValue[]{ColumnValueFactory.createStringValue("Type", "")};
                }
                return params;
            }
        }
    }

    // The names some callers use for the factories above.

    public static SqlFilter ofKindOne(boolean includeZero) {
        return customerActive(includeZero);
    }

    public static SqlFilter ofKindTwo(boolean includeZero) {
        return productActive(includeZero);
    }

    public static SqlFilter create(boolean includeZero) {
        return ofKindZero(includeZero);
    }

    /**
     * A single type gives a value with no comma; for example, code 5 gives "5".
     */
    public static SqlFilter forDocumentType(DocumentType type) {
        return ofElements(type);
    }
}
