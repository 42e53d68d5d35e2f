/*
 * Describes a barcode layout and both persists it and parses codes against it: a fixed prefix,
 * then PLU group and item number digits, an optional verifier digit, and value digits filling a
 * 13-character code. getParameters, toRecord and the two SQL builders use the same column names,
 * matching the :Name placeholders, and columnTypes gives those columns' types. normalizeCode
 * zero-pads short codes, isValid checks length, prefix and number digits, and extractCode, padCode
 * and computeCheckDigit each normalise and validate before slicing. buildMask, which toString
 * returns, renders the layout as a letter pattern.
 */
package unnamed;

import pl.com.galnolix.android.inventapp.R;

import java.util.ArrayList;
import java.util.HashMap;

public final class BarcodeFormat implements Cloneable, Persistable {
    public int barcodeFormatId;
    public String externalId;
    public boolean isActive;
    public String prefix;
    /**
     * These four coded ints are always passed through StringUtil.ordinal or
     * ProtoHelpers.normalizeMode before use as lengths or switch cases.
     */
    public int pluGroupIdentifier;
    public int numberLength;
    public boolean priceVerifier;
    public int weighedInterpretation;
    public int weighedPrecision;
    public String name;

    public BarcodeFormat() {
        barcodeFormatId = 0;
        externalId = "";
        isActive = true;
        prefix = "";
        pluGroupIdentifier = 1;
        numberLength = 4;
        priceVerifier = false;
        weighedInterpretation = 1;
        weighedPrecision = 4;
        name = "";
    }

    @Override
    public final void setId(int i) {
        this.barcodeFormatId = i;
    }

    @Override
    public final int getId() {
        return this.barcodeFormatId;
    }

    @Override
    public final ArrayList getParameters() {
        ArrayList parameters = new ArrayList<>();
        parameters.add(ColumnValueFactory.createIntegerValue(this.barcodeFormatId, "BarcodeFormatId"));
        parameters.add(ColumnValueFactory.createIntegerValue(this.isActive ? 1 : 0, "IsActive"));
        parameters.add(ColumnValueFactory.createStringValue("Name", this.name));
        parameters.add(ColumnValueFactory.createStringValue("Prefix", this.prefix));
        // NumberLength is stored as normalizeMode(numberLength) minus one, not as the normalised
        // count itself.
        parameters.add(ColumnValueFactory.createIntegerValue(ProtoHelpers.normalizeMode(this.numberLength) - 1, "NumberLength"));
        parameters.add(ColumnValueFactory.createIntegerValue(StringUtil.ordinal(this.pluGroupIdentifier), "PluGroupIdentifier"));
        parameters.add(ColumnValueFactory.createIntegerValue(this.priceVerifier ? 1 : 0, "PriceVerifier"));
        parameters.add(ColumnValueFactory.createIntegerValue(StringUtil.ordinal(this.weighedInterpretation), "WeighedInterpretation"));
        parameters.add(ColumnValueFactory.createIntegerValue(StringUtil.ordinal(this.weighedPrecision), "WeighedPrecision"));
        parameters.add(ColumnValueFactory.createStringValue("ExternalId", this.externalId));
        return parameters;
    }

    @Override
    public final String getInsertSql(boolean includeId) {
        // The id column and its placeholder are added or left out together, so the column and
        // value lists stay aligned. Creation and LastUpdate come from GETDATE().
        return String.join("", "INSERT INTO BarcodeFormat (", includeId ? "BarcodeFormatId, " : "", "IsActive, Name, Prefix, NumberLength, PluGroupIdentifier, PriceVerifier, WeighedInterpretation, WeighedPrecision, ExternalId, Creation, LastUpdate) VALUES (", includeId ? ":BarcodeFormatId, " : "", ":IsActive, :Name, :Prefix, :NumberLength, :PluGroupIdentifier, :PriceVerifier, :WeighedInterpretation, :WeighedPrecision, :ExternalId, GETDATE(), GETDATE())");
    }

    @Override
    public final String getUpdateSql() {
        // The WHERE clause needs :BarcodeFormatId, which getParameters always supplies.
        return "UPDATE BarcodeFormat SET IsActive = :IsActive, Name = :Name, Prefix = :Prefix, NumberLength = :NumberLength, PluGroupIdentifier = :PluGroupIdentifier, PriceVerifier = :PriceVerifier, WeighedInterpretation = :WeighedInterpretation, WeighedPrecision = :WeighedPrecision, ExternalId = :ExternalId, LastUpdate = GETDATE() WHERE BarcodeFormatId = :BarcodeFormatId";
    }

    /**
     * Mirrors getParameters, except that IsActive and PriceVerifier are stored as booleans rather
     * than 1/0.
     */
    public final ValueMap toRecord() {
        ValueMap record = new ValueMap();
        record.putInteger(this.barcodeFormatId, "BarcodeFormatId");
        record.putBoolean("IsActive", this.isActive);
        record.putString("Name", this.name);
        record.putString("Prefix", this.prefix);
        record.putInteger(ProtoHelpers.normalizeMode(this.numberLength) - 1, "NumberLength");
        record.putInteger(StringUtil.ordinal(this.pluGroupIdentifier), "PluGroupIdentifier");
        record.putBoolean("PriceVerifier", this.priceVerifier);
        record.putInteger(StringUtil.ordinal(this.weighedInterpretation), "WeighedInterpretation");
        record.putInteger(StringUtil.ordinal(this.weighedPrecision), "WeighedPrecision");
        record.putString("ExternalId", this.externalId);
        return record;
    }

    public final String normalizeCode(String str) {
        // Zero-pads to 13 only when the length equals the prefix plus the normalised number length
        // exactly and is under 13. With prefix "29" and normalizeMode giving 5, "2912345" becomes
        // "2912345000000". Any other length is returned unchanged.
        return (str.length() != this.prefix.length() + ProtoHelpers.normalizeMode(this.numberLength) || str.length() >= 13) ? str : str.concat("0000000000000".substring(str.length()));
    }

    public final String extractCode(String str) throws Exception {
        String normalizeCode = normalizeCode(str);
        if (isValid(normalizeCode)) {
            int length = this.prefix.length();
            // Takes the characters after the prefix and the group digits up to the end of the
            // number section. With prefix "29", group ordinal 1 and normalizeMode 5, this is
            // substring(3, 7).
            return normalizeCode.substring(length + StringUtil.ordinal(this.pluGroupIdentifier), this.prefix.length() + ProtoHelpers.normalizeMode(this.numberLength));
        }
        // An invalid code raises a plain Exception whose message is the code followed by the
        // localized invalid_barcode text.
        throw new Exception(StringUtil.builderOf(normalizeCode).append(InventApp.app.getApplicationContext().getString(R.string.invalid_barcode)).toString());
    }

    // Mask layout: prefix, G per PLU group digit, S per number digit, K for the price verifier, '?' padding and a closing K.
    public final String buildMask() {
        int y = StringUtil.ordinal(this.pluGroupIdentifier);
        String mask = "";
        // A group ordinal of 1 gives one G, 2 gives two, and any other value gives none.
        String groupPart = y != 1 ? y != 2 ? "" : "GG" : "G";
        String numberPart;
        // The S count is the case number plus one, minus the group letters, never below zero. Case
        // 3 with group ordinal 1 gives "SSS" (4 − 1), and case 1 with group ordinal 2 gives "".
        switch (StringUtil.ordinal(this.numberLength)) {
            case 0:
                int y2 = StringUtil.ordinal(this.pluGroupIdentifier);
                numberPart = (y2 == 1 || y2 == 2) ? "" : "S";
                break;
            case 1:
                int y3 = StringUtil.ordinal(this.pluGroupIdentifier);
                numberPart = y3 != 1 ? y3 != 2 ? "SS" : "" : "S";
                break;
            case 2:
                int y4 = StringUtil.ordinal(this.pluGroupIdentifier);
                numberPart = y4 != 1 ? y4 != 2 ? "SSS" : "S" : "SS";
                break;
            case 3:
                int y5 = StringUtil.ordinal(this.pluGroupIdentifier);
                numberPart = y5 != 1 ? y5 != 2 ? "SSSS" : "SS" : "SSS";
                break;
            case 4:
                int y6 = StringUtil.ordinal(this.pluGroupIdentifier);
                numberPart = y6 != 1 ? y6 != 2 ? "SSSSS" : "SSS" : "SSSS";
                break;
            case 5:
                int y7 = StringUtil.ordinal(this.pluGroupIdentifier);
                numberPart = y7 != 1 ? y7 != 2 ? "SSSSSS" : "SSSS" : "SSSSS";
                break;
            case 6:
                int y8 = StringUtil.ordinal(this.pluGroupIdentifier);
                numberPart = y8 != 1 ? y8 != 2 ? "SSSSSSS" : "SSSSS" : "SSSSSS";
                break;
            case 7:
                int y9 = StringUtil.ordinal(this.pluGroupIdentifier);
                numberPart = y9 != 1 ? y9 != 2 ? "SSSSSSSS" : "SSSSSS" : "SSSSSSS";
                break;
            default:
                numberPart = "";
                break;
        }
        String padding = "";
        String verifierPart = this.priceVerifier ? "K" : "";
        // Each pass adds one '?' and rebuilds the whole mask. The mask starts empty, so it always
        // gets at least one '?' and the closing K. For example, "29" + "G" + "SSS" + "K" is 7
        // characters, so padding grows to five '?' and the K makes 13.
        while (mask.length() < 13) {
            padding = padding.concat("?");
            mask = StringBuilders.appendAndBuild(new StringBuilder().append(this.prefix).append(groupPart).append(numberPart).append(verifierPart), padding, "K");
        }
        return new String(mask);
    }

    public final String padCode(String str) {
        String normalizeCode = normalizeCode(str);
        if (!isValid(normalizeCode)) {
            return normalizeCode;
        }
        // Keeps the prefix and the number section and replaces everything after them with '?' up
        // to 13 characters. An invalid code is returned normalised but otherwise untouched.
        String substring = normalizeCode.substring(0, this.prefix.length() + ProtoHelpers.normalizeMode(this.numberLength));
        while (substring.length() < 13) {
            substring = substring + "?";
        }
        return substring;
    }

    public final Decimal computeCheckDigit(String str) throws Exception {
        String normalizeCode = normalizeCode(str);
        if (!isValid(normalizeCode)) {
            String message = StringBuilders.startWith(normalizeCode, " ").append(InventApp.app.getApplicationContext().getString(R.string.invalid_barcode)).toString();
            throw new Exception(message);
        } else if (normalizeCode.contains("?")) {
            String message = StringBuilders.startWith(normalizeCode, " ").append(InventApp.app.getApplicationContext().getString(R.string.code_not_padded)).toString();
            throw new Exception(message);
        } else {
            // Reads from after the number section and the optional verifier digit up to index 12,
            // leaving out the last character. With prefix length 2, normalizeMode 5 and a
            // verifier, this is substring(8, 12).
            String substring = normalizeCode.substring(this.prefix.length() + ProtoHelpers.normalizeMode(this.numberLength) + (this.priceVerifier ? 1 : 0), 12);
            // Precision ordinals 1 to 3 move the decimal point that many places left, e.g. "1250"
            // with ordinal 3 gives 1.250. Any other ordinal leaves the value whole.
            int y = StringUtil.ordinal(this.weighedPrecision);
            int i = 0;
            if (y != 0) {
                if (y == 1) {
                    i = -1;
                } else if (y == 2) {
                    i = -2;
                } else if (y == 3) {
                    i = -3;
                }
            }
            return MoneyConstants.parse(new String(substring)).movePoint(i);
        }
    }

    public final boolean isValid(String str) {
        String normalizeCode = normalizeCode(str);
        // Only the number section must be digits, and later characters are not checked. A
        // 13-character code passes through normalizeCode unchanged, so callers that already
        // normalised lose nothing.
        if (normalizeCode.length() != 13 || !normalizeCode.startsWith(this.prefix)) {
            return false;
        }
        int length = this.prefix.length();
        String substring = normalizeCode.substring(length, ProtoHelpers.normalizeMode(this.numberLength) + this.prefix.length());
        for (int i = 0; i < substring.length(); i++) {
            if (!Character.isDigit(substring.charAt(i))) {
                return false;
            }
        }
        return true;
    }

    public static HashMap columnTypes() {
        HashMap hashMap = new HashMap();
        hashMap.put("BarcodeFormatId", FieldType.INTEGER);
        hashMap.put("IsActive", FieldType.BOOLEAN);
        hashMap.put("Name", FieldType.STRING);
        hashMap.put("Prefix", FieldType.STRING);
        hashMap.put("NumberLength", FieldType.INTEGER);
        hashMap.put("PluGroupIdentifier", FieldType.INTEGER);
        hashMap.put("PriceVerifier", FieldType.BOOLEAN);
        hashMap.put("WeighedInterpretation", FieldType.INTEGER);
        hashMap.put("WeighedPrecision", FieldType.INTEGER);
        hashMap.put("ExternalId", FieldType.STRING);
        return hashMap;
    }

    @Override
    public final Object clone() {
        try {
            // Every field is a primitive or a String, so the shallow copy shares nothing mutable.
            return (BarcodeFormat) super.clone();
        } catch (CloneNotSupportedException e) {
            e.printStackTrace();
            return null;
        }
    }

    @Override
    public final String toString() {
        // Displaying a format shows its mask pattern.
        return buildMask();
    }

    // Leaves every field at its Java default.
    public BarcodeFormat(int i) {
    }
}
