/*
 * Immutable set of document query criteria that toParams turns into a ValueMap of named request
 * parameters. The constructor fixes every criterion except option2Ids, which stays mutable and
 * starts empty. Integer criteria use -1 to mean "not set", and null dates or arrays are left out,
 * so only the criteria that were given reach the request.
 */
package unnamed;

public final class DocumentFilter {
  /**
   * Starts empty, so the "Opcja2" table is left out unless a caller assigns a non-empty array.
   */
  public int[] option2Ids = new int[0];

  public final boolean singleDocument;

  /**
   * Boxed from the int parameter, so it is never null and "OstDokId" is always sent.
   */
  public final Integer lastDocId;

  public final boolean onlyActive;

  public final CalendarDate fromTime;

  public final CalendarDate createdFrom;

  public final CalendarDate createdTo;

  public final int[] docTypes;

  public final boolean fullDocuments;

  public final int warehouseId;

  public final int hasWwwOrderId;

  public final int contractorId;

  public final int[] docIds;

  public final int deliveriesUncheckedOnly;

  public final int completing;

  public final boolean unassignedCompletions;

  public DocumentFilter(
      boolean singleDocument,
      int lastDocId,
      CalendarDate fromTime,
      CalendarDate createdFrom,
      CalendarDate createdTo,
      boolean onlyActive,
      int[] docTypes,
      boolean fullDocuments,
      int warehouseId,
      int hasWwwOrderId,
      int contractorId,
      int[] docIds,
      int deliveriesUncheckedOnly,
      int completing,
      boolean unassignedCompletions) {
    this.singleDocument = singleDocument;
    // The int is auto-boxed here; -1 is passed through like any other value, not treated as
    // "unset".
    this.lastDocId = lastDocId;
    this.onlyActive = onlyActive;
    this.fromTime = fromTime;
    this.createdFrom = createdFrom;
    this.createdTo = createdTo;
    this.docTypes = docTypes;
    this.fullDocuments = fullDocuments;
    this.warehouseId = warehouseId;
    this.hasWwwOrderId = hasWwwOrderId;
    this.contractorId = contractorId;
    this.docIds = docIds;
    this.deliveriesUncheckedOnly = deliveriesUncheckedOnly;
    this.completing = completing;
    this.unassignedCompletions = unassignedCompletions;
  }

  /**
   * Flags, "OstDokId" and a fixed "KasaId" of -1 are always written; the optional criteria follow
   * in a fixed order. For example, warehouseId 5 and contractorId -1 give "MagId"=5 and no
   * "KontrId" entry.
   */
  public final ValueMap toParams() {
    ValueMap valueMap = new ValueMap();
    valueMap.putBoolean("TylkoJedenDok", this.singleDocument);
    valueMap.putInteger(this.lastDocId, "OstDokId");
    valueMap.putBoolean("TylkoAktywne", this.onlyActive);
    valueMap.putBoolean("PelneDokumenty", this.fullDocuments);
    valueMap.putInteger(-1, "KasaId");
    CalendarDate calendarDate = this.fromTime;
    if (calendarDate != null) {
      // Dates are sent as their compact string form, each only when non-null.
      valueMap.putString("OdCzasu", calendarDate.toCompactString());
    }
    if ((calendarDate = this.createdFrom) != null) {
      valueMap.putString("OdCzasuStworzenia", calendarDate.toCompactString());
    }
    if ((calendarDate = this.createdTo) != null) {
      valueMap.putString("DoCzasuStworzenia", calendarDate.toCompactString());
    }
    DataArray dataArray;
    int[] ids;
    // A non-null docTypes array is sent even when it is empty, unlike docIds below, which needs at
    // least one element.
    if ((ids = this.docTypes) != null) {
      dataArray = new DataArray(FieldType.INTEGER);
      for (int index = 0; index < ids.length; ++index) {
        dataArray.add(ids[index]);
      }
      valueMap.putTable(dataArray, "TypyDok");
    }
    int value;
    if ((value = this.warehouseId) != -1) {
      valueMap.putInteger(value, "MagId");
    }
    if ((value = this.hasWwwOrderId) != -1) {
      valueMap.putInteger(value, "CzyPosiadaIdZamowieniaWww");
    }
    if ((value = this.contractorId) != -1) {
      valueMap.putInteger(value, "KontrId");
    }
    if ((ids = this.docIds) != null && ids.length > 0) {
      dataArray = new DataArray(FieldType.INTEGER);
      for (int index = 0; index < ids.length; ++index) {
        dataArray.add(ids[index]);
      }
      valueMap.putTable(dataArray, "DokIds");
    }
    if ((value = this.deliveriesUncheckedOnly) != -1) {
      valueMap.putInteger(value, "DostawyTylkoNieSprawdzone");
    }
    int completingId;
    // "KompletacjeNieprzypisane" goes out only together with "Kompletujacy"; completing -1 leaves
    // both out.
    if ((completingId = this.completing) != -1) {
      valueMap.putInteger(completingId, "Kompletujacy");
    }
    if (completingId != -1) {
      valueMap.putBoolean("KompletacjeNieprzypisane", this.unassignedCompletions);
    }
    Boolean enabled;
    // Both of these flags are sent as true on every call, whatever the filter holds.
    valueMap.putBoolean("MMSecondStore", enabled = Boolean.TRUE);
    valueMap.putBoolean("DolaczOpakowania", enabled);
    if ((ids = this.option2Ids) != null && ids.length > 0) {
      dataArray = new DataArray(FieldType.INTEGER);
      // Reads the field again after the null check; the loop copies every id into an integer
      // table.
      ids = this.option2Ids;
      for (int index = 0, length = ids.length; index < length; ++index) {
        dataArray.add(ids[index]);
      }
      valueMap.putTable(dataArray, "Opcja2");
    }
    return valueMap;
  }
}
