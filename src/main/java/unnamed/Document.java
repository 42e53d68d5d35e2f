/*
 * Holds one receipt-style document in memory (header fields, item lines in items and free-form
 * description rows) and moves it between the Receipt table, its description rows, an import
 * structure and an export record. A document is built either from one Receipt row by the ValueMap
 * constructor, after which applyHeaderRows and applyItemRows fill in the description texts and the
 * per-line extra records, or fresh by the operator constructors or fromImportedDocument. Edits
 * through addItem, removeItem, replaceItem and the setters raise dirty, and recalculateTotals
 * rebuilds every total from the non-storno lines through getVatSummary. Saving pairs
 * buildInsertSql with columnValues, or buildUpdateSql or updateSql with updateColumnValues, and
 * writes toDescriptionRows, whose rows applyHeaderRows reads back. buildInsertSql and
 * buildUpdateSql stamp lastUpdate, and columnValues reads it, so calling the builder first puts
 * the new time into the parameters.
 */
package unnamed;

import android.util.SparseArray;

import java.util.concurrent.ConcurrentHashMap;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Random;
import java.util.logging.Level;

import pl.com.galnolix.android.inventapp.main.TAppInvent;
import pl.com.galnolix.android.inventapp.R;

public final class Document implements Cloneable
{
  /**
   * Filled from header key ordinal 39 and written back by toDescriptionRows as the Description of
   * the DescKitchenInfoPosNo row.
   */
  public String extraText;
  public final ArrayList shadowList = new ArrayList();
  public final ArrayList secondaryItems = new ArrayList();
  /**
   * Together with posId this identifies the document: equals compares only these two, and the
   * UPDATE statements match on both in their WHERE clause.
   */
  public int receiptId = 0;
  public int operatorId = 0;
  /**
   * The row constructor uses -1 when ShiftId is NULL and the fresh constructors use 0. Frozen and
   * unknown document types write NULL in its place.
   */
  public int shiftId = 0;
  public boolean active = true;
  /**
   * Also sets the sign of stored totals: for dtReturnToReceipt and dtInvoiceCorrection,
   * recalculateTotals negates totalToPay, and columnValues and updateColumnValues negate the
   * gross, net and discount totals.
   */
  public DocumentType documentType = null;
  public int docCounter = 0;
  public String docNumber = "";
  public int customerId = 0;
  public int taxPayerId = 0;
  public int storeId = 0;
  /**
   * Internal code taken from StringUtil.codeValues(6). It is stored through
   * EnumCodeMappers.toLegacyCode, and the row constructor maps it back; 1 is used when the column
   * is absent.
   */
  public int customerIdType = 1;
  public String customerId2 = "";
  public String customerCard = "";
  /**
   * Every line of the document, including storno lines, which stay in the list flagged.
   * recalculateTotals, getVatSummary and the item filters skip storno lines.
   */
  public ArrayList items;
  public ArrayList relatedItems;
  public String postalCode;
  /**
   * Sum of totalGross over the non-storno lines, set by recalculateTotals; totalToPay starts from
   * this value.
   */
  public Decimal totalBrutto;
  /**
   * Sum of the per-rate rounded netto of getVatSummary(true, true), so it includes deposit and
   * package lines.
   */
  public Decimal totalNetto;
  /**
   * Like totalNetto but from getVatSummary(true, false), so DRS package lines are left out.
   */
  public Decimal nettoNoPackage;
  public Decimal grossNoPackage;
  /**
   * Line discounts of non-storno lines plus valueDiscount, which recalculateTotals adds after the
   * line loop.
   */
  public Decimal totalDiscount;
  /**
   * Gross of non-return lines whose product type has ordinal 1 or 10. buildDocumentRecord
   * subtracts sold minus returned from Netto and Razem.
   */
  public Decimal depositSold;
  public Decimal depositReturned;
  /**
   * recalculateTotals does not touch totalPrepaid or totalBill; they keep the loaded value, or
   * zero on a fresh document.
   */
  public Decimal totalPrepaid;
  public Decimal totalBill;
  /**
   * Equal to totalBrutto after recalculateTotals, negated for the two reversal document types.
   */
  public Decimal totalToPay;
  public FiscalizationState printerStatus;
  public Decimal valueDiscount;
  /**
   * Internal rounding code; columnValues stores ProtoHelpers.mapSelectionOne of it, and the row
   * constructor maps the stored value back.
   */
  public int discountRoundupMethod;
  public CalendarDate operationDate;
  public CalendarDate creationDate;
  public CalendarDate lastUpdate;
  public int extType;
  public int externalId;
  public int printerNumber;
  public int orderNo;
  public CalendarDate orderTime;
  public int gastroTableNumber;
  public String textInfo;
  public String kitchenComment;
  /**
   * Code from StringUtil.codeValues(8), kept as text through ProtoHelpers.getStatusName. It
   * defaults to 1, and toDescriptionRows writes kitchen info rows only for some of its values.
   */
  public int frozenStatus;
  public String frozenOperatorLogin;
  public String frozenDoneMessage;
  /**
   * -1 means no editor id yet. toDescriptionRows then replaces it with a random value from 0 to
   * 999999999 and keeps it, so later writes reuse the same id.
   */
  public int recEditorId;
  /**
   * extRecCode and dokId are read from the third and fourth semicolon parts of header key ordinal
   * 22 and written back in the DescExtRecInfo row. dokId is also sent as DokId by
   * buildDocumentRecord when nonzero.
   */
  public int extRecCode;
  public int dokId;
  /**
   * 1, 2 or 3 as set by applyHeaderRows from the texts "PcPos", "AndroBiller" or anything else;
   * fresh documents start with 2.
   */
  public int applicationType;
  public String textComment;
  public String cashierShiftType;
  public String receiptAdvanceId;
  public int phraseId;
  public String phraseText;
  public FiscalData fiscalData;
  public ArrayList descriptions;
  /**
   * Raised by each edit method and by fromImportedDocument and expandGastroItems; only clearDirty
   * lowers it.
   */
  public boolean dirty;
  public String sourceText;
  public String lastEditedPosId;
  /**
   * Ten free-text slots filled by setRandomText or header key ordinals 86 to 95 and written back
   * as DescRandomText1 to DescRandomText10 in chunks of 255.
   */
  public String randomText1;
  public String randomText2;
  public String randomText3;
  public String randomText4;
  public String randomText5;
  public String randomText6;
  public String randomText7;
  public String randomText8;
  public String randomText9;
  public String randomText10;
  public boolean vatMarkup;
  public ArrayList extraList;
  public HashSet uniqueSet;
  public ArrayList labels;
  /**
   * Stored as the IsPending parameter by both column-value builders; read back only when the row
   * has the column.
   */
  public int pendingState;
  public ArrayList pendingList;
  public StoreInfo store;
  public Customer customer;
  public AppBridge bridge;
  /**
   * Fresh documents get a new value from UuidGenerator. Loading takes ReceiptUuid, and a header
   * row with key ordinal 46 then overrides it. It is written as ReceiptUuid, as the
   * DescTransactionUUID row when not null, and as Uuid in the export.
   */
  public String transactionUuid;
  /**
   * Text in the form yyyy-MM-dd: fromImportedDocument formats it that way and buildDocumentRecord
   * parses it with the same pattern, so other text makes the export throw DateParseException.
   */
  public String realizationDate;
  /** Completion status (IN_PROGRESS, PREPARED, REJECTED ...), empty when none; the DescComplement row. */
  public String complement;
  public String inventInfo;
  /**
   * Code 0 means none and writes no row. Other codes are stored through
   * ProtoHelpers.mapBinaryChoice, and applyHeaderRows maps them back; documentPurpose works the
   * same through mapSelectionTwo.
   */
  public int docSendStatus;
  public String stockReservation;
  public String salesWithoutStock;
  public String completer;
  public String lastUpdateFromPc;
  public String relatedDocument;
  public String relatedReceiptNo;
  public int documentPurpose;
  /**
   * Written as its code in a DescTargetDocType row when not null. fromImportedDocument sets it
   * only for dtTemplate documents.
   */
  public DocumentType targetDocType;
  public String obrotOpakDrsDocName;
  /**
   * Second half of the document identity next to receiptId; both fresh constructors set it to 1.
   */
  public int posId;
  // Header of an inventory document.
  public int statusCode = 0;
  /** The document may be taken into a completion (DocumentWorker flags a merged inventory-data source not ready). */
  public boolean ready = true;
  /** Waiting for the server's answer. */
  public boolean pending = false;
  /** Locked for editing (e.g. confirmed by the server). */
  public boolean locked = false;
  public int confirmationCount = 0;
  /** Server-side ids: source document, numbering series, owner, sequence, target and location. */
  public int sourceId = -1;
  public int seriesId = -1;
  public int ownerId = 0;
  public int sequenceNo = 0;
  public int targetId = 0;
  public int locationId = 0;
  public int mark = 0;
  /** Store the goods come from (issues) or go to (receipts between stores). */
  public StoreInfo sourceStore = null;
  /**
   * Header options as "priceLevel;discount;signCode" text: the same value as inventInfo (the
   * DescInventInfo row), which setMetadata, setInventInfo and the loaded row keep equal.
   */
  public String metadata = "";
  /**
   * Changed through setReference, which also raises dirty.
   */
  public String reference = "";
  public String title = "";
  /** The document was prepared for sending (all lines counted). */
  public boolean prepared = false;
  /** Type of the document this one was made from; null when none. */
  public DocumentType sourceDocType = null;
  /** Channel a customer order came in by (3: entered on this device). */
  public int channel = 0;
  /** Lines waiting to be added (e.g. codes scanned while the document was saved). */
  public final ArrayList pendingItems = new ArrayList();
  /** Payment rows (PaymentRecord), currency rows (PosCurrencyRecord) and payment plan of a receipt. */
  public final ArrayList payments = new ArrayList();
  public final ArrayList currencies = new ArrayList();
  public PaymentPlan paymentPlan = null;
  /** Product ids of item rows whose product could not be loaded. */
  public final ArrayList missingProductIds = new ArrayList();

  public final ArrayList getPayments() {
    return this.payments;
  }

  public final ArrayList getCurrencies() {
    return this.currencies;
  }

  public final PaymentPlan getPaymentPlan() {
    return this.paymentPlan;
  }

  /** The coupon labels as ReceiptCoupon rows (coupons are loaded into labels). */
  public final ArrayList getCoupons() {
    ArrayList list = new ArrayList();
    for (Object o : this.labels) {
      // Each call builds new ReceiptCoupon rows from the current labels with 0 as the third
      // argument, so changing the returned list does not change labels.
      list.add(new ReceiptCoupon(this.receiptId, this.posId, 0, ((Label) o).name));
    }
    return list;
  }

  /** Voucher payments, card records and identifiers: this app keeps none. */
  public final ArrayList getBons() {
    return new ArrayList();
  }

  public final ArrayList getCardRecords() {
    return new ArrayList();
  }

  public final ArrayList getIdentifiers() {
    return new ArrayList();
  }

  /**
   * Loads one Receipt row. The field defaults come first and match those of the fresh
   * constructors, then values from the row replace them. Columns looked up by upper-cased name are
   * optional, so a row without them still loads with the default.
   */
  public Document(ValueMap row) {
    this();
    items = new ArrayList();
    new ArrayList();
    relatedItems = new ArrayList();
    String empty = "";
    postalCode = "";
    Decimal zero = MoneyConstants.ZERO;
    totalBrutto = zero;
    totalNetto = zero;
    nettoNoPackage = zero;
    grossNoPackage = zero;
    totalDiscount = zero;
    depositSold = zero;
    depositReturned = zero;
    totalPrepaid = zero;
    totalBill = zero;
    totalToPay = zero;
    FiscalizationState notFiscalized = FiscalizationState.ps0_NotFiscalized;
    printerStatus = notFiscalized;
    valueDiscount = zero;
    int roundupMethod = 2;
    discountRoundupMethod = 2;
    operationDate = new CalendarDate();
    creationDate = new CalendarDate();
    lastUpdate = new CalendarDate();
    int index = 0;
    extType = 0;
    externalId = 0;
    printerNumber = 0;
    orderNo = 0;
    orderTime = new CalendarDate();
    gastroTableNumber = 0;
    textInfo = "";
    kitchenComment = "";
    int idType = 1;
    frozenStatus = 1;
    frozenOperatorLogin = "";
    frozenDoneMessage = "";
    int noShift = -1;
    recEditorId = -1;
    extRecCode = 0;
    dokId = 0;
    applicationType = 2;
    textComment = "";
    cashierShiftType = "";
    receiptAdvanceId = "";
    phraseId = 0;
    phraseText = "";
    fiscalData = null;
    descriptions = new ArrayList();
    dirty = false;
    sourceText = "";
    lastEditedPosId = null;
    randomText1 = "";
    randomText2 = "";
    randomText3 = "";
    randomText4 = "";
    randomText5 = "";
    randomText6 = "";
    this.randomText7 = "";
    randomText8 = "";
    randomText9 = "";
    randomText10 = "";
    vatMarkup = false;
    extraList = new ArrayList();
    uniqueSet = new HashSet();
    labels = new ArrayList();
    this.pendingState = 0;
    pendingList = new ArrayList();
    new ArrayList();
    store = null;
    customer = null;
    bridge = null;
    this.transactionUuid = null;
    realizationDate = "";
    complement = "";
    inventInfo = "";
    docSendStatus = 0;
    stockReservation = "";
    this.salesWithoutStock = "";
    completer = "";
    lastUpdateFromPc = "";
    relatedDocument = "";
    relatedReceiptNo = "";
    documentPurpose = 0;
    targetDocType = null;
    obrotOpakDrsDocName = null;

    Integer posIdValue = row.getInteger("PosId");
    ConcurrentHashMap columns = row.fields;
    // PosId, ReceiptId, OperatorId, IsActive, Type, DocCounter, PrinterStatus and
    // DiscountRoundupMethod are unboxed with no null check, so the row must hold them or a
    // NullPointerException follows. CustomerId, StoreId, TaxPayerId, ExtType and PrinterNumber
    // fall back to 0.
    posId = posIdValue;
    row.getInteger("PosNo");
    receiptId = row.getInteger("ReceiptId");
    operatorId = row.getInteger("OperatorId");
    Integer shiftValue = row.getInteger("ShiftId");
    shiftId = shiftValue != null ? shiftValue.intValue() : noShift;
    Integer customerValue = row.getInteger("CustomerId");
    customerId = customerValue == null ? 0 : customerValue.intValue();
    Integer storeValue = row.getInteger("StoreId");
    storeId = storeValue == null ? 0 : storeValue.intValue();
    Integer taxPayerValue = row.getInteger("TaxPayerId");
    taxPayerId = taxPayerValue == null ? 0 : taxPayerValue.intValue();
    active = row.getInteger("IsActive").intValue() == 1;
    documentType = DocumentType.fromCode(row.getInteger("Type"));
    if (columns.containsKey("VatMarkup".toUpperCase())) {
      vatMarkup = row.getInteger("VatMarkup").intValue() == 1;
    }
    docCounter = row.getInteger("DocCounter");
    docNumber = row.getString("DocNr");
    operationDate = DateConverter.toCalendarDate(row.getDate("OperationDate"));
    customerCard = row.getString("CustomerCard");
    postalCode = row.getString("PostalCode");

    BigDecimal d = row.getDecimal("TotalBrutto");
    totalBrutto = new Decimal(d);

    d = row.getDecimal("TotalNetto");
    totalNetto = new Decimal(d);

    // Only TotalDiscount is null-checked here; when it is absent the zero default set above stays.
    d = row.getDecimal("TotalDiscount");
    if (d != null) {
      totalDiscount = new Decimal(d);
    }

    d = row.getDecimal("DepositSold");
    depositSold = new Decimal(d);

    d = row.getDecimal("DepositReturned");
    depositReturned = new Decimal(d);

    d = row.getDecimal("TotalPrepaid");
    totalPrepaid = new Decimal(d);

    d = row.getDecimal("TotalBill");
    totalBill = new Decimal(d);

    d = row.getDecimal("TotalToPay");
    totalToPay = new Decimal(d);

    // Only the stored value 1 means fiscalized; any other value gives the not-fiscalized state.
    printerStatus = row.getInteger("PrinterStatus").intValue() == 1 ? FiscalizationState.ps1_Fiscalized : notFiscalized;

    d = row.getDecimal("ValueDiscount");
    valueDiscount = new Decimal(d);

    // Finds the internal code c among StringUtil.codeValues(3) for which mapSelectionOne(c) equals
    // the stored number, the reverse of columnValues. When no code matches, the default 2 stays.
    int roundupCode = row.getInteger("DiscountRoundupMethod");
    for (int code : StringUtil.codeValues(3)) {
      if (ProtoHelpers.mapSelectionOne(code) == roundupCode) {
        roundupMethod = code;
        break;
      }
    }
    discountRoundupMethod = roundupMethod;

    creationDate = DateConverter.toCalendarDate(row.getDate("Creation"));
    lastUpdate = DateConverter.toCalendarDate(row.getDate("LastUpdate"));

    Integer extTypeValue = row.getInteger("ExtType");
    extType = extTypeValue != null ? extTypeValue.intValue() : 0;

    Integer printerNumberValue = row.getInteger("PrinterNumber");
    printerNumber = printerNumberValue != null ? printerNumberValue.intValue() : 0;

    if (columns.containsKey("PrintoutNumber".toUpperCase()))
    {
      row.getInteger("PrintoutNumber");
    }
    row.getInteger("PrinterReportNumber");

    // ExternalId is typed as a string column in columnTypes but holds a number. A null, empty or
    // non-numeric text gives 0, for example "42" gives 42 and "abc" gives 0.
    String externalIdText = row.getString("ExternalId");
    int parsedExternalId;
    if (externalIdText != null) {
      try {
        parsedExternalId = Integer.parseInt(externalIdText);
      } catch (RuntimeException e) {
        parsedExternalId = 0;
      }
    } else {
      parsedExternalId = 0;
    }
    externalId = parsedExternalId;

    // Reverse of EnumCodeMappers.toLegacyCode over StringUtil.codeValues(6). With the column
    // present but NULL the type stays 1; with a value that no code maps to, the loop ends with 6.
    if (columns.containsKey("CustomerId2Type".toUpperCase())) {
      Integer legacyValue = row.getInteger("CustomerId2Type");
      if (legacyValue != null) {
        int legacyCode = legacyValue;
        int[] codes = StringUtil.codeValues(6);
        int length = codes.length;
        while (true) {
          if (index >= length) {
            idType = 6;
            break;
          }
          idType = codes[index];
          if (EnumCodeMappers.toLegacyCode(idType) == legacyCode) {
            break;
          }
          index++;
        }
      }
      customerIdType = idType;
    } else {
      customerIdType = 1;
    }

    if (columns.containsKey("CustomerId2".toUpperCase())) {
      String str = row.getString("CustomerId2");
      customerId2 = (str != null) ? str : empty;
    }

    // IsPending is read only when the column exists and holds a value; otherwise pendingState
    // stays 0.
    if (columns.containsKey("IsPending".toUpperCase()) && row.getInteger("IsPending") != null) {
      this.pendingState = row.getInteger("IsPending");
    }

    // The read of ReceiptUuid is wrapped so that any Throwable, such as a row without that column,
    // leaves transactionUuid at its null default instead of failing the load.
    String uuid = this.transactionUuid;
    try {
      uuid = row.getString("ReceiptUuid");
    } catch (Throwable exc) {}
    this.transactionUuid = uuid;
  }

  /**
   * Static form of the insert. It differs from buildInsertSql only in taking OperationDate from
   * the database's GETDATE(). Both compute PrinterReportNumber in SQL as the highest
   * FiscalReportLastNum config value plus one, or 1 when there is none.
   */
  public static String insertSql()
  {
    return StringUtil.appendAll(builderOf("INSERT INTO Receipt (PosId, OperatorId, ShiftId, CustomerId, StoreId, TaxPayerId, IsActive, Type, ",
        "VatMarkup, ",
        "DocCounter, DocNr, OperationDate, CustomerCard, PostalCode, TotalBrutto, TotalNetto, TotalDiscount, DepositSold, DepositReturned, TotalPrepaid, TotalBill, TotalToPay, PrinterStatus, PrinterNumber, ",
        "PrinterReportNumber, ", "ValueDiscount, DiscountRoundupMethod, Creation, LastUpdate, ")
        .append("CustomerId2Type, ").append("CustomerId2, ")
        .append("ExtType, ReceiptUuid)VALUES (:PosId, :OperatorId, :ShiftId, :CustomerId, :StoreId, :TaxPayerId, :IsActive, :Type, ")
        .append(":VatMarkup, ")
        .append(":DocCounter, :DocNr, GETDATE(), :CustomerCard, :PostalCode, :TotalBrutto, :TotalNetto, :TotalDiscount, :DepositSold, :DepositReturned, :TotalPrepaid, :TotalBill, :TotalToPay, :PrinterStatus, :PrinterNumber, ")
        .append("(SELECT ifnull(MAX(ParamValue), 0) + 1 FROM Config WHERE ParamName = 'FiscalReportLastNum'), ")
        .append(":ValueDiscount, :DiscountRoundupMethod, :Creation, :LastUpdate, ").append(":CustomerId2Type, "),
        ":CustomerId2, ", ":ExtType, :ReceiptUuid )");
  }

  /**
   * Static form of the update. OperationDate comes from GETDATE(), and it also sets Creation, so
   * its parameters must come from updateColumnValues(true). buildUpdateSql binds OperationDate and
   * leaves Creation alone.
   */
  public static String updateSql() {
    return concat("UPDATE Receipt SET OperatorId = :OperatorId, Type = :Type, ShiftId = :ShiftId, CustomerId = :CustomerId, TaxPayerId = :TaxPayerId, IsActive = :IsActive, DocCounter = :DocCounter, DocNr = :DocNr, OperationDate = GETDATE(), TotalBrutto = :TotalBrutto, TotalNetto = :TotalNetto, TotalDiscount = :TotalDiscount, TotalToPay = :TotalToPay, ",
        "CustomerId2Type = :CustomerId2Type, ", "CustomerId2 = :CustomerId2, ",
        "ExtType = :ExtType, ReceiptUuid = :ReceiptUuid, LastUpdate = :LastUpdate, Creation = :Creation WHERE ReceiptId = :ReceiptId AND PosId = :PosId");
  }

  /**
   * Builds a new document from an imported one. It resolves each line's product, then the
   * operator, customer, an existing receipt, the store, attribute texts, inventInfo, the template
   * target and parent links between lines, and finally the totals. It returns null as soon as one
   * line's product external id is unknown. It throws when the operator or the store cannot be
   * found, and wraps query failures in DataException2.
   */
  public static Document fromImportedDocument(ImportedDocument imported, PosRepository repository, OperatorRepository operators, int documentPurpose) throws Exception {
    int typeCode = imported.typeCode;
    int storeExternalId = imported.storeExternalId;
    int extTypeCode = imported.extTypeCode;
    int externalId = imported.externalId;
    int operatorExternalId = imported.operatorExternalId;
    SparseArray attributes = imported.attributes;
    DocumentType type = DocumentTypes.byCode(typeCode);
    // External deliveries use rounding method 2 and every other type 1. The operator id starts at
    // 0 and is filled in once the operator is found below.
    int roundupMethod = type == DocumentType.dtDeliveryExternal ? 2 : 1;
    Document document = new Document(0, roundupMethod, type);

    for (Object entry : imported.items) {
      ImportedItem importedItem = (ImportedItem) entry;
      int productId = importedItem.productId;
      Decimal discount = importedItem.discount;
      // The product found by external id is read again by its internal id, and that second copy is
      // the one renamed and placed on the line.
      Product found = repository.findProductByExternalId(String.valueOf(productId));
      if (found == null) {
        return null;
      }
      Product product = repository.findProductById(found.productId);
      // A product text of kind 6, when present, replaces the name on this loaded copy only.
      String productText = repository.getProductText(product.productId, 6);
      if (productText != null) {
        product.name = productText;
      }
      ReceiptItem2 item = new ReceiptItem2(document, product, product.defaultBarcode, importedItem.uuid);
      item.setQuantity(importedItem.unit.toQuantity(importedItem.amount));
      // Net-price types turn the imported net price into gross with the product's VAT rate and
      // store the line discount as a percentage: a fraction of 0.125 becomes 12.50.
      // buildDocumentRecord divides it back by 100.
      if (DocumentTypes.usesNetPrice(type)) {
        item.setPrice(product.vatRate.grossOf(importedItem.netPrice), false);
        if (!discount.isZero()) {
          BigDecimal percent = discount.toBigDecimal().add(BigDecimal.ZERO).multiply(new BigDecimal(100).add(BigDecimal.ZERO));
          item.setDiscountValue(new Decimal(percent).round(2));
        }
      } else {
        item.setPrice(importedItem.grossPrice, false);
      }
      // The import line number is kept as text in the line's externalId.
      item.externalId = String.valueOf(importedItem.lineNumber);
      item.inputMethod = importedItem.inputMethod;
      for (Object commentEntry : importedItem.comments) {
        ImportedComment comment = (ImportedComment) commentEntry;
        int commentType = comment.type;
        String text = comment.text;
        // Comment type 0 fills comment1 and type 13 fills comment2; other types are dropped. Each
        // kept comment marks the line for the kitchen and its receipt dirty.
        if (commentType == 0) {
          item.receipt.dirty = true;
          item.modifiedForKitchen = true;
          item.comment1 = text;
        } else if (commentType == 13) {
          item.receipt.dirty = true;
          item.modifiedForKitchen = true;
          item.comment2 = text;
        }
      }
      // Added without recalculating, so the totals are computed once by recalculateTotals at the
      // end.
      document.addItem(item, false);
    }

    Operator operator = operators.findOperatorByExternalId(String.valueOf(operatorExternalId));
    if (operator == null) {
      String message = Strings.withNumber(operatorExternalId,
          "Operator przydzielony do importowanego dokumentu nie jest zaprogramowany na kasie. ExternalId = ");
      throw new Exception(message);
    }
    document.operatorId = operator.operatorId;
    // The customer is set only when the lookup returns a positive id. Otherwise customerId stays
    // 0, which columnValues writes as NULL.
    int foundCustomerId = repository.findCustomerId(imported.customerExternalId);
    if (foundCustomerId > 0) {
      document.customerId = foundCustomerId;
    }

    // Looks for a receipt with the same ExternalId and Type among the IsActive values of
    // ActiveStatusFilter.current(). When one is found, its ReceiptId is taken over; otherwise
    // receiptId stays 0. Any query error becomes a DataException2, and the result is closed in
    // every case.
    int existingReceiptId;
    QueryResult result = null;
    try {
      try {
        ArrayList params = new ArrayList();
        params.add(ColumnValueFactory.createIntegerValue(externalId, "ExternalId"));
        params.add(ColumnValueFactory.createIntegerValue(type.code, "Type"));
        String activeFilter = " AND IsActive IN(" + ActiveStatusFilter.current().values + ")";
        HashMap types = new HashMap();
        types.put("ReceiptId", FieldType.INTEGER);
        String sql = "SELECT ReceiptId FROM Receipt WHERE ExternalId = :ExternalId AND Type = :Type"
            .concat(activeFilter);
        result = QueryRunner.query(repository.database, sql, params, types);
        if (result.next()) {
          existingReceiptId = result.getRow().getInteger("ReceiptId");
        } else {
          existingReceiptId = -1;
        }
      } catch (Exception e) {
        String message = e.getMessage();
        throw new DataException2(message, (Throwable) e);
      }
    } finally {
      if (result != null) {
        result.close();
      }
    }
    if (existingReceiptId > 0) {
      document.receiptId = existingReceiptId;
    }

    String importedDocNumber = imported.docNumber;
    // The imported number is used as it stands and the counter is reset to 0.
    document.docCounter = 0;
    document.docNumber = importedDocNumber;
    document.externalId = externalId;
    document.extType = StringUtil.ordinalOf(EnumCodeMappers.extTypeOf(extTypeCode));
    document.creationDate = imported.creationDate;
    // Formatted with the same pattern that buildDocumentRecord later parses.
    document.realizationDate = imported.realizationDate.format("yyyy-MM-dd");
    // Any failure in finding or loading the store, including one from getStore, is replaced by a
    // localized message that names the imported store external id.
    try {
      int foundStoreId = repository.findStoreId(String.valueOf(storeExternalId));
      document.store = ((TAppInvent) InventApp.app).database.getStore(foundStoreId);
      document.storeId = foundStoreId;
    } catch (Exception e) {
      String message = InventApp.app.getApplicationContext().getString(R.string.error_warehouse_external_id_not_found, Integer.valueOf(storeExternalId));
      throw new Exception(message);
    }

    // Attributes 71 to 74 fill randomText1 to randomText4, 17 fills textComment, 28
    // relatedDocument, 29 relatedReceiptNo and 361 completer. A missing key leaves the field
    // unchanged and a null value gives an empty text.
    Object attribute = attributes.get(71);
    String empty = "";
    if (attribute != null) {
      String value = ((ImportedAttribute) attributes.get(71)).value;
      document.setRandomText(1, value == null ? "" : value);
    }
    if (attributes.get(72) != null) {
      String value = ((ImportedAttribute) attributes.get(72)).value;
      document.setRandomText(2, value == null ? "" : value);
    }
    if (attributes.get(73) != null) {
      String value = ((ImportedAttribute) attributes.get(73)).value;
      document.setRandomText(3, value == null ? "" : value);
    }
    if (attributes.get(74) != null) {
      String value = ((ImportedAttribute) attributes.get(74)).value;
      document.setRandomText(4, value == null ? "" : value);
    }
    if (attributes.get(17) != null) {
      String value = ((ImportedAttribute) attributes.get(17)).value;
      String comment = value == null ? "" : value;
      document.dirty = true;
      document.textComment = comment;
    }
    if (attributes.get(28) != null) {
      String value = ((ImportedAttribute) attributes.get(28)).value;
      document.relatedDocument = value == null ? "" : value;
    }
    if (attributes.get(29) != null) {
      String value = ((ImportedAttribute) attributes.get(29)).value;
      document.relatedReceiptNo = value == null ? "" : value;
    }
    if (attributes.get(361) != null) {
      String value = ((ImportedAttribute) attributes.get(361)).value;
      String completerText = value != null ? value : empty;
      document.dirty = true;
      document.completer = completerText;
    }
    document.active = imported.active != 0;

    boolean usesNetPrice = DocumentTypes.usesNetPrice(type);
    DocumentType templateType = DocumentType.dtTemplate;
    // For net-price types inventInfo becomes "number;percent;extra", where number is the sequence
    // or 1 when the sequence is 0 or less, and percent is percentValue times 100 with two
    // decimals. For example, sequence 0 and 0.05 give 1 and 5 with two decimals. Templates get
    // ";;1" when extTypeCode is 0 and ";;0" otherwise; other template-info types get ";;" followed
    // by infoText.
    if (usesNetPrice) {
      int sequence = imported.sequenceNumber;
      int number = sequence > 0 ? sequence : 1;
      BigDecimal percent = imported.percentValue.toBigDecimal().add(BigDecimal.ZERO).multiply(new BigDecimal(100).add(BigDecimal.ZERO));
      document.setInventInfo(number + ";" + new Decimal(percent).format(2) + ";" + imported.infoExtra);
    } else if (DocumentTypes.usesTemplateInfo(type)) {
      if (type == templateType) {
        document.setInventInfo(new StringBuilder(";;").append(extTypeCode == 0 ? 1 : 0).toString());
      } else {
        document.setInventInfo(";;" + imported.infoText);
      }
    }
    // A zero argument keeps the document's own purpose, which is 0 on a fresh document.
    if (documentPurpose != 0) {
      document.documentPurpose = documentPurpose;
    }
    if (type == templateType) {
      document.targetDocType = DocumentTypes.byCode(imported.targetTypeCode);
    }

    // Links each child line to its parent through the line uuids, looking only at non-storno
    // lines. If two lines share a uuid, the later one is the one found. An unmatched relation is
    // logged at INFO with the child uuid when the child is missing and the parent uuid otherwise,
    // and is then skipped.
    ArrayList relations = imported.relations;
    if (!relations.isEmpty()) {
      HashMap itemsByUuid = new HashMap(document.getNonStornoItems().size());
      for (Object entry : document.getNonStornoItems()) {
        ReceiptItem2 item = (ReceiptItem2) entry;
        itemsByUuid.put(item.itemUuid, item);
      }
      for (Object entry : relations) {
        ImportedRelation relation = (ImportedRelation) entry;
        String childUuid = relation.childUuid;
        String parentUuid = relation.parentUuid;
        ReceiptItem2 child = (ReceiptItem2) itemsByUuid.get(childUuid);
        ReceiptItem2 parent = (ReceiptItem2) itemsByUuid.get(parentUuid);
        if (child != null && parent != null) {
          child.parentItem = parent;
          continue;
        }
        Logger2 logger = InventApp.logger;
        Level level = Level.INFO;
        StringBuilder builder = new StringBuilder()
            .append(InventApp.app.getApplicationContext().getString(R.string.error_related_item_not_found_uuid));
        // Log the uuid that could not be resolved
        if (child == null) {
          parentUuid = relation.childUuid;
        }
        logger.log(level, builder.append(parentUuid).toString());
      }
    }
    document.recalculateTotals();
    return document;
  }

  /**
   * Column types used to read Receipt rows; ExternalId is read as text and parsed by the row
   * constructor.
   */
  public static HashMap columnTypes() {
    HashMap map = new HashMap();
    FieldType integerType = FieldType.INTEGER;
    map.put("PosId", integerType);
    map.put("PosNo", integerType);
    map.put("ReceiptId", integerType);
    map.put("OperatorId", integerType);
    map.put("ShiftId", integerType);
    map.put("CustomerId", integerType);
    map.put("StoreId", integerType);
    map.put("TaxPayerId", integerType);
    map.put("IsActive", integerType);
    map.put("Type", integerType);
    map.put("ExtType", integerType);
    map.put("VatMarkup", integerType);
    map.put("DocCounter", integerType);
    FieldType stringType = FieldType.STRING;
    map.put("DocNr", stringType);
    FieldType dateType = FieldType.DATE;
    map.put("OperationDate", dateType);
    map.put("CustomerCard", stringType);
    map.put("PostalCode", stringType);
    FieldType decimalType = FieldType.BIGDECIMAL;
    map.put("TotalBrutto", decimalType);
    map.put("TotalNetto", decimalType);
    map.put("TotalDiscount", decimalType);
    map.put("DepositSold", decimalType);
    map.put("DepositReturned", decimalType);
    map.put("TotalPrepaid", decimalType);
    map.put("TotalBill", decimalType);
    map.put("TotalToPay", decimalType);
    map.put("PrinterStatus", integerType);
    map.put("PrinterNumber", integerType);
    map.put("PrinterReportNumber", integerType);
    map.put("PrintoutNumber", integerType);
    map.put("ValueDiscount", decimalType);
    map.put("DiscountRoundupMethod", integerType);
    map.put("Creation", dateType);
    map.put("LastUpdate", dateType);
    map.put("ExternalId", stringType);
    map.put("CustomerId2Type", integerType);
    map.put("CustomerId2", stringType);
    map.put("ReceiptUuid", stringType);
    return map;
  }

  /**
   * Column types of one description row: key, ordinal within a multi-row text, and the text.
   */
  public static HashMap descriptionColumnTypes() {
    HashMap map = new HashMap();
    FieldType integerType = FieldType.INTEGER;
    map.put("DescType", integerType);
    map.put("Ordinal", integerType);
    map.put("Description", FieldType.STRING);
    return map;
  }

  public final int itemCount() {
    return this.items.size();
  }

  /**
   * Counts non-storno lines that are not DRS packages, the same set that getRegularItems returns.
   */
  public final int countRegularItems() {
    int count = 0;
    for (Object entry : this.items) {
      ReceiptItem2 item = (ReceiptItem2) entry;
      if (!item.storno &&
        item.settings.productType != PackageType.v10_PACKAGE_DRS) {
        count++;
      }
    }
    return count;
  }

  /**
   * With markAsStorno the first line equal to item is flagged storno and stays in items, so it is
   * kept but left out of totals and item filters; without it the line is dropped from the list.
   * Totals are recalculated either way, even when no line matched.
   */
  public final void removeItem(ReceiptItem2 item, boolean markAsStorno) {
    this.dirty = true;
    if (markAsStorno) {
      for (int i = 0; i < this.items.size(); i++) {
        ReceiptItem2 itm = (ReceiptItem2)this.items.get(i);
        if (itm.equals(item)) {
          itm.receipt.dirty = true;
          itm.modifiedForKitchen = true;
          itm.storno = true;
          break;
        }
      }
    } else {
      this.items.remove(item);
    }
    recalculateTotals();
  }

  public final ArrayList getShadowList() {
    return this.shadowList;
  }

  /**
   * Shares its lock with getBridge. The given map is placed in a new AppBridge as it is, not
   * copied.
   */
  public final synchronized void setBridgeFields(HashMap fields) {
    AppBridge newBridge = new AppBridge();
    newBridge.target = fields;
    this.bridge = newBridge;
  }

  /**
   * Applies the stored description rows. Each row becomes a DescriptionEntry and is routed by its
   * key's ordinal. For texts split over several rows, index 0 starts the text and later indexes
   * append, so the rows must arrive in ordinal order. Keys not handled here are kept in
   * descriptions so that toDescriptionRows writes them back unchanged.
   */
  public final void applyHeaderRows(ValueMap[] rows) {
    int applicationTypeSeen = 0;
    for (ValueMap row : rows) {
      DescriptionEntry entry = new DescriptionEntry(this, row);
      int ordinal = entry.key.ordinal();
      int index = entry.index;
      String text = entry.text;
      switch (ordinal) {
      case 1:
        // Starting over at index 0 means that applying the same rows again rebuilds the text
        // instead of doubling it.
        if (index == 0) { this.textComment = ThreadUtil.sanitize(text); break; }
        this.textComment = this.textComment + ThreadUtil.sanitize(text);
        break;
      case 2:
        if (index == 0) { this.sourceText = text; break; }
        this.sourceText = StringUtil.appendAll(new StringBuilder(), this.sourceText, text);
        break;
      case 10:
        if (index == 0) { this.textInfo = ThreadUtil.sanitize(text); break; }
        this.textInfo = this.textInfo + ThreadUtil.sanitize(text);
        break;
      case 23:
      case 26:
        // these keys are read but not kept
        break;
      case 35:
        // A text other than the two known names gives type 3 and is also kept in descriptions,
        // because toDescriptionRows writes a row only for the first two.
        if (text.equals("PcPos")) {
          this.applicationType = 1;
        } else if (text.equals("AndroBiller")) {
          this.applicationType = 2;
        } else {
          this.applicationType = 3;
          this.descriptions.add(entry);
        }
        applicationTypeSeen = 1;
        break;
      case 46:
        this.transactionUuid = text;
        break;
      case 83:
        this.cashierShiftType = text;
        break;
      case 128: {
        // An unparseable code passes 9999 to DocumentType.fromCode.
        int typeCode = 9999;
        try {
          typeCode = Integer.parseInt(text);
        } catch (RuntimeException ignored) {}
        this.targetDocType = DocumentType.fromCode(typeCode);
        break;
      }
      case 134:
        this.obrotOpakDrsDocName = text;
        break;
      case 22: {
        // Reads text written by toDescriptionRows as "null;null;code;dokId;millis":
        // "null;null;7;15;..." gives extRecCode 7 and dokId 15, and a "null" part parses to 0.
        // Text with fewer than four parts leaves both fields unchanged.
        String[] parts = ThreadUtil.split(text, ";");
        if (parts.length >= 4) {
          int recCode = 0;
          try {
            recCode = Integer.parseInt(parts[2]);
          } catch (RuntimeException ignored) {}
          this.extRecCode = recCode;
          int docId = 0;
          try {
            docId = Integer.parseInt(parts[3]);
          } catch (RuntimeException ignored) {}
          this.dokId = docId;
        }
        break;
      }
      case 49:
        if (index == 0) { this.lastEditedPosId = ThreadUtil.sanitize(text); break; }
        this.lastEditedPosId = this.lastEditedPosId + ThreadUtil.sanitize(text);
        break;
      case 50:
        Boolean.valueOf(text);
        break;
      case 18:
        if (index == 0) { this.kitchenComment = text; break; }
        this.kitchenComment = StringUtil.appendAll(new StringBuilder(), this.kitchenComment, text);
        break;
      case 19: {
        int tableNumber = 0;
        try {
          tableNumber = Integer.parseInt(text);
        } catch (RuntimeException ignored) {}
        this.gastroTableNumber = tableNumber;
        break;
      }
      case 20: {
        // Reads text in the form "NONE;0;1;false;id" from toDescriptionRows: "NONE;0;1;false;123"
        // gives 123, and a non-numeric fifth part gives -1. With fewer than five parts the field
        // is left unchanged.
        String[] parts = ThreadUtil.split(text, ";");
        if (parts.length >= 5) {
          int editorId = -1;
          try {
            editorId = Integer.parseInt(parts[4]);
          } catch (RuntimeException ignored) {}
          this.recEditorId = editorId;
        }
        break;
      }
      case 39:
        this.extraText = ThreadUtil.sanitize(text);
        break;
      case 40: {
        int number = 0;
        try {
          number = Integer.parseInt(text);
        } catch (RuntimeException ignored) {}
        this.orderNo = number;
        break;
      }
      case 41: {
        // An unparseable time gives 0 milliseconds.
        long millisPart = 0L;
        try {
          millisPart = Long.parseLong(text);
        } catch (RuntimeException ignored) {}
        this.orderTime = DateConverter.fromMillis(millisPart);
        break;
      }
      case 42: {
        // Matches the text against the status names of every code from StringUtil.codeValues(8);
        // an unknown name gives 1.
        int status = 1;
        for (int code : StringUtil.codeValues(8)) {
          if (ProtoHelpers.getStatusName(code).equals(text)) {
            status = code;
            break;
          }
        }
        this.frozenStatus = status;
        break;
      }
      case 43:
        this.frozenOperatorLogin = text;
        break;
      case 44:
        this.frozenDoneMessage = text;
        break;
      case 86:
        if (index == 0) { this.randomText1 = ThreadUtil.sanitize(text); break; }
        this.randomText1 = this.randomText1 + ThreadUtil.sanitize(text);
        break;
      case 87:
        if (index == 0) { this.randomText2 = ThreadUtil.sanitize(text); break; }
        this.randomText2 = this.randomText2 + ThreadUtil.sanitize(text);
        break;
      case 88:
        if (index == 0) { this.randomText3 = ThreadUtil.sanitize(text); break; }
        this.randomText3 = this.randomText3 + ThreadUtil.sanitize(text);
        break;
      case 89:
        if (index == 0) { this.randomText4 = ThreadUtil.sanitize(text); break; }
        this.randomText4 = this.randomText4 + ThreadUtil.sanitize(text);
        break;
      case 90:
        if (index == 0) { this.randomText5 = ThreadUtil.sanitize(text); break; }
        this.randomText5 = this.randomText5 + ThreadUtil.sanitize(text);
        break;
      case 91:
        if (index == 0) { this.randomText6 = ThreadUtil.sanitize(text); break; }
        this.randomText6 = this.randomText6 + ThreadUtil.sanitize(text);
        break;
      case 92:
        if (index == 0) { this.randomText7 = ThreadUtil.sanitize(text); break; }
        this.randomText7 = this.randomText7 + ThreadUtil.sanitize(text);
        break;
      case 93:
        if (index == 0) { this.randomText8 = ThreadUtil.sanitize(text); break; }
        this.randomText8 = this.randomText8 + ThreadUtil.sanitize(text);
        break;
      case 94:
        if (index == 0) { this.randomText9 = ThreadUtil.sanitize(text); break; }
        this.randomText9 = this.randomText9 + ThreadUtil.sanitize(text);
        break;
      case 95:
        if (index == 0) { this.randomText10 = ThreadUtil.sanitize(text); break; }
        this.randomText10 = this.randomText10 + ThreadUtil.sanitize(text);
        break;
      case 97:
        this.realizationDate = text;
        break;
      case 98:
        this.receiptAdvanceId = text;
        break;
      case 99: {
        int parsed = -1;
        try {
          parsed = Integer.parseInt(text);
        } catch (RuntimeException ignored) {}
        this.phraseId = parsed;
        break;
      }
      case 100:
        if (index == 0) { this.phraseText = ThreadUtil.sanitize(text); break; }
        this.phraseText = this.phraseText + ThreadUtil.sanitize(text);
        break;
      case 101:
        this.stockReservation = text;
        break;
      case 102:
        this.complement = text;
        break;
      case 103:
        this.lastUpdateFromPc = text;
        break;
      case 104:
        this.inventInfo = text;
        this.metadata = text;
        break;
      case 105: {
        // Reverse of ProtoHelpers.mapBinaryChoice over StringUtil.codeValues(2). When no code maps
        // to the parsed number, or the text does not parse, docSendStatus becomes 0 and
        // toDescriptionRows then writes no row for it.
        int val = -1;
        try {
          val = Integer.parseInt(text);
        } catch (RuntimeException ignored) {}
        int[] codeArr = StringUtil.codeValues(2);
        int len = codeArr.length;
        int i1 = 0;
        int found;
        while (true) {
          if (i1 >= len) {
            found = 0;
            break;
          }
          found = codeArr[i1];
          if (ProtoHelpers.mapBinaryChoice(found) == val) {
            break;
          }
          i1++;
        }
        this.docSendStatus = found;
        break;
      }
      case 120:
        this.salesWithoutStock = text;
        break;
      case 121:
        this.completer = text;
        break;
      case 122:
        this.relatedDocument = text;
        break;
      case 123:
        this.relatedReceiptNo = text;
        break;
      // The same reverse lookup for documentPurpose through mapSelectionTwo over
      // StringUtil.codeValues(3); no match gives 0.
      case 124: {
        int val2 = -1;
        try {
          val2 = Integer.parseInt(text);
        } catch (RuntimeException ignored) {}
        int[] codeArr2 = StringUtil.codeValues(3);
        int len = codeArr2.length;
        int i2 = 0;
        int found2;
        while (true) {
          if (i2 >= len) {
            found2 = 0;
            break;
          }
          found2 = codeArr2[i2];
          if (ProtoHelpers.mapSelectionTwo(found2) == val2) {
            break;
          }
          i2++;
        }
        this.documentPurpose = found2;
        break;
      }
      default:
        this.descriptions.add(entry);
      }
    }

    // No application-type row at all counts as type 3, the same as an unknown name.
    if (applicationTypeSeen == 0) this.applicationType = 3;
  }

  public final void setTextInfo(String txt) {
    this.dirty = true;
    this.textInfo = txt;
  }

  public final void clearDirty() {
    this.dirty = false;
  }

  /**
   * Columns 1 to 10 select randomText1 to randomText10; any other number is ignored. dirty is not
   * raised here.
   */
  public final void setRandomText(int column, String text) {
    switch (column) {
    case 1:
      this.randomText1 = text; return;
    case 2:
      this.randomText2 = text; return;
    case 3:
      this.randomText3 = text; return;
    case 4:
      this.randomText4 = text; return;
    case 5:
      this.randomText5 = text; return;
    case 6:
      this.randomText6 = text; return;
    case 7:
      this.randomText7 = text; return;
    case 8:
      this.randomText8 = text; return;
    case 9:
      this.randomText9 = text; return;
    case 10:
      this.randomText10 = text; return;
    default:
      return;
    }
  }

  /**
   * Rebuilds each line's extra records from stored rows. A row with ordinal 0 starts a record; a
   * later row appends its itemIndex text to the record with the same field and receiptItemId, and
   * rows with no such record are dropped. Each finished record is then applied to the line with
   * the same receiptItemId. Records whose line is not in items are ignored.
   */
  public final void applyItemRows(ValueMap[] rows) {
    ArrayList headerItems = new ArrayList();
    ReceiptItem2 activeItem = null;
    ReceiptItem lastRecord = null;

    for (ValueMap rowData : rows) {
      int idCode = rowData.getInteger("ReceiptItemId");
      ReceiptItem record = new ReceiptItem(idCode, rowData);

      if (record.ordinal == 0) {
        headerItems.add(record);
        lastRecord = record;
        continue;
      }

      ReceiptItemField currentField = record.field;
      // The fast path appends straight to the last record when the row continues it. Otherwise the
      // earlier records are searched, so continuation rows may arrive interleaved with other
      // records.
      if ((lastRecord == null) || (lastRecord.field != currentField) || (lastRecord.receiptItemId != record.receiptItemId))
      {
        // continuation of an earlier header row
        ReceiptItem matched = null;
        for (Object obj : headerItems) {
          ReceiptItem candidate = (ReceiptItem)obj;
          if ((candidate.field == currentField) && (candidate.receiptItemId == record.receiptItemId)) {
            matched = candidate;
            break;
          }
        }
        if (matched == null) {
          continue;
        }
        matched.itemIndex = StringUtil.appendAll(new StringBuilder(), matched.itemIndex, record.itemIndex);
        lastRecord = matched;
        continue;
      }
      lastRecord.itemIndex = StringUtil.appendAll(new StringBuilder(), lastRecord.itemIndex, record.itemIndex);
    }

    for (Object entryObj : headerItems)
    {
      ReceiptItem currentRecord = (ReceiptItem)entryObj;
      // activeItem remembers the last matched line, so consecutive records for the same line skip
      // the search through items.
      if (activeItem != null) {
        int activeId = activeItem.receiptItemId;
        if (activeId == currentRecord.receiptItemId) {
          Document owner = activeItem.receipt;
          currentRecord.posId = owner.posId;
          currentRecord.receiptId = owner.receiptId;
          currentRecord.receiptItemId = activeId;
          activeItem.applyExtraInfo(currentRecord);
          continue;
        }
      }
      for (Object itemObj : this.items) {
        ReceiptItem2 candidate = (ReceiptItem2)itemObj;
        int candidateId = candidate.receiptItemId;
        if (candidateId == currentRecord.receiptItemId)
        {
          Document owner = candidate.receipt;
          currentRecord.posId = owner.posId;
          currentRecord.receiptId = owner.receiptId;
          currentRecord.receiptItemId = candidateId;
          candidate.applyExtraInfo(currentRecord);
          activeItem = candidate;
          break;
        }
      }
    }
  }

  public final void setComplement(String complement) {
    this.dirty = true;
    this.complement = complement;
  }

  public final void setInventInfo(String inventInfo) {
    this.dirty = true;
    this.inventInfo = inventInfo;
    this.metadata = inventInfo;
  }

  /**
   * Unlike the static insertSql, binds OperationDate from the document. Call it before
   * columnValues so that the parameters carry the times set here.
   */
  public final String buildInsertSql()
  {
    // Creation and last update are set to the one CalendarDate instance just created; the
    // operation date stays the document's date (the one chosen in the header, or the time the
    // document was started).
    this.lastUpdate = new CalendarDate();
    this.creationDate = this.lastUpdate;

    return StringUtil.appendAll(builderOf("INSERT INTO Receipt (PosId, OperatorId, ShiftId, CustomerId, StoreId, TaxPayerId, IsActive, Type, ",
        "VatMarkup, ",
        "DocCounter, DocNr, OperationDate, CustomerCard, PostalCode, TotalBrutto, TotalNetto, TotalDiscount, DepositSold, DepositReturned, TotalPrepaid, TotalBill, TotalToPay, PrinterStatus, PrinterNumber, ",
        "PrinterReportNumber, ", "ValueDiscount, DiscountRoundupMethod, Creation, LastUpdate, ")
        .append("CustomerId2Type, ").append("CustomerId2, ")
        .append("ExtType, ReceiptUuid )VALUES (:PosId, :OperatorId, :ShiftId, :CustomerId, :StoreId, :TaxPayerId, :IsActive, :Type, ")
        .append(":VatMarkup, ")
        .append(":DocCounter, :DocNr, :OperationDate, :CustomerCard, :PostalCode, :TotalBrutto, :TotalNetto, :TotalDiscount, :DepositSold, :DepositReturned, :TotalPrepaid, :TotalBill, :TotalToPay, :PrinterStatus, :PrinterNumber, ")
        .append("(SELECT ifnull(MAX(ParamValue), 0) + 1 FROM Config WHERE ParamName = 'FiscalReportLastNum'), ")
        .append(":ValueDiscount, :DiscountRoundupMethod, :Creation, :LastUpdate, ").append(":CustomerId2Type, "),
        ":CustomerId2, ", ":ExtType, :ReceiptUuid)");
  }

  /**
   * Named parameters for the insert. Ids of 0 for customer, store and tax payer become NULL, and
   * frozen and unknown documents get a NULL ShiftId. ExternalId, discount rounding and customer id
   * type are converted back to their stored forms.
   */
  public final ArrayList columnValues() {
    ArrayList params = new ArrayList();
    params.add(ColumnValueFactory.createIntegerValue(this.posId, "PosId"));
    params.add(ColumnValueFactory.createIntegerValue(this.operatorId, "OperatorId"));

    if ((this.documentType == DocumentType.dtFrozenReceipt) || 
      (this.documentType == DocumentType.dtUnknown))
      params.add(ColumnValueFactory.createNullValue("ShiftId"));
    else {
      params.add(ColumnValueFactory.createIntegerValue(this.shiftId, "ShiftId"));
    }
    if (this.customerId == 0)
      params.add(ColumnValueFactory.createNullValue("CustomerId"));
    else {
      params.add(ColumnValueFactory.createIntegerValue(this.customerId, "CustomerId"));
    }
    if (this.storeId == 0)
      params.add(ColumnValueFactory.createNullValue("StoreId"));
    else {
      params.add(ColumnValueFactory.createIntegerValue(this.storeId, "StoreId"));
    }
    if (this.taxPayerId == 0)
      params.add(ColumnValueFactory.createNullValue("TaxPayerId"));
    else {
      params.add(ColumnValueFactory.createIntegerValue(this.taxPayerId, "TaxPayerId"));
    }

    params.add(ColumnValueFactory.createIntegerValue(this.active ? 1 : 0, "IsActive"));
    params.add(ColumnValueFactory.createIntegerValue(this.documentType.code, "Type"));

    params.add(ColumnValueFactory.createIntegerValue(this.vatMarkup ? 1 : 0, "VatMarkup"));
    params.add(ColumnValueFactory.createIntegerValue(this.docCounter, "DocCounter"));
    params.add(ColumnValueFactory.createStringValue("DocNr", this.docNumber));
    params.add(ColumnValueFactory.createStringValue("CustomerCard", this.customerCard));
    params.add(ColumnValueFactory.createStringValue("PostalCode", this.postalCode));

    params.add(ColumnValueFactory.createObjectValue("DepositSold", this.depositSold));
    params.add(ColumnValueFactory.createObjectValue("DepositReturned", this.depositReturned));
    params.add(ColumnValueFactory.createObjectValue("TotalPrepaid", this.totalPrepaid));
    params.add(ColumnValueFactory.createObjectValue("TotalBill", this.totalBill));
    // totalToPay is written as it is because recalculateTotals has already negated it for reversal
    // types.
    params.add(ColumnValueFactory.createObjectValue("TotalToPay", this.totalToPay));
    params.add(ColumnValueFactory.createIntegerValue(this.printerStatus.value, "PrinterStatus"));
    params.add(ColumnValueFactory.createIntegerValue(this.printerNumber, "PrinterNumber"));
    params.add(ColumnValueFactory.createObjectValue("ValueDiscount", this.valueDiscount));
    params.add(ColumnValueFactory.createIntegerValue(this.pendingState, "IsPending"));
    params.add(ColumnValueFactory.createIntegerValue(ProtoHelpers.mapSelectionOne(this.discountRoundupMethod), "DiscountRoundupMethod"));
    params.add(ColumnValueFactory.createIntegerValue(this.externalId, "ExternalId"));
    params.add(ColumnValueFactory.createIntegerValue(this.extType, "ExtType"));
    params.add(ColumnValueFactory.createIntegerValue(EnumCodeMappers.toLegacyCode(this.customerIdType), "CustomerId2Type"));
    params.add(ColumnValueFactory.createStringValue("CustomerId2", this.customerId2));

    // Reversal types store gross, net and discount negated: a return with totalBrutto 12.30 writes
    // -12.30.
    boolean isReversal = (this.documentType == DocumentType.dtReturnToReceipt) || (this.documentType == DocumentType.dtInvoiceCorrection);

    Decimal amount = isReversal ? this.totalBrutto.negate() : this.totalBrutto;
    params.add(ColumnValueFactory.createObjectValue("TotalBrutto", amount));

    amount = isReversal ? this.totalNetto.negate() : this.totalNetto;
    params.add(ColumnValueFactory.createObjectValue("TotalNetto", amount));

    amount = isReversal ? this.totalDiscount.negate() : this.totalDiscount;
    params.add(ColumnValueFactory.createObjectValue("TotalDiscount", amount));

    params.add(ColumnValueFactory.createStringValue("ReceiptUuid", this.transactionUuid));
    params.add(ColumnValueFactory.createTimestampValue("OperationDate", this.operationDate));
    params.add(ColumnValueFactory.createTimestampValue("LastUpdate", this.lastUpdate));
    params.add(ColumnValueFactory.createTimestampValue("Creation", this.creationDate));

    return params;
  }

  /**
   * Binds no Creation, so updateColumnValues(false) fits it; the row is matched by ReceiptId and
   * PosId.
   */
  public final String buildUpdateSql()
  {
    // On update only the last-update time moves. The creation time is left as loaded and the
    // operation date stays the document's date.
    this.lastUpdate = new CalendarDate();

    return concat("UPDATE Receipt SET OperatorId = :OperatorId, Type = :Type, ShiftId = :ShiftId, CustomerId = :CustomerId, TaxPayerId = :TaxPayerId, IsActive = :IsActive, DocCounter = :DocCounter, DocNr = :DocNr, OperationDate = :OperationDate, TotalBrutto = :TotalBrutto, TotalNetto = :TotalNetto, TotalDiscount = :TotalDiscount, TotalToPay = :TotalToPay, ",
        "CustomerId2Type = :CustomerId2Type, ", "CustomerId2 = :CustomerId2, ",
        "ExtType = :ExtType, ReceiptUuid = :ReceiptUuid, LastUpdate = :LastUpdate WHERE ReceiptId = :ReceiptId AND PosId = :PosId");
  }

  /**
   * Parameters for either update statement. StoreId and the deposit, prepaid and bill totals are
   * not part of an update. Pass true only for the static updateSql, which binds Creation.
   */
  public final ArrayList updateColumnValues(boolean withCreation) {
    ArrayList params = new ArrayList();
    params.add(ColumnValueFactory.createIntegerValue(this.operatorId, "OperatorId"));

    if ((this.documentType == DocumentType.dtFrozenReceipt) || 
      (this.documentType == DocumentType.dtUnknown))
      params.add(ColumnValueFactory.createNullValue("ShiftId"));
    else {
      params.add(ColumnValueFactory.createIntegerValue(this.shiftId, "ShiftId"));
    }
    if (this.customerId == 0)
      params.add(ColumnValueFactory.createNullValue("CustomerId"));
    else {
      params.add(ColumnValueFactory.createIntegerValue(this.customerId, "CustomerId"));
    }
    if (this.taxPayerId == 0)
      params.add(ColumnValueFactory.createNullValue("TaxPayerId"));
    else {
      params.add(ColumnValueFactory.createIntegerValue(this.taxPayerId, "TaxPayerId"));
    }

    params.add(ColumnValueFactory.createIntegerValue(this.active ? 1 : 0, "IsActive"));
    params.add(ColumnValueFactory.createIntegerValue(this.documentType.code, "Type"));
    params.add(ColumnValueFactory.createIntegerValue(this.docCounter, "DocCounter"));
    params.add(ColumnValueFactory.createStringValue("DocNr", this.docNumber));

    params.add(ColumnValueFactory.createObjectValue("TotalToPay", this.totalToPay));
    params.add(ColumnValueFactory.createIntegerValue(this.extType, "ExtType"));
    params.add(ColumnValueFactory.createIntegerValue(EnumCodeMappers.toLegacyCode(this.customerIdType), "CustomerId2Type"));
    params.add(ColumnValueFactory.createStringValue("CustomerId2", this.customerId2));

    params.add(ColumnValueFactory.createIntegerValue(this.pendingState, "IsPending"));

    params.add(ColumnValueFactory.createIntegerValue(this.receiptId, "ReceiptId"));
    params.add(ColumnValueFactory.createIntegerValue(this.posId, "PosId"));

    boolean isReversal = (this.documentType == DocumentType.dtReturnToReceipt) || (this.documentType == DocumentType.dtInvoiceCorrection);

    Decimal amount = isReversal ? this.totalBrutto.negate() : this.totalBrutto;
    params.add(ColumnValueFactory.createObjectValue("TotalBrutto", amount));

    amount = isReversal ? this.totalNetto.negate() : this.totalNetto;
    params.add(ColumnValueFactory.createObjectValue("TotalNetto", amount));

    amount = isReversal ? this.totalDiscount.negate() : this.totalDiscount;
    params.add(ColumnValueFactory.createObjectValue("TotalDiscount", amount));

    params.add(ColumnValueFactory.createStringValue("ReceiptUuid", this.transactionUuid));
    params.add(ColumnValueFactory.createTimestampValue("OperationDate", this.operationDate));
    params.add(ColumnValueFactory.createTimestampValue("LastUpdate", this.lastUpdate));

    if (withCreation)
    {
      params.add(ColumnValueFactory.createTimestampValue("Creation", this.creationDate));
    }
    return params;
  }

  /**
   * Builds the export record: a Header struct holding HeaderId and HeaderData, and an Items table
   * with one row per non-storno line after expanding gastro sets. It throws MissingTowException
   * for a line whose product external id is an empty string, and DateParseException when
   * realizationDate is not yyyy-MM-dd.
   */
  public final ValueMap buildDocumentRecord(int typeCode, int customerIdVal, int storeIdVal, int operatorIdVal) throws DataException3, DateParseException, MissingTowException {
    ValueMap result = new ValueMap();
    ValueMap wrapper = new ValueMap();
    ValueMap headInfo = new ValueMap();
    ValueMap headData = new ValueMap();

    headInfo.putInteger(this.receiptId, "NrSystemowy");
    headInfo.putString("NrDok", this.docNumber);
    headInfo.putInteger(-1, "NrKasy");
    headInfo.putInteger(typeCode, "TypDokumentu");
    headInfo.putDate("CzasDokumentu", this.creationDate.calendar.getTime());
    headInfo.putString("NazwaDokumentu", this.textInfo);

    int docId = this.dokId;
    if (docId != 0) {
      headInfo.putInteger(docId, "DokId");
    }

    // Net deposit is sold minus returned. With brutto 123, netto 100, sold 10 and returned 4,
    // Netto is 94, Podatek 23 and Razem 117.
    Decimal customerDeposit = this.depositSold.subtract(this.depositReturned);

    if (!this.realizationDate.isEmpty())
    {
      headData.putDate("DataDod", DateConverter.parse("yyyy-MM-dd", this.realizationDate).date);
    }

    headData.putDecimal("Netto", this.totalNetto.subtract(customerDeposit).toBigDecimal());
    headData.putDecimal("Podatek", this.totalBrutto.subtract(this.totalNetto).toBigDecimal());
    headData.putDecimal("Razem", this.totalBrutto.subtract(customerDeposit).toBigDecimal());

    headData.putInteger(operatorIdVal, "UzId");
    headData.putInteger(storeIdVal, "MagId");
    headData.putString("Uuid", this.transactionUuid);

    if (customerIdVal != 0) {
      headData.putInteger(customerIdVal, "KontrId");
    }
    if (!this.textComment.isEmpty()) {
      headData.putString("TextComment", this.textComment);
    }
    String drsDocName = this.obrotOpakDrsDocName;
    if ((drsDocName != null) && (!drsDocName.isEmpty())) {
      headData.putString("NazwaDokObrotOpakDrs", this.obrotOpakDrsDocName);
    }
    wrapper.putStruct(headInfo, "HeaderId");
    wrapper.putStruct(headData, "HeaderData");
    result.putStruct(wrapper, "Header");

    // Gastro-set components become rows of their own here. They inherit storno from their set
    // line, so the skip below drops them together with it. This call also raises dirty.
    ArrayList gastroItems = expandGastroItems();

    ArrayList itemRows = new ArrayList();
    for (Object entry : gastroItems) {
      ReceiptItem2 item = (ReceiptItem2)entry;
      if (item.storno) continue;

      ValueMap itemWrapper = new ValueMap();
      ValueMap itemData = new ValueMap();
      itemData.putDecimal("Ilosc", item.quantity.toBigDecimal());
      itemData.putDecimal("Cena", item.price.toBigDecimal());
      itemData.putDecimal("CenaDet", item.basePrice.toBigDecimal());

      Product productSetting = item.settings;
      String extId = productSetting.externalId;

      // A null external id is sent as a null TowId, but an empty one stops the export. A
      // non-numeric id makes Integer.parseInt throw NumberFormatException.
      if ((extId != null) && (extId.isEmpty()))
        throw new MissingTowException(productSetting.name);

      String productKeyText = productSetting.externalId;
      Integer vatValue = null;
      itemData.putInteger(productKeyText == null ? null : Integer.valueOf(Integer.parseInt(productKeyText)), "TowId");

      ProductValue vatRate = productSetting.vatRate;
      if (vatRate != null) {
        // Only the integer part of the rate is sent: 23.00 gives 23, and any fraction is dropped.
        vatValue = vatRate.getRate().toBigDecimal().intValue();
      }
      itemData.putInteger(vatValue, "Stawka");

      PackageType kind = item.productType;
      int typeValue;
      if (kind != null) {
        // Maps the line's product type ordinal to TypTowaru: 1, 2 and 3 keep their value, 8 gives
        // 4, 9 gives 5 and 10 gives 6. Any other ordinal, or no type, gives 0.
        switch (kind.ordinal()) {
        case 1:
          typeValue = 1;
          break;
        case 2:
          typeValue = 2;
          break;
        case 3:
          typeValue = 3;
          break;
        case 8:
          typeValue = 4;
          break;
        case 9:
          typeValue = 5;
          break;
        case 10:
          typeValue = 6;
          break;
        default:
          typeValue = 0;
          break;
        }
      } else {
        typeValue = 0;
      }

      itemData.putInteger(typeValue, "TypTowaru");
      itemData.putString("Barcode", item.barcode);
      itemData.putString("Comment1", item.comment1);
      itemData.putString("Comment2", item.comment2);
      itemData.putString("UUID", item.itemUuid);

      ReceiptItem2 parent = item.parentItem;
      if (parent != null) {
        itemData.putString("ParentItemUUID", parent.itemUuid);
      }

      Decimal realQty = item.realQuantity;
      if (realQty != null) {
        itemData.putDecimal("RealQuantity", realQty.toBigDecimal());
      }

      if (!item.discountValue.isZero()) {
        // The stored percentage goes back to a fraction with four decimals, so 12.50 becomes
        // 0.1250.
        itemData.putDecimal("DiscountValue", item.discountValue.divide(new Decimal(100), 4, 5).toBigDecimal());
      }

      int methodVal = item.inputMethod;
      if (methodVal != -1) {
        itemData.putInteger(methodVal, "InputMethod");
      }

      // The item id goes on the wrapper row, beside ItemData rather than inside it.
      itemWrapper.putInteger(item.receiptItemId, "ItemId");

      if (!item.outgoingLotNumber.isEmpty()) {
        itemData.putString("OutgoingLotNumber", item.outgoingLotNumber);
      }

      if ((item.lotQuantity != null) || (item.expiryDate != null)) {
        itemData.putString("LotHeader", item.getLotHeader(true));
      }

      if (!item.lotDescription1.isEmpty()) {
        itemData.putString("LotDescription1", item.lotDescription1);
      }
      if (!item.lotDescription2.isEmpty()) {
        itemData.putString("LotDescription2", item.lotDescription2);
      }
      if (!item.lotDescription3.isEmpty()) {
        itemData.putString("LotDescription3", item.lotDescription3);
      }
      if (!item.lotDescription4.isEmpty()) {
        itemData.putString("LotDescription4", item.lotDescription4);
      }
      if (!item.lotNumber.isEmpty()) {
        itemData.putString("LotNumber", item.lotNumber);
      }

      ReceiptItem2 drsParent = item.drsPackageItem;
      if (drsParent != null) {
        // AutoOpak joins, with ";" through EnumCodeMappers.startBuilder, a D marker when the
        // package line's product is a DRS package or O otherwise, that product's external id, and
        // quantityInBullPack times 1000 with no decimals, so 0.5 becomes 500.
        StringBuilder drsInfo = EnumCodeMappers.startBuilder(EnumCodeMappers.startBuilder(
            drsParent.settings.productType == PackageType.v10_PACKAGE_DRS ? "D" : "O", ";")
            .append(item.drsPackageItem.settings.externalId).toString(), ";");
        Decimal qtyValue = item.drsPackageItem.quantityInBullPack;
        BigDecimal thousand = new BigDecimal(1000);
        itemData.putString("AutoOpak",
            drsInfo.append(new Decimal(qtyValue.value.multiply(thousand.add(BigDecimal.ZERO))).format(0)).toString());
      }

      if (!item.location.isEmpty()) {
        itemData.putString("Location", item.location);
      }

      itemWrapper.putStruct(itemData, "ItemData");
      itemRows.add(itemWrapper);
    }

    result.putTable(Rows.fromList(itemRows), "Items");

    return result;
  }

  /**
   * For each gastro-set line, walks its template groups and their steps and loads the product of
   * any step that has none; steps that already have a product are left alone. reorderGastroItems
   * reads these products and falls back to step.productPrice when one is still missing.
   */
  public final void resolveGastroSets(PosRepository db) throws DataException2 {
    for (Object entry : this.items) {
      ReceiptItem2 item = (ReceiptItem2) entry;
      if (item.settings.productType == PackageType.v06_GASTROSET) {
        ServiceWrapper wrapper = item.gastroSet.source;
        for (int i = 0; i < ((ArrayList)wrapper
          .delegate).size(); i++) {
          TemplateSpec spec = (TemplateSpec)((ArrayList)wrapper
            .delegate).get(i);
          for (int j = 0; j < ((ArrayList)spec.children
            .delegate).size(); j++) {
            CloneStep step = (CloneStep)((ArrayList)spec.children
              .delegate).get(j);
            if (step.product == null)
              step.product = db.findProductById(step.productId);
          }
        }
      }
    }
  }

  /**
   * An empty text adds nothing. Otherwise the text goes through ThreadUtil.truncate and
   * splitChunks with 255, and each chunk becomes a row with Ordinal 0, 1 and so on, in the order
   * applyHeaderRows joins them back.
   */
  public final void addDescriptions(ArrayList list, String text, DocumentDescriptionKey key)
  {
    if (text.isEmpty()) {
      return;
    }
    String[] parts = ThreadUtil.splitChunks(255, ThreadUtil.truncate(255, text));

    for (int i = 0; i < parts.length; i++) {
      String chunk = parts[i];
      int code = key.getCode();
      ValueMap row = new ValueMap();
      row.putInteger(code, "DescType");
      row.putInteger(i, "Ordinal");
      row.putInteger(this.posId, "PosId");
      ProtoHelpers.addIntAndStringEntries(this.receiptId, row, "ReceiptId", "Description", chunk);
      list.add(row);
    }
  }

  /**
   * Rebuilds every derived total from scratch from the non-storno lines. totalPrepaid and
   * totalBill are left as they are. Every edit method ends with this call, so totals never keep
   * values from removed or storno lines.
   */
  public final void recalculateTotals() {
    Decimal zero = MoneyConstants.ZERO;
    this.totalBrutto = zero;
    this.totalNetto = zero;
    this.nettoNoPackage = zero;
    this.grossNoPackage = zero;
    this.totalDiscount = zero;
    this.depositSold = zero;
    this.depositReturned = zero;

    for (Object entry : this.items) {
      ReceiptItem2 item = (ReceiptItem2) entry;
      Product config = item.settings;
      if (!item.storno) {
        this.totalBrutto = this.totalBrutto.add(item.totalGross);
        this.totalDiscount = this.totalDiscount.add(item.totalDiscount);

        int ordinal = config.productType.ordinal();
        // Lines whose product type ordinal is 1 or 10 count as deposits. Return lines add their
        // negated gross to depositReturned, so a return with gross -4 adds 4.
        if (ordinal == 1 || ordinal == 10) {
          if (item.isReturn)
            this.depositReturned = this.depositReturned.add(item.totalGross.negate());
          else {
            this.depositSold = this.depositSold.add(item.totalGross);
          }
        }

        if (config.productType != PackageType.v10_PACKAGE_DRS) {
          this.grossNoPackage = this.grossNoPackage.add(item.totalGross);
        }
      }
    }

    // totalNetto is the sum of the per-rate nettos, each rounded to 2 places in getVatSummary, and
    // is not rounded line by line.
    ArrayList detailedSummary = getVatSummary(true, true);
    this.totalNetto = MoneyConstants.ZERO;
    for (Object entry : detailedSummary) {
      VatSummaryRow summary = (VatSummaryRow) entry;
      this.totalNetto = this.totalNetto.add(summary.netto);
    }

    ArrayList simpleSummary = getVatSummary(true, false);
    this.nettoNoPackage = MoneyConstants.ZERO;
    for (Object entry : simpleSummary) {
      VatSummaryRow summary = (VatSummaryRow) entry;
      this.nettoNoPackage = this.nettoNoPackage.add(summary.netto);
    }

    this.totalDiscount = this.totalDiscount.add(this.valueDiscount);

    // totalToPay is assigned first and then negated for the two reversal types.
    Decimal toPay = this.totalToPay = this.totalBrutto;
    if ((this.documentType == DocumentType.dtReturnToReceipt) || 
      (this.documentType == DocumentType.dtInvoiceCorrection))
      this.totalToPay = toPay.negate();
  }

  /**
   * Folds the component lines of gastro sets back into their sets. The first pass resets every
   * component state of every set line to its template price and an unselected state. The second
   * pass hands each line whose parent is a set to the first free state with the same product and
   * the same price at 2 decimals, copies its quantity, id, uuid, key and kitchen order, and drops
   * the line from items. Totals are recalculated at the end.
   */
  public final void reorderGastroItems()
  {
    ArrayList orderedItems = new ArrayList();
    PackageType gastroSetType = PackageType.v06_GASTROSET;

    for (Object entry : this.items) {
      ReceiptItem2 item = (ReceiptItem2) entry;
      orderedItems.add(item);
      if (item.settings.productType != gastroSetType) {
        continue;
      }
      for (Object stateEntry : item.gastroSet.flatten()) {
        CartItemState state = (CartItemState) stateEntry;
        CloneStep step = state.productRef;
        TemplateSpec parentSpec = step.template;
        // Groups with flagU take the product's price1, or step.productPrice when the product is
        // not loaded, when isPriceFromProduct is set, and step.price otherwise. Other groups use
        // the template's altValue. Priority and sort order 999 and id 0 mark a state with no line
        // yet.
        if (parentSpec.flagU) {
          if (step.isPriceFromProduct) {
            Product p = step.product;
            state.price = ((p != null) ? p.price1 : step.productPrice);
          } else {
            state.price = step.price;
          }
        }
        else {
          state.price = parentSpec.altValue;
        }
        Decimal basePrice = state.basePrice = step.quantity;
        state.priceFlag = false;
        state.priority = 999;
        state.activePrice = state.price;
        state.pendingPrice = basePrice;
        state.selected = false;
        state.sortOrder = 999;
        state.receiptItemId = 0;
        state.checked = false;
      }
    }

    // Iterates the copy built in the first pass, so removing matched lines from items inside the
    // loop does not disturb the iteration.
    for (Object entry : orderedItems) {
      ReceiptItem2 item = (ReceiptItem2) entry;
      ReceiptItem2 parentItem = item.parentItem;

      if ((parentItem == null) || 
        (parentItem.settings.productType != gastroSetType)) {
        continue;
      }
      for (Object stateEntry : parentItem.gastroSet.flatten()) {
        CartItemState state = (CartItemState) stateEntry;
        if (state.productRef.productId != item.settings.productId.intValue()) {
          continue;
        }
        boolean editing = state.checked;
        // States already taken are skipped, and the break after a match lets each line fill one
        // state at most.
        if (editing ? state.priceFlag : state.selected) {
          continue;
        }

        TemplateSpec spec = state.group.template;
        // Prices compare at 2 decimals, so 4.999 and 5.00 both round to 5.00 and match.
        Decimal roundedPrice = (spec.flagU ? editing ? state.price : state.activePrice : spec.altValue).round(2);
        Decimal itemPrice = item.price.round(2);
        if (roundedPrice.value.compareTo(itemPrice.toBigDecimal()) != 0)
        {
          continue;
        }
        state.selectExclusive(true);
        state.applyPrice(item.quantity);

        Decimal price = item.price;
        state.receiptItemId = item.receiptItemId;
        state.uuid = item.itemUuid;
        state.itemKey = item.itemKey;
        int sortValue = item.kitchenOrder;
        state.price = price;
        Decimal basePrice = state.basePrice = state.pendingPrice;
        boolean selected = state.priceFlag = state.selected;
        state.priority = sortValue;
        state.activePrice = price;
        state.pendingPrice = basePrice;
        state.selected = selected;
        state.sortOrder = sortValue;
        state.checked = false;
        this.items.remove(item);
        break;
      }
    }

    recalculateTotals();
  }

  /**
   * Copies the lines, dates and description entries and points the copies at the clone.
   * relatedItems gets a new list holding the same elements. Every other reference, including the
   * final lists such as payments and labels, is shared with the original through Object.clone.
   */
  @Override
  public final Document clone() throws CloneNotSupportedException {
    Document clone = (Document)super.clone();
    clone.items = new ArrayList();
    for (Object entry : this.items) {
      ReceiptItem2 copy = ((ReceiptItem2) entry).clone();
      copy.receipt = clone;
      clone.items.add(copy);
    }
    clone.operationDate = this.operationDate.copy();
    clone.creationDate = this.creationDate.copy();
    clone.lastUpdate = this.lastUpdate.copy();
    clone.orderTime = this.orderTime.copy();
    clone.descriptions = new ArrayList();
    for (Object entry : this.descriptions) {
      DescriptionEntry copy = ((DescriptionEntry) entry).copy();
      copy.owner = clone;
      clone.descriptions.add(copy);
    }
    (clone.relatedItems = new ArrayList()).addAll(this.relatedItems);
    return clone;
  }

  /**
   * Two unsaved documents, both with receiptId 0 and posId 1, are equal under this test.
   */
  @Override
  public final boolean equals(Object other) {
    if (!(other instanceof Document)) return false;
    Document it = (Document)other;
    return (this.receiptId == it.receiptId) && (this.posId == it.posId);
  }

  public final ArrayList getSecondaryItems()
  {
    return this.secondaryItems;
  }

  /**
   * Returns a new list on each call, so the caller may change it without affecting items.
   */
  public final ArrayList getNonStornoItems()
  {
    ArrayList result = new ArrayList(this.items.size());
    for (Object entry : this.items) {
      ReceiptItem2 item = (ReceiptItem2) entry;
      if (item.storno) continue; result.add(item);
    }

    return result;
  }

  /**
   * Each line is followed by new lines built from its gastro set's visible states. These copy the
   * set's storno and blockSendToKitchen flags and are not added to items. Building them raises
   * dirty on the document.
   */
  public final ArrayList expandGastroItems() {
    ArrayList expanded = new ArrayList();

    for (Object entry : this.items) {
      ReceiptItem2 item = (ReceiptItem2) entry;
      expanded.add(item);
      ArrayList children = new ArrayList();
      if (item.settings.productType == PackageType.v06_GASTROSET) {
        for (Object stateEntry : item.gastroSet.getVisibleEntries()) {
          CartItemState state = (CartItemState) stateEntry;
          ReceiptItem2 gastroItem = new ReceiptItem2(item.receipt, item, state);
          boolean storno = item.storno;
          Document owner = gastroItem.receipt;
          owner.dirty = true;
          gastroItem.modifiedForKitchen = true;
          gastroItem.storno = storno;
          boolean blockSendToKitchen = item.blockSendToKitchen;
          owner.dirty = true;
          gastroItem.blockSendToKitchen = blockSendToKitchen;
          children.add(gastroItem);
        }
      }
      expanded.addAll(children);
    }

    return expanded;
  }

  public final synchronized AppBridge getBridge() {
    return this.bridge;
  }

  /**
   * Produces every description row to store. The kept unknown entries come first, then one group
   * per field. Some rows are always written: table number, status, login, done message, last
   * edited pos, editor info and ext rec info. The others appear only when their value is set.
   * Writing also changes state: an empty done message becomes "NULL" and an unset editor id gets a
   * random value.
   */
  public final ValueMap[] toDescriptionRows() {
    ArrayList list = new ArrayList();
    Integer zero = 0;

    for (Object o : this.descriptions) {
      DescriptionEntry entry = (DescriptionEntry) o;
      ValueMap map = new ValueMap();
      map.putInteger(entry.descType, "DescType");
      map.putInteger(entry.index, "Ordinal");
      map.putInteger(entry.owner.posId, "PosId");
      map.putInteger(entry.owner.receiptId, "ReceiptId");
      map.putString("Description", entry.text);
      list.add(map);
    }

    if (!this.textComment.isEmpty()) {
      String[] chunks = ThreadUtil.splitChunks(255, ThreadUtil.truncate(255, this.textComment));
      for (int i = 0; i < chunks.length; i++) {
        String chunk = chunks[i];
        int code = DocumentDescriptionKey.DescDocumentTextComment.getCode();
        ValueMap entryMap = new ValueMap();
        entryMap.putInteger(code, "DescType");
        entryMap.putInteger(i, "Ordinal");
        entryMap.putInteger(this.posId, "PosId");
        ProtoHelpers.addIntAndStringEntries(this.receiptId, entryMap, "ReceiptId", "Description", chunk);
        list.add(entryMap);
      }
    }

    if (!this.textInfo.isEmpty()) {
      String[] chunks = ThreadUtil.splitChunks(255, ThreadUtil.truncate(255, this.textInfo));
      for (int i = 0; i < chunks.length; i++) {
        String chunk = chunks[i];
        int code = DocumentDescriptionKey.DescTextInfo.getCode();
        ValueMap entryMap = new ValueMap();
        entryMap.putInteger(code, "DescType");
        entryMap.putInteger(i, "Ordinal");
        entryMap.putInteger(this.posId, "PosId");
        ProtoHelpers.addIntAndStringEntries(this.receiptId, entryMap, "ReceiptId", "Description", chunk);
        list.add(entryMap);
      }
    }

    int status = this.frozenStatus;
    // The kitchen pos-number and order-time rows are written only for statuses 2, 3, 4, 5 and 7,
    // and only with a nonzero order number.
    if (((status == 4) || (status == 3) || (status == 7) || (status == 2) || (status == 5)) && 
      (this.orderNo != 0)) {
      String text = this.extraText;
      ValueMap posNoMap = new ValueMap();
      ProtoHelpers.addIntAndIntegerEntries(DocumentDescriptionKey.DescKitchenInfoPosNo.getCode(), posNoMap, "DescType", "Ordinal", zero);
      posNoMap.putInteger(this.posId, "PosId");
      ProtoHelpers.addIntAndStringEntries(this.receiptId, posNoMap, "ReceiptId", "Description", text);
      list.add(posNoMap);

      String timeStr = String.format("%d", Long.valueOf(this.orderTime.calendar.getTimeInMillis()));
      ValueMap timeMap = new ValueMap();
      ProtoHelpers.addIntAndIntegerEntries(DocumentDescriptionKey.DescKitchenInfoOrderTime.getCode(), timeMap, "DescType", "Ordinal", zero);
      timeMap.putInteger(this.posId, "PosId");
      ProtoHelpers.addIntAndStringEntries(this.receiptId, timeMap, "ReceiptId", "Description", timeStr);
      list.add(timeMap);
    }

    if (this.orderNo != 0) {
      // The order number is padded to two digits: 7 becomes "07", while 123 stays "123".
      String text = String.format("%02d", Integer.valueOf(this.orderNo));
      ValueMap entryMap = new ValueMap();
      ProtoHelpers.addIntAndIntegerEntries(DocumentDescriptionKey.DescKitchenInfoOrderNo.getCode(), entryMap, "DescType", "Ordinal", zero);
      entryMap.putInteger(this.posId, "PosId");
      ProtoHelpers.addIntAndStringEntries(this.receiptId, entryMap, "ReceiptId", "Description", text);
      list.add(entryMap);
    }

    if (this.kitchenComment.length() != 0) {
      String text = this.kitchenComment;
      ValueMap entryMap = new ValueMap();
      ProtoHelpers.addIntAndIntegerEntries(DocumentDescriptionKey.DescKitchenComment.getCode(), entryMap, "DescType", "Ordinal", zero);
      entryMap.putInteger(this.posId, "PosId");
      ProtoHelpers.addIntAndStringEntries(this.receiptId, entryMap, "ReceiptId", "Description", text);
      list.add(entryMap);
    }

    String tableStr = String.valueOf(this.gastroTableNumber);
    ValueMap tableMap = new ValueMap();
    ProtoHelpers.addIntAndIntegerEntries(DocumentDescriptionKey.DescGastroTableNumber.getCode(), tableMap, "DescType", "Ordinal", zero);
    tableMap.putInteger(this.posId, "PosId");
    ProtoHelpers.addIntAndStringEntries(this.receiptId, tableMap, "ReceiptId", "Description", tableStr);
    list.add(tableMap);

    String statusText = ProtoHelpers.getStatusName(this.frozenStatus);
    ValueMap statusMap = new ValueMap();
    ProtoHelpers.addIntAndIntegerEntries(DocumentDescriptionKey.DescFrozenKOSOrderStatus.getCode(), statusMap, "DescType", "Ordinal", zero);
    statusMap.putInteger(this.posId, "PosId");
    ProtoHelpers.addIntAndStringEntries(this.receiptId, statusMap, "ReceiptId", "Description", statusText);
    list.add(statusMap);

    String login = this.frozenOperatorLogin;
    ValueMap loginMap = new ValueMap();
    ProtoHelpers.addIntAndIntegerEntries(DocumentDescriptionKey.DescFrozenKOSOperatorLogin.getCode(), loginMap, "DescType", "Ordinal", zero);
    loginMap.putInteger(this.posId, "PosId");
    ProtoHelpers.addIntAndStringEntries(this.receiptId, loginMap, "ReceiptId", "Description", login);
    list.add(loginMap);

    if (this.frozenDoneMessage.length() == 0) {
      this.frozenDoneMessage = "NULL";
    }
    String doneMsg = this.frozenDoneMessage;
    ValueMap doneMap = new ValueMap();
    ProtoHelpers.addIntAndIntegerEntries(DocumentDescriptionKey.DescFrozenKOSDoneMessage.getCode(), doneMap, "DescType", "Ordinal", zero);
    doneMap.putInteger(this.posId, "PosId");
    ProtoHelpers.addIntAndStringEntries(this.receiptId, doneMap, "ReceiptId", "Description", doneMsg);
    list.add(doneMap);

    // The value from StringUtil.ordinalOf decides the row: 0 writes "PcPos" and 1 writes
    // "AndroBiller". Any other value writes none here, because applyHeaderRows kept the original
    // row in descriptions, which is written above.
    int appTypeIndex = StringUtil.ordinalOf(this.applicationType);
    DocumentDescriptionKey appTypeKey = DocumentDescriptionKey.DescApplicationType;
    if (appTypeIndex != 0) {
      if (appTypeIndex == 1) {
        ValueMap appMap = new ValueMap();
        ProtoHelpers.addIntAndIntegerEntries(appTypeKey.getCode(), appMap, "DescType", "Ordinal", zero);
        appMap.putInteger(this.posId, "PosId");
        ProtoHelpers.addIntAndStringEntries(this.receiptId, appMap, "ReceiptId", "Description", "AndroBiller");
        list.add(appMap);
      }
    } else {
      ValueMap appMap = new ValueMap();
      ProtoHelpers.addIntAndIntegerEntries(appTypeKey.getCode(), appMap, "DescType", "Ordinal", zero);
      appMap.putInteger(this.posId, "PosId");
      ProtoHelpers.addIntAndStringEntries(this.receiptId, appMap, "ReceiptId", "Description", "PcPos");
      list.add(appMap);
    }

    String editorIdStr = this.lastEditedPosId;
    ValueMap editedMap = new ValueMap();
    ProtoHelpers.addIntAndIntegerEntries(DocumentDescriptionKey.DescFrozenReceiptLastEditedPosId.getCode(), editedMap, "DescType", "Ordinal", zero);
    editedMap.putInteger(this.posId, "PosId");
    ProtoHelpers.addIntAndStringEntries(this.receiptId, editedMap, "ReceiptId", "Description", editorIdStr);
    list.add(editedMap);

    if (this.recEditorId == -1) {
      // The remainder keeps the value below 10^9 in size and the sign flip makes it non-negative:
      // -1234567890 gives -234567890 and then 234567890.
      int genericId = new Random().nextInt() % 1000000000;
      this.recEditorId = ((genericId < 0) ? (genericId * -1) : genericId);
    }

    String editorInfo = String.format("NONE;0;1;false;%d", Integer.valueOf(this.recEditorId));
    ValueMap editorMap = new ValueMap();
    ProtoHelpers.addIntAndIntegerEntries(DocumentDescriptionKey.DescRecEditorInfo.getCode(), editorMap, "DescType", "Ordinal", zero);
    editorMap.putInteger(this.posId, "PosId");
    ProtoHelpers.addIntAndStringEntries(this.receiptId, editorMap, "ReceiptId", "Description", editorInfo);
    list.add(editorMap);

    int recCode = this.extRecCode;
    // Written as "null;null;code;dokId;now", for example "null;null;null;15;<millis>" when
    // extRecCode is 0. applyHeaderRows reads the third and fourth parts back.
    String extRecInfo = String.format("null;null;%s;%d;%d", recCode == 0 ? "null" : String.valueOf(recCode), Integer.valueOf(this.dokId),
        Long.valueOf(new CalendarDate().calendar.getTimeInMillis()));
    ValueMap extRecMap = new ValueMap();
    ProtoHelpers.addIntAndIntegerEntries(DocumentDescriptionKey.DescExtRecInfo.getCode(), extRecMap, "DescType", "Ordinal", zero);
    extRecMap.putInteger(this.posId, "PosId");
    ProtoHelpers.addIntAndStringEntries(this.receiptId, extRecMap, "ReceiptId", "Description", extRecInfo);
    list.add(extRecMap);

    String uuid = this.transactionUuid;
    if (uuid != null) {
      ValueMap entryMap = new ValueMap();
      ProtoHelpers.addIntAndIntegerEntries(DocumentDescriptionKey.DescTransactionUUID.getCode(), entryMap, "DescType", "Ordinal", zero);
      entryMap.putInteger(this.posId, "PosId");
      ProtoHelpers.addIntAndStringEntries(this.receiptId, entryMap, "ReceiptId", "Description", uuid);
      list.add(entryMap);
    }

    if (this.cashierShiftType.length() != 0) {
      String text = this.cashierShiftType;
      ValueMap entryMap = new ValueMap();
      ProtoHelpers.addIntAndIntegerEntries(DocumentDescriptionKey.DescCashierShiftType.getCode(), entryMap, "DescType", "Ordinal", zero);
      entryMap.putInteger(this.posId, "PosId");
      ProtoHelpers.addIntAndStringEntries(this.receiptId, entryMap, "ReceiptId", "Description", text);
      list.add(entryMap);
    }

    addDescriptions(list, this.randomText1, DocumentDescriptionKey.DescRandomText1);
    addDescriptions(list, this.randomText2, DocumentDescriptionKey.DescRandomText2);
    addDescriptions(list, this.randomText3, DocumentDescriptionKey.DescRandomText3);
    addDescriptions(list, this.randomText4, DocumentDescriptionKey.DescRandomText4);
    addDescriptions(list, this.randomText5, DocumentDescriptionKey.DescRandomText5);
    addDescriptions(list, this.randomText6, DocumentDescriptionKey.DescRandomText6);
    addDescriptions(list, this.randomText7, DocumentDescriptionKey.DescRandomText7);
    addDescriptions(list, this.randomText8, DocumentDescriptionKey.DescRandomText8);
    addDescriptions(list, this.randomText9, DocumentDescriptionKey.DescRandomText9);
    addDescriptions(list, this.randomText10, DocumentDescriptionKey.DescRandomText10);

    // The advance id is written only on dtReceiptAdvance documents, even when the field is filled
    // on others.
    if ((this.receiptAdvanceId.length() != 0) && (this.documentType == DocumentType.dtReceiptAdvance)) {
      String text = this.receiptAdvanceId;
      ValueMap entryMap = new ValueMap();
      ProtoHelpers.addIntAndIntegerEntries(DocumentDescriptionKey.DescReceiptAdvanceID.getCode(), entryMap, "DescType", "Ordinal", zero);
      entryMap.putInteger(this.posId, "PosId");
      ProtoHelpers.addIntAndStringEntries(this.receiptId, entryMap, "ReceiptId", "Description", text);
      list.add(entryMap);
    }

    if (this.phraseId > 0) {
      String text = String.valueOf(this.phraseId);
      ValueMap entryMap = new ValueMap();
      ProtoHelpers.addIntAndIntegerEntries(DocumentDescriptionKey.DescPhraseId.getCode(), entryMap, "DescType", "Ordinal", zero);
      entryMap.putInteger(this.posId, "PosId");
      ProtoHelpers.addIntAndStringEntries(this.receiptId, entryMap, "ReceiptId", "Description", text);
      list.add(entryMap);
    }

    if (!this.phraseText.isEmpty()) {
      String text = this.phraseText;
      ValueMap entryMap = new ValueMap();
      ProtoHelpers.addIntAndIntegerEntries(DocumentDescriptionKey.DescPhraseText.getCode(), entryMap, "DescType", "Ordinal", zero);
      entryMap.putInteger(this.posId, "PosId");
      ProtoHelpers.addIntAndStringEntries(this.receiptId, entryMap, "ReceiptId", "Description", text);
      list.add(entryMap);
    }

    if (!this.realizationDate.isEmpty()) {
      String text = this.realizationDate;
      ValueMap entryMap = new ValueMap();
      ProtoHelpers.addIntAndIntegerEntries(DocumentDescriptionKey.DescDateRealizationShoper.getCode(), entryMap, "DescType", "Ordinal", zero);
      entryMap.putInteger(this.posId, "PosId");
      ProtoHelpers.addIntAndStringEntries(this.receiptId, entryMap, "ReceiptId", "Description", text);
      list.add(entryMap);
    }

    if (!this.complement.isEmpty()) {
      String text = this.complement;
      ValueMap entryMap = new ValueMap();
      ProtoHelpers.addIntAndIntegerEntries(DocumentDescriptionKey.DescComplement.getCode(), entryMap, "DescType", "Ordinal", zero);
      entryMap.putInteger(this.posId, "PosId");
      ProtoHelpers.addIntAndStringEntries(this.receiptId, entryMap, "ReceiptId", "Description", text);
      list.add(entryMap);
    }

    if (!this.inventInfo.isEmpty()) {
      String text = this.inventInfo;
      ValueMap entryMap = new ValueMap();
      ProtoHelpers.addIntAndIntegerEntries(DocumentDescriptionKey.DescInventInfo.getCode(), entryMap, "DescType", "Ordinal", zero);
      entryMap.putInteger(this.posId, "PosId");
      ProtoHelpers.addIntAndStringEntries(this.receiptId, entryMap, "ReceiptId", "Description", text);
      list.add(entryMap);
    }

    if (this.docSendStatus != 0) {
      String text = String.valueOf(ProtoHelpers.mapBinaryChoice(this.docSendStatus));
      ValueMap entryMap = new ValueMap();
      ProtoHelpers.addIntAndIntegerEntries(DocumentDescriptionKey.DescInventDocSendStatus.getCode(), entryMap, "DescType", "Ordinal", zero);
      entryMap.putInteger(this.posId, "PosId");
      ProtoHelpers.addIntAndStringEntries(this.receiptId, entryMap, "ReceiptId", "Description", text);
      list.add(entryMap);
    }

    if (!this.stockReservation.isEmpty()) {
      String text = this.stockReservation;
      ValueMap entryMap = new ValueMap();
      ProtoHelpers.addIntAndIntegerEntries(DocumentDescriptionKey.DescStockReservation.getCode(), entryMap, "DescType", "Ordinal", zero);
      entryMap.putInteger(this.posId, "PosId");
      ProtoHelpers.addIntAndStringEntries(this.receiptId, entryMap, "ReceiptId", "Description", text);
      list.add(entryMap);
    }

    if (!this.salesWithoutStock.isEmpty()) {
      String text = this.salesWithoutStock;
      ValueMap entryMap = new ValueMap();
      ProtoHelpers.addIntAndIntegerEntries(DocumentDescriptionKey.DescSalesWithoutStock.getCode(), entryMap, "DescType", "Ordinal", zero);
      entryMap.putInteger(this.posId, "PosId");
      ProtoHelpers.addIntAndStringEntries(this.receiptId, entryMap, "ReceiptId", "Description", text);
      list.add(entryMap);
    }

    if (!this.completer.isEmpty()) {
      String text = this.completer;
      ValueMap entryMap = new ValueMap();
      ProtoHelpers.addIntAndIntegerEntries(DocumentDescriptionKey.DescCompleter.getCode(), entryMap, "DescType", "Ordinal", zero);
      entryMap.putInteger(this.posId, "PosId");
      ProtoHelpers.addIntAndStringEntries(this.receiptId, entryMap, "ReceiptId", "Description", text);
      list.add(entryMap);
    }

    if (!this.lastUpdateFromPc.isEmpty()) {
      String text = this.lastUpdateFromPc;
      ValueMap entryMap = new ValueMap();
      ProtoHelpers.addIntAndIntegerEntries(DocumentDescriptionKey.DescLastUpdateFromPCMarket.getCode(), entryMap, "DescType", "Ordinal", zero);
      entryMap.putInteger(this.posId, "PosId");
      ProtoHelpers.addIntAndStringEntries(this.receiptId, entryMap, "ReceiptId", "Description", text);
      list.add(entryMap);
    }

    if (!this.relatedDocument.isEmpty()) {
      String text = this.relatedDocument;
      ValueMap entryMap = new ValueMap();
      ProtoHelpers.addIntAndIntegerEntries(DocumentDescriptionKey.DescRelatedDocument.getCode(), entryMap, "DescType", "Ordinal", zero);
      entryMap.putInteger(this.posId, "PosId");
      ProtoHelpers.addIntAndStringEntries(this.receiptId, entryMap, "ReceiptId", "Description", text);
      list.add(entryMap);
    }

    if (!this.relatedReceiptNo.isEmpty()) {
      String text = this.relatedReceiptNo;
      ValueMap entryMap = new ValueMap();
      ProtoHelpers.addIntAndIntegerEntries(DocumentDescriptionKey.DescRelatedReceiptNo.getCode(), entryMap, "DescType", "Ordinal", zero);
      entryMap.putInteger(this.posId, "PosId");
      ProtoHelpers.addIntAndStringEntries(this.receiptId, entryMap, "ReceiptId", "Description", text);
      list.add(entryMap);
    }

    if (this.documentPurpose != 0) {
      String text = String.valueOf(ProtoHelpers.mapSelectionTwo(this.documentPurpose));
      ValueMap entryMap = new ValueMap();
      ProtoHelpers.addIntAndIntegerEntries(DocumentDescriptionKey.DescDocumentPurpose.getCode(), entryMap, "DescType", "Ordinal", zero);
      entryMap.putInteger(this.posId, "PosId");
      ProtoHelpers.addIntAndStringEntries(this.receiptId, entryMap, "ReceiptId", "Description", text);
      list.add(entryMap);
    }

    DocumentType target = this.targetDocType;
    if (target != null) {
      String text = String.valueOf(target.code);
      ValueMap entryMap = new ValueMap();
      ProtoHelpers.addIntAndIntegerEntries(DocumentDescriptionKey.DescTargetDocType.getCode(), entryMap, "DescType", "Ordinal", zero);
      entryMap.putInteger(this.posId, "PosId");
      ProtoHelpers.addIntAndStringEntries(this.receiptId, entryMap, "ReceiptId", "Description", text);
      list.add(entryMap);
    }

    String drsDocName = this.obrotOpakDrsDocName;
    // Only null suppresses this row, so an empty name is still written; buildDocumentRecord sends
    // the name only when it is not empty.
    if (drsDocName != null) {
      ValueMap entryMap = new ValueMap();
      ProtoHelpers.addIntAndIntegerEntries(DocumentDescriptionKey.DescObrotOpakDrsDocName.getCode(), entryMap, "DescType", "Ordinal", zero);
      entryMap.putInteger(this.posId, "PosId");
      ProtoHelpers.addIntAndStringEntries(this.receiptId, entryMap, "ReceiptId", "Description", drsDocName);
      list.add(entryMap);
    }

    return (ValueMap[]) list.toArray(new ValueMap[0]);
  }

  /**
   * Non-storno DRS package lines, the complement of getRegularItems within the non-storno lines.
   */
  public final ArrayList getPackageItems()
  {
    ArrayList result = new ArrayList(this.items.size());
    for (Object entry : this.items) {
      ReceiptItem2 item = (ReceiptItem2) entry;
      if (item.storno) continue; if (item.settings.productType == PackageType.v10_PACKAGE_DRS) {
        result.add(item);
      }
    }

    return result;
  }

  public final ArrayList getRegularItems()
  {
    ArrayList result = new ArrayList(this.items.size());
    for (Object entry : this.items) {
      ReceiptItem2 item = (ReceiptItem2) entry;
      if ((item.storno) || 
        (item.settings.productType == 
        PackageType.v10_PACKAGE_DRS)) continue;
      result.add(item);
    }

    return result;
  }

  public final CalendarDate getLastUpdate()
  {
    return this.lastUpdate;
  }

  public final List getPendingList()
  {
    return this.pendingList;
  }

  public final FiscalData getFiscalData()
  {
    return this.fiscalData;
  }

  public final int getPosId()
  {
    return this.posId;
  }

  public final ArrayList toLabelRecords() {
    ArrayList list = new ArrayList();

    for (Object o : this.labels) {
      String text = ((Label) o).name;
      ReceiptLabel rl = new ReceiptLabel();
      rl.posId = this.posId;
      rl.receiptId = this.receiptId;
      rl.type = 0;
      rl.text = text;
      list.add(rl);
    }

    return list;
  }

  public final int getReceiptId() {
    return this.receiptId;
  }

  @Override
  public final String toString() {
    return String.format("ReceiptId: %d, ExternalId: %d", Integer.valueOf(this.receiptId), Integer.valueOf(this.externalId));
  }

  public final HashSet getUniqueSet() {
    return this.uniqueSet;
  }

  public final ArrayList getExtraList()
  {
    return this.extraList;
  }

  public final ArrayList getDefaultVatSummary() {
    return getVatSummary(false, false);
  }

  /**
   * Groups non-storno lines by VAT rate. With includeDeposits false, deposit-type lines (ordinal 1
   * or 10) are skipped unless they are DRS packages; with includePackages false, DRS lines are
   * skipped. For each rate, netto is brutto divided by 1 plus rate over 100, then rounded to 2
   * places, and vat is the remainder. For example, 123.00 at 23 gives netto 100.00 and vat 23.00.
   */
  public final ArrayList getVatSummary(boolean includeDeposits, boolean includePackages) {
    HashMap map = new HashMap();

    for (Object entry : this.items) {
      ReceiptItem2 item = (ReceiptItem2) entry;
      boolean storno = item.storno;
      ProductValue vat = item.vatRate;
      Product config1 = item.settings;
      if (!storno) {
        PackageType drsType = PackageType.v10_PACKAGE_DRS;
        if (!includeDeposits) {
          int ordinal = config1.productType.ordinal();
          if ((ordinal == 1 || ordinal == 10) && config1.productType != drsType) {
            continue;
          }
        }
        if (!includePackages && config1.productType == drsType) {
          continue;
        }

        VatSummaryRow row = (VatSummaryRow)map.get(vat.getRate());
        if (row == null) {
          row = new VatSummaryRow(this, vat);
          map.put(vat.getRate(), row);
        }

        Decimal brutto = row.brutto.add(item.totalGross);
        row.brutto = brutto;
        // The rate fraction keeps 2 decimals, so whole-number rates such as 8 or 23 divide
        // exactly.
        Decimal vatPct = row.vatRate.percent.divide(MoneyConstants.HUNDRED, 2, 5);
        BigDecimal one = new BigDecimal(1);
        Decimal factor = new Decimal(vatPct.value.add(one.add(BigDecimal.ZERO)));
        Decimal divisor = new Decimal(factor);
        Decimal netto;
        if (brutto.isZero()) {
          netto = new Decimal(brutto);
        } else {
          Decimal divided = brutto.divide(divisor, 10, 5);
          netto = new Decimal(divided);
        }
        Decimal rounded = row.netto = netto.round(2);
        row.vat = row.brutto.subtract(rounded);
      }
    }

    ArrayList result = new ArrayList(map.values());
    // Only the second sort decides the order: the reverse of VatSummaryRow's natural ordering.
    Collections.sort(result);
    Collections.sort(result, Collections.reverseOrder());
    return result;
  }

  public final ArrayList getNonPackageItems() {
    ArrayList result = new ArrayList(this.items.size());
    for (Object entry : this.items) {
      ReceiptItem2 item = (ReceiptItem2) entry;
      if ((item.storno) || 
        (item.settings.productType == 
        PackageType.v10_PACKAGE_DRS)) continue;
      result.add(item);
    }

    return result;
  }

  /**
   * Pass updateTotals false when adding many lines, as the import does, and recalculate once
   * afterwards.
   */
  public final void addItem(ReceiptItem2 item, boolean updateTotals) {
    this.items.add(item);
    if (updateTotals) recalculateTotals();
    this.dirty = true;
  }

  /**
   * Leaves items, descriptions, the text fields and the Decimal totals null; the other
   * constructors call it and then fill them.
   */
  public Document() {}

  /**
   * Fresh document with posId 1, shiftId 0, no customer or store and a new transaction uuid. The
   * rounding method argument replaces the default 2 set a few lines earlier.
   */
  public Document(int operatorId, int discountRoundupMethod, DocumentType docType) {
    this();
    items = new ArrayList();
    new ArrayList();
    relatedItems = new ArrayList();
    postalCode = "";
    Decimal zero = MoneyConstants.ZERO;
    totalBrutto = zero;
    totalNetto = zero;
    nettoNoPackage = zero;
    grossNoPackage = zero;
    totalDiscount = zero;
    depositSold = zero;
    depositReturned = zero;
    totalPrepaid = zero;
    totalBill = zero;
    totalToPay = zero;
    printerStatus = FiscalizationState.ps0_NotFiscalized;
    valueDiscount = zero;
    this.discountRoundupMethod = 2;
    operationDate = new CalendarDate();
    creationDate = new CalendarDate();
    lastUpdate = new CalendarDate();
    extType = 0;
    externalId = 0;
    printerNumber = 0;
    orderNo = 0;
    orderTime = new CalendarDate();
    gastroTableNumber = 0;
    textInfo = "";
    kitchenComment = "";
    frozenStatus = 1;
    frozenOperatorLogin = "";
    frozenDoneMessage = "";
    recEditorId = -1;
    extRecCode = 0;
    dokId = 0;
    applicationType = 2;
    textComment = "";
    cashierShiftType = "";
    receiptAdvanceId = "";
    phraseId = 0;
    phraseText = "";
    fiscalData = null;
    descriptions = new ArrayList();
    dirty = false;
    sourceText = "";
    lastEditedPosId = null;
    randomText1 = "";
    randomText2 = "";
    randomText3 = "";
    randomText4 = "";
    randomText5 = "";
    randomText6 = "";
    randomText7 = "";
    randomText8 = "";
    randomText9 = "";
    randomText10 = "";
    vatMarkup = false;
    extraList = new ArrayList();
    uniqueSet = new HashSet();
    labels = new ArrayList();
    pendingState = 0;
    pendingList = new ArrayList();
    new ArrayList();
    store = null;
    customer = null;
    bridge = null;
    transactionUuid = null;
    realizationDate = "";
    complement = "";
    inventInfo = "";
    docSendStatus = 0;
    stockReservation = "";
    salesWithoutStock = "";
    completer = "";
    lastUpdateFromPc = "";
    relatedDocument = "";
    relatedReceiptNo = "";
    documentPurpose = 0;
    targetDocType = null;
    obrotOpakDrsDocName = null;
    gastroTableNumber = 0;
    this.posId = 1;
    this.documentType = docType;
    this.operatorId = operatorId;
    this.shiftId = 0;
    this.discountRoundupMethod = discountRoundupMethod;
    this.transactionUuid = UuidGenerator.generate();
  }

  /**
   * Same as the three-argument constructor, but also sets the store and the customer id without
   * loading either object.
   */
  public Document(int operatorId, int storeId, int customerId, int discountRoundupMethod, DocumentType docType) {
    this();
    items = new ArrayList();
    new ArrayList();
    relatedItems = new ArrayList();
    postalCode = "";
    Decimal zero = MoneyConstants.ZERO;
    totalBrutto = zero;
    totalNetto = zero;
    nettoNoPackage = zero;
    grossNoPackage = zero;
    totalDiscount = zero;
    depositSold = zero;
    depositReturned = zero;
    totalPrepaid = zero;
    totalBill = zero;
    totalToPay = zero;
    printerStatus = FiscalizationState.ps0_NotFiscalized;
    valueDiscount = zero;
    this.discountRoundupMethod = 2;
    operationDate = new CalendarDate();
    creationDate = new CalendarDate();
    lastUpdate = new CalendarDate();
    extType = 0;
    externalId = 0;
    printerNumber = 0;
    orderNo = 0;
    orderTime = new CalendarDate();
    gastroTableNumber = 0;
    textInfo = "";
    kitchenComment = "";
    frozenStatus = 1;
    frozenOperatorLogin = "";
    frozenDoneMessage = "";
    recEditorId = -1;
    extRecCode = 0;
    dokId = 0;
    applicationType = 2;
    textComment = "";
    cashierShiftType = "";
    receiptAdvanceId = "";
    phraseId = 0;
    phraseText = "";
    fiscalData = null;
    descriptions = new ArrayList();
    dirty = false;
    sourceText = "";
    lastEditedPosId = null;
    randomText1 = "";
    randomText2 = "";
    randomText3 = "";
    randomText4 = "";
    randomText5 = "";
    randomText6 = "";
    randomText7 = "";
    randomText8 = "";
    randomText9 = "";
    randomText10 = "";
    vatMarkup = false;
    extraList = new ArrayList();
    uniqueSet = new HashSet();
    labels = new ArrayList();
    this.pendingState = 0;
    pendingList = new ArrayList();
    new ArrayList();
    store = null;
    customer = null;
    bridge = null;
    transactionUuid = null;
    realizationDate = "";
    complement = "";
    inventInfo = "";
    docSendStatus = 0;
    stockReservation = "";
    salesWithoutStock = "";
    completer = "";
    lastUpdateFromPc = "";
    relatedDocument = "";
    relatedReceiptNo = "";
    documentPurpose = 0;
    targetDocType = null;
    obrotOpakDrsDocName = null;
    gastroTableNumber = 0;
    this.posId = 1;
    this.documentType = docType;
    this.operatorId = operatorId;
    this.shiftId = 0;
    this.storeId = storeId;
    this.customerId = customerId;
    this.discountRoundupMethod = discountRoundupMethod;
    this.transactionUuid = UuidGenerator.generate();
  }

  public final ArrayList<ReceiptItem2> getItems() {
    return this.items;
  }

  /**
   * Keeps inventInfo equal to metadata, so the DescInventInfo row written by toDescriptionRows
   * carries the same text.
   */
  public final void setMetadata(String metadata) {
    this.metadata = metadata;
    this.inventInfo = metadata;
    this.dirty = true;
  }

  public final void setReference(String reference) {
    this.reference = reference;
    this.dirty = true;
  }

  /** Puts item in place of the line with the same id (or adds it) and recalculates the totals. */
  public final void replaceItem(ReceiptItem2 item, boolean updateTotals) {
    int index = -1;
    for (int i = 0; i < this.items.size(); i++) {
      ReceiptItem2 line = (ReceiptItem2) this.items.get(i);
      if (line == item || (line.receiptItemId != 0 && line.receiptItemId == item.receiptItemId)) {
        index = i;
        break;
      }
    }
    if (index >= 0) {
      this.items.set(index, item);
    } else {
      this.items.add(item);
    }
    item.receipt = this;
    this.dirty = true;
    if (updateTotals) {
      recalculateTotals();
    }
  }

  /** Text naming the linked document: its id, a space and its number (e.g. "12 ZO/1/2024"). */
  public String label = "";
  /** Option 1 (Opcja1) of a customer order on the server. */
  public int option = 0;
  /** Location proposed for new lines of a location document. */
  public String defaultLocation = "";

  public final void setNote(String note) {
    this.textComment = note;
    this.dirty = true;
  }

  public final Customer getCustomer() {
    return this.customer;
  }

  /**
   * A null customer clears the id to 0, which columnValues writes as NULL.
   */
  public final void setCustomer(Customer customer) {
    this.customer = customer;
    this.customerId = customer != null ? customer.customerId : 0;
    this.dirty = true;
  }

  /** Reads the customer and the store of the document (for an export); returns this document. */
  public final Document loadDetails(PosRepository repository) throws DataException2 {
    if (this.customerId > 0) {
      this.customer = repository.getCustomer(this.customerId);
    }
    if (this.storeId > 0) {
      this.store = repository.getStore(this.storeId);
    }
    return this;
  }

  /**
   * Joins the parts in order with no separator; the SQL fragments above carry their own spaces and
   * commas.
   */
  private static StringBuilder builderOf(String... parts) {
    StringBuilder builder = new StringBuilder();
    for (String part : parts) {
      builder.append(part);
    }
    return builder;
  }

  private static String concat(String... parts) {
    return builderOf(parts).toString();
  }
}
