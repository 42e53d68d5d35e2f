/*
 * Builds a list of BarcodeFormat entries from query rows, one per row in row order. String and
 * boolean columns are copied directly, and each integer code column becomes a constant by scanning
 * a constant set for the first match, with a fixed fallback. findFormat then returns the first
 * stored format whose isValid accepts a code.
 */
package unnamed;

import java.util.ArrayList;

public final class BarcodeFormatList extends ServiceWrapper{
  /** The formats in row order (the list this wrapper holds); items is the same list. */
  public final ArrayList formats = (ArrayList) this.delegate;
  public final ArrayList items = formats;

  public BarcodeFormatList(QueryResult queryResult) throws DataException3 {
    super(29);
    while (queryResult.next()) {
      var dbRow = queryResult.readRow();
      var item = new BarcodeFormat(0);
      item.barcodeFormatId = dbRow.getInteger("BarcodeFormatId");
      item.isActive = dbRow.getBoolean("IsActive");

      item.name = dbRow.getString("Name");
      item.prefix = dbRow.getString("Prefix");

      // the stored length is matched against the constant's length shifted by one
      int numberLength = dbRow.getInteger("NumberLength") + 1;
      // Stays 1 when no candidate matches; for example, a stored 5 becomes 6, and the first
      // candidate whose normalizeMode is 6 is taken.
      int numberLengthCode = 1;
      for (int candidate : StringUtil.constants(8)) {
        if (ProtoHelpers.normalizeMode(candidate) == numberLength) {
          numberLengthCode = candidate;
          break;
        }
      }
      item.numberLength = numberLengthCode;

      int pluGroup = dbRow.getInteger("PluGroupIdentifier");
      int pluGroupIdentifier = 1;
      // Same first-match scan over constants(3), comparing ordinalOf with the raw column value,
      // with 1 as the fallback.
      for (int candidate : StringUtil.constants(3)) {
        if (StringUtil.ordinalOf(candidate) == pluGroup) {
          pluGroupIdentifier = candidate;
          break;
        }
      }
      item.pluGroupIdentifier = pluGroupIdentifier;
      item.priceVerifier = dbRow.getBoolean("PriceVerifier");

      int interpretation = dbRow.getInteger("WeighedInterpretation");
      int weighedInterpretation = 1;
      for (int candidate : StringUtil.constants(2)) {
        if (StringUtil.ordinalOf(candidate) == interpretation) {
          weighedInterpretation = candidate;
          break;
        }
      }
      item.weighedInterpretation = weighedInterpretation;

      int precision = dbRow.getInteger("WeighedPrecision");
      // Fallback here is 4 rather than 1 when no constant's ordinal equals the stored precision.
      int weighedPrecision = 4;
      for (int candidate : StringUtil.constants(4)) {
        if (StringUtil.ordinalOf(candidate) == precision) {
          weighedPrecision = candidate;
          break;
        }
      }
      item.weighedPrecision = weighedPrecision;
      item.externalId = dbRow.getString("ExternalId");
      addItem(item);
    }
  }

  public final BarcodeFormat findFormat(String code) {
    // Earlier rows win when several formats accept the code; an empty list or no match yields
    // null.
    for (var current : (ArrayList<BarcodeFormat>)this.delegate) {
      if (current.isValid(code))
        return current;
    }
    return null;
  }
}
