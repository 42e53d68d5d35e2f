/*
 * Models one line of a sales or stock document and keeps its prices, discount, totals, kitchen
 * flags and lot details in step with the owning Document. A line is built from a stored database
 * row, from a product with default values, or as a child of a cart or bundle line, and the factory
 * methods then layer document context or bundle rules on top. Setters mark the document dirty,
 * flag the line as changed for the kitchen and call recalculate. recalculate derives the gross,
 * discount and net totals and, when asked, makes the document recompute its own totals.
 * getColumnValues and getInsertSql write the main columns, while getExtraInfos and applyExtraInfo
 * turn the remaining fields into keyed ReceiptItem records and back.
 */
package unnamed;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Iterator;
import java.util.logging.Level;

import pl.com.galnolix.android.inventapp.main.TAppInvent;

/**
 * Cloneable so clone can copy a line: the copy shares the document and the final lists, while
 * comments, extra infos and, for gastro sets, the set tree are copied.
 */
public final class ReceiptItem2 implements Cloneable {

    /**
     * Product the line was built from; its price1, purchaseNetPrice, vatRate, location and
     * productType feed the defaults and price rules below.
     */
    public final Product settings;
    public final PackageType productType;
    public final int posId;
    public Document receipt;
    public int receiptItemId;
    /**
     * VAT rate used for net totals; for stored rows it is looked up in the cache by the stored
     * rate, falling back to the product's rate.
     */
    public final ProductValue vatRate;
    /**
     * Rate written to VatRateVMOrg; equals vatRate unless the document uses VAT markup and the row
     * carries the original rate.
     */
    public final ProductValue originalVatRate;
    public Decimal basePrice;
    public Decimal price;
    /**
     * Discount kind: kinds 1 and 2 use the percentage rules in recalculate, and any other kind
     * goes through DiscountCalculator. It is stored as its enum ordinal.
     */
    public int discountType;
    public int discountSource = 1;
    /**
     * For kinds 1 and 2 this is a percent (15 means 15%); recalculate may lower it so the line
     * stays at or above the minimum price.
     */
    public Decimal discountValue;
    public String discountName = "";
    /**
     * Holds the document's sign: return and correction documents keep it negated in memory and
     * flip it back when saving.
     */
    public Decimal quantity;
    /**
     * Gross, net and discount totals are outputs of recalculate and are loaded directly only when
     * a line is read from a stored row.
     */
    public Decimal totalGross = MoneyConstants.ZERO;
    public Decimal totalNet = MoneyConstants.ZERO;
    public Decimal totalDiscount;
    public boolean storno;
    public final boolean isReturn;
    public final String barcode;
    /**
     * Smallest allowed unit price after discount; new lines use CENT, and stored lines read it
     * from the row.
     */
    public final Decimal priceMin;
    public final int extReceiptItemId;
    public String externalId;
    public boolean sentToKitchen;
    public boolean modifiedForKitchen;
    public Decimal auxValue2;

    /**
     * Extra info records that applyExtraInfo did not recognise; getExtraInfos appends them
     * unchanged so they are written out again.
     */
    public ArrayList<ReceiptItem> extraInfos = new ArrayList<>();
    public String stornoType = "Normal";
    public Decimal auxValue1;
    /**
     * Order for the kitchen; 999 unless it is loaded from a record or taken from a cart item.
     */
    public int kitchenOrder;
    public boolean blockSendToKitchen;
    public String commentsToItem;
    public String comment1;
    public String comment2;
    /**
     * One hundredth, the default minimum price for lines built from a product.
     */
    public final static Decimal CENT = MoneyConstants.parse("0.01");
    /**
     * Counted quantity; written as an extra info only when it is set and not negative.
     */
    public Decimal realQuantity;
    /**
     * Defaults to one: built lines copy their initial quantity of one, and stored rows without the
     * column also get one.
     */
    public Decimal quantityInBullPack;
    public ArrayList<String> comments = new ArrayList<>();
    /**
     * Tree of a gastro set: product-based lines wrap the product's set, cart children share the
     * group's tree, and stored rows build one only for gastro set types.
     */
    public RowTree gastroSet;
    /**
     * Child lines; recalculate checks this list for lines whose discount kind is not 1 or 2.
     */
    public final ItemListHolder childItems = new ItemListHolder();
    public final ArrayList toRemove = new ArrayList();
    /**
     * -1 means no input method: getExtraInfos skips the record in that case, and fromContext
     * copies only values other than -1.
     */
    public int inputMethod = -1;
    public String itemRelatedInfo;
    public String outgoingLotNumber = "";
    public String lotNumber = "";
    public CalendarDate expiryDate = null;
    public Decimal lotQuantity = null;
    public String lotDescription1 = "";
    public String lotDescription2 = "";
    public String lotDescription3 = "";
    public String lotDescription4 = "";
    /**
     * Back link to the package line; applyExtraInfo sets it on the parent when a DRS package child
     * resolves its parent id.
     */
    public ReceiptItem2 drsPackageItem = null;
    public String location = "";
    public String productName;
    /**
     * Parent line object: bundle and cart children get it at creation, and stored lines get it
     * from the parent id record.
     */
    public ReceiptItem2 parentItem;
    /**
     * Parent's uuid; only the cart child constructor and the ParentUUID record set it.
     */
    public String parentUuid;
    public String itemUuid;
    public String componentProductUuid;
    /** Key of the dialog entry the line came from (see DocumentContext.itemKey). */
    public String itemKey;

    //region | Konstruktory

    public ReceiptItem2(Document receipt, ValueMap row, Product product) throws DataException2 {
        // Builds a line from a stored row whose keys follow getColumnTypes. Totals are taken from
        // the row as saved and recalculate is not called, so the document totals are left
        // untouched here.
        this.receipt = receipt;
        this.settings = product;
        this.parentItem = null;

        // Row keys are checked in upper case; a missing or null ItemUuid gets a freshly generated
        // uuid, so rows without one still end up with one.
        if (row.fields.containsKey("ItemUuid".toUpperCase()) && row.getString("ItemUuid") != null)
            this.itemUuid = row.getString("ItemUuid");
        else this.itemUuid = UuidGenerator.generate();

        this.posId = row.getInteger("PosId");
        this.receiptItemId = row.getInteger("ReceiptItemId");

        final CacheSession cache = ((TAppInvent) InventApp.app).database.getCache(true, true);
        // The stored rate is turned into a code and looked up in the cache; a rate the cache does
        // not know falls back to the product's rate.
        final ProductValue vatValue = cache.findByRate(new ProductValue(new Decimal(row.getDecimal("VatRate"))).getCode());
        this.vatRate = (vatValue == null) ? product.vatRate : vatValue;
        new ProductValue(new Decimal(row.getDecimal("VatRate")));
        // The original rate is looked up only when the document uses VAT markup and the row has
        // the column; otherwise the line reuses vatRate.
        final ProductValue originalValue = (receipt.vatMarkup && row.fields.containsKey("VatRateVMOrg".toUpperCase())) ? cache.findByRate(new ProductValue(new Decimal(row.getDecimal("VatRateVMOrg"))).getCode()) : null;
        this.originalVatRate = ((originalValue == null) ? this.vatRate : originalValue);
        this.productType = PackageType.fromCode(row.getInteger("ProductType"));

        // On load, prices and money totals are rounded to 2 places and quantity to 4.
        this.basePrice = new Decimal(row.getDecimal("BasePrice")).round(2);
        this.price = new Decimal(row.getDecimal("Price")).round(2);

        // The stored number is an ordinal: the loop picks the enum value whose ordinal matches it,
        // and an unknown ordinal keeps the default of 1. The discount source below works the same
        // way over six values.
        final int discountTypeCode = row.getInteger("DiscountType");
        int foundType = 1;
        for (final int value : StringUtil.enumValues(3)) {
            if (StringUtil.enumOrdinal(value) == discountTypeCode) {
                foundType = value;
                break;
            }
        }
        this.discountType = foundType;

        final int discountSourceCode = row.getInteger("DiscountSource");
        int foundSource = 1;
        for (final int value : StringUtil.enumValues(6)) {
            if (StringUtil.enumOrdinal(value) == discountSourceCode) {
                foundSource = value;
                break;
            }
        }
        this.discountSource = foundSource;

        this.discountValue = new Decimal(row.getDecimal("DiscountValue")).round(2);

        this.quantity = new Decimal(row.getDecimal("Quantity")).round(4);
        this.totalGross = new Decimal(row.getDecimal("TotalBrutto")).round(2);
        this.totalNet = new Decimal(row.getDecimal("TotalNetto")).round(2);
        this.totalDiscount = new Decimal(row.getDecimal("TotalDiscount")).round(2);

        // Rows of returns and invoice corrections are stored with the opposite sign, so quantity
        // and totals are negated here, and getColumnValues negates them again on save. Example: a
        // stored quantity of 2 becomes -2 in memory and is written back as 2.
        if (this.receipt.documentType == DocumentType.dtReturnToReceipt || this.receipt.documentType == DocumentType.dtInvoiceCorrection) {
            this.quantity = this.quantity.negate();
            this.totalGross = this.totalGross.negate();
            this.totalNet = this.totalNet.negate();
            this.totalDiscount = this.totalDiscount.negate();
        }

        this.storno = row.getInteger("IsStorno") == 1;
        this.isReturn = row.getInteger("IsReturn") == 1;
        this.barcode = row.getString("Barcode");

        this.priceMin = new Decimal(row.getDecimal("PriceMin")).round(2);
        final Integer extId = row.getInteger("ExtReceiptItemId");
        // A null column becomes 0.
        this.extReceiptItemId = (extId != null) ? extId : 0;
        this.externalId = row.getString("ExternalId");
        this.auxValue2 = MoneyConstants.ZERO;
        this.auxValue1 = MoneyConstants.ZERO;

        // Kitchen order, kitchen flags and comments have no columns; applyExtraInfo fills them
        // later from the line's extra info records.
        this.kitchenOrder = 999;
        this.blockSendToKitchen = false;
        // Only gastro set rows get a tree, so clone and getGastroSet see null for other stored
        // lines.
        if (this.productType == PackageType.v06_GASTROSET)
            this.gastroSet = new RowTree(product.gastroSet, this);
        else this.gastroSet = null;

        this.modifiedForKitchen = false;
        this.sentToKitchen = false;
        this.commentsToItem = "";
        this.comment1 = "";
        this.comment2 = "";
        this.itemRelatedInfo = "";
        // Rows without the column get one.
        if (row.fields.containsKey("QuantityInBullPack".toUpperCase()))
            this.quantityInBullPack = new Decimal(row.getDecimal("QuantityInBullPack"));
        else this.quantityInBullPack = MoneyConstants.ONE;
    }

    /**
     * Builds a new line from a product with a uuid chosen by the caller: quantity one, the
     * product's price1, no discount and CENT as minimum price. It then recalculates and updates
     * the document totals.
     */
    public ReceiptItem2(final Document receipt, final Product product, final String barcode, final String itemUuid) {
        this.receipt = receipt;
        this.settings = product;
        this.parentItem = null;
        this.itemUuid = itemUuid;

        this.posId = receipt.posId;
        this.receiptItemId = 0;

        this.vatRate = product.vatRate;
        new ProductValue(this.vatRate.percent);
        this.originalVatRate = this.vatRate;
        this.productType = product.productType;

        // Base and selling price both start at price1; setPrice later moves basePrice only when
        // price1 is zero.
        this.basePrice = product.price1;
        this.price = this.basePrice;

        this.discountType = 1;
        this.discountSource = 1;
        this.discountValue = MoneyConstants.ZERO;
        this.discountName = "";

        this.quantity = MoneyConstants.ONE;
        this.totalDiscount = MoneyConstants.ZERO;
        this.storno = false;
        this.isReturn = false;

        this.barcode = barcode;
        this.priceMin = ReceiptItem2.CENT;
        this.extReceiptItemId = 0;
        this.externalId = "";

        this.sentToKitchen = false;
        // A new line counts as changed for the kitchen until setSentToKitchen clears the flag.
        this.modifiedForKitchen = true;
        this.auxValue1 = MoneyConstants.ZERO;
        this.auxValue2 = MoneyConstants.ZERO;
        this.kitchenOrder = 999;
        this.blockSendToKitchen = false;
        this.commentsToItem = "";
        this.itemRelatedInfo = "";
        this.comment1 = "";
        this.comment2 = "";
        // Copies the quantity of one set above.
        this.quantityInBullPack = this.quantity;

        // A tree is built for every product here, not only for gastro sets.
        this.gastroSet = new RowTree(product.gastroSet, this);

        // Runs last so the totals use every field set above; passing true makes the document
        // recompute its totals.
        this.recalculate(true);
    }

    /**
     * Builds a child line under parentItem from a cart item state; parentItem must not be null,
     * since its uuid is copied. The uuid and receipt item id come from the cart item, and comment1
     * and comment2 stay null, which getExtraInfos allows for.
     */
    public ReceiptItem2(final Document receipt, final ReceiptItem2 parentItem, final CartItemState item) {
        this.receipt = receipt;
        this.settings = item.productRef.product;
        this.parentItem = parentItem;
        this.itemUuid = item.uuid;
        this.parentUuid = parentItem.itemUuid;

        this.posId = this.receipt.posId;
        this.receiptItemId = item.receiptItemId;

        this.vatRate = this.settings.vatRate;
        new ProductValue(this.vatRate.percent);
        this.originalVatRate = this.vatRate;
        this.productType = this.settings.productType;

        this.basePrice = this.settings.price1;
        // When the template flag is set, the price comes from the cart item: checked items use
        // price, unchecked ones activePrice. Otherwise the template's fixed alternative value is
        // used.
        final boolean unknownPrice = item.group.template.flagU;
        this.price = (unknownPrice ? (item.checked ? item.price : item.activePrice) : item.group.template.altValue);

        this.discountType = 1;
        this.discountSource = 1;
        this.discountValue = MoneyConstants.ZERO;
        this.discountName = "";

        // Quantity is taken from the item's basePrice when checked and from pendingPrice
        // otherwise.
        this.quantity = (item.checked ? item.basePrice : item.pendingPrice);
        this.totalDiscount = MoneyConstants.ZERO;
        this.storno = false;
        this.isReturn = false;

        this.barcode = this.settings.defaultBarcode;
        this.priceMin = ReceiptItem2.CENT;
        this.extReceiptItemId = 0;
        this.externalId = "";

        this.sentToKitchen = false;
        this.modifiedForKitchen = true;
        this.auxValue2 = (this.auxValue1 = MoneyConstants.ZERO);
        // Checked items use their priority as kitchen order, and unchecked ones their sort order.
        this.kitchenOrder = (item.checked ? item.priority : item.sortOrder);
        this.blockSendToKitchen = false;
        this.commentsToItem = "";
        this.itemRelatedInfo = "";
        this.quantityInBullPack = MoneyConstants.ONE;

        // Shares the group's tree instead of building a new one.
        this.gastroSet = item.group.tree;

        this.recalculate(true);
    }

    /**
     * Same as the uuid constructor, but it generates a fresh uuid; fromContext and
     * createBundleItem use this one.
     */
    public ReceiptItem2(final Document receipt, final Product product, final String barcode) {
        this.receipt = receipt;
        this.settings = product;
        this.parentItem = null;
        this.itemUuid = UuidGenerator.generate();

        this.posId = receipt.posId;
        this.receiptItemId = 0;

        this.vatRate = product.vatRate;
        new ProductValue(this.vatRate.percent);
        this.originalVatRate = this.vatRate;
        this.productType = product.productType;

        this.basePrice = product.price1;
        this.price = this.basePrice;

        this.discountType = 1;
        this.discountSource = 1;
        this.discountValue = MoneyConstants.ZERO;
        this.discountName = "";

        this.quantity = MoneyConstants.ONE;
        this.totalDiscount = MoneyConstants.ZERO;
        this.storno = false;
        this.isReturn = false;

        this.barcode = barcode;
        this.priceMin = ReceiptItem2.CENT;
        this.extReceiptItemId = 0;
        this.externalId = "";

        this.sentToKitchen = false;
        this.modifiedForKitchen = true;
        this.auxValue1 = MoneyConstants.ZERO;
        this.auxValue2 = MoneyConstants.ZERO;
        this.kitchenOrder = 999;
        this.blockSendToKitchen = false;
        this.commentsToItem = "";
        this.itemRelatedInfo = "";
        this.comment1 = "";
        this.comment2 = "";
        this.quantityInBullPack = this.quantity;

        this.gastroSet = new RowTree(product.gastroSet, this);

        this.recalculate(true);
    }

    //tworzy pozycję na podstawie kontekstu dokumentu
    public static ReceiptItem2 fromContext(final DocumentContext context, final Document receipt, final int mode) {
        ReceiptItem2 receiptItem;
        // Location documents keep quantity one, the product price and no discount, and take only
        // the location from the context.
        if (DocumentUtils.isLocation(receipt.documentType)) {
            receiptItem = new ReceiptItem2(receipt, context.product, context.barcode);
            if (context.location != null)
                receiptItem.location = context.location;
        }
        else {
            receiptItem = new ReceiptItem2(receipt, context.product, context.barcode);
            // Quantity is set before price and discount, so the last recalculation sees the final
            // quantity, price and discount together.
            receiptItem.setQuantity(context.quantity);

            // Comments are assigned directly, so the document is marked dirty and the line flagged
            // for the kitchen by hand, the same way the setters do it.
            final String k = context.comment1;
            receiptItem.receipt.dirty = true;
            receiptItem.modifiedForKitchen = true;
            receiptItem.comment1 = k;

            final String l = context.comment2;
            receiptItem.receipt.dirty = true;
            receiptItem.modifiedForKitchen = true;
            receiptItem.comment2 = l;

            // A zero price that was not typed in means no price was given: alternative-price
            // documents fall back to the purchase net price, and others to price1. A typed zero is
            // kept. Passing false skips the document totals here; setQuantity above has already
            // refreshed them.
            if (context.price.value.doubleValue() == 0.0 && !context.priceEntered) {
                if (DocumentUtils.usesAlternativePrice(receipt.documentType)) {
                    receiptItem.setPrice(receiptItem.settings.purchaseNetPrice, false);
                }
                else {
                    receiptItem.setPrice(receiptItem.settings.price1, false);
                }
            }
            else {
                receiptItem.setPrice(context.price, false);
            }

            if (context.inputMethod != -1) {
                receiptItem.inputMethod = context.inputMethod;
            }

            // A zero discount is skipped, so the line keeps kind 1 with no discount.
            if (!context.discount.isZero()) {
                receiptItem.setDiscountValue(context.discount);
            }

            receiptItem.outgoingLotNumber = context.outgoingLotNumber;
            receiptItem.lotNumber = context.lotNumber;
            receiptItem.expiryDate = context.expiryDate;
            receiptItem.lotQuantity = context.lotQuantity;
            receiptItem.lotDescription1 = context.lotDescription1;
            receiptItem.lotDescription2 = context.lotDescription2;
            receiptItem.lotDescription3 = context.lotDescription3;
            receiptItem.lotDescription4 = context.lotDescription4;
            // The location is stored only when it differs from the product's own, so an unchanged
            // location yields no Location record.
            if (context.location != null && !context.location.equals(receiptItem.settings.location))
                receiptItem.location = context.location;

            // Mode 1 keeps the default pack quantity of one.
            if (!DocumentUtils.isLocation(receipt.documentType) && mode != 1)
                receiptItem.quantityInBullPack = context.quantityInBullPack;
        }

        // Mode 1 also copies the product name, which getExtraInfos then writes as a record.
        if (mode == 1) {
            receiptItem.productName = context.productName;
        }
        return receiptItem;
    }

    /**
     * Builds a child line of bundle for one component: the price follows the document and customer
     * price rules, and the quantity follows the component's multiply mode. parentItem is set after
     * construction, so parentUuid stays null for these lines.
     */
    public static ReceiptItem2 createBundleItem(final ReceiptItem2 bundle, final Product item, final ProductConfig bundleItem, final Document receipt) {
        final ReceiptItem2 receiptItem = new ReceiptItem2(receipt, item, item.defaultBarcode);
        receiptItem.parentItem = bundle;

        // Rounding defaults to the document's stock sign and is replaced by the third
        // ';'-separated field of the document metadata when one exists. Example: metadata a;b;2
        // gives rounding 2.
        int rounding = DocumentUtils.getStockSign(receipt.documentType);
        int priceLevel;
        try {
            final String[] parts = ThreadUtil.split(receipt.metadata, ";");
            if (parts.length >= 3)
                rounding = Integer.parseInt(parts[2]);
            priceLevel = DocumentUtils.getParsedCount(receipt, receipt.customer);
        }
        catch (Exception ex) {
            // On any failure, such as a third field that is not a number, a warning is logged and
            // the price level falls back to -1; rounding keeps whatever value it had reached.
            InventApp.logger.logException(Level.WARNING, ex.getMessage(), ex);
            priceLevel = -1;
        }
        Decimal o = DocumentUtils.getBaseValue(item, priceLevel, receipt.storeId, receipt.documentType);
        // Alternative-price documents always round the base value; other documents round it unless
        // they are MW documents with rounding 0.
        if (DocumentUtils.usesAlternativePrice(receipt.documentType)) {
            o = DocumentUtils.calculateRoundedValue(o, item.vatRate, rounding, receipt.documentType, false);
        }
        else if (!DocumentUtils.isMW(receipt.documentType) || rounding != 0) {
            o = DocumentUtils.calculateRoundedValue(o, item.vatRate, rounding, receipt.documentType, false);
        }
        // false skips the document totals here; applyBundleQuantity then sets the quantity, which
        // recalculates and updates them.
        receiptItem.setPrice(o, false);
        applyBundleQuantity(bundle, bundleItem, receiptItem);
        return receiptItem;
    }

    // typy kolumn tabeli ReceiptItem
    public static HashMap getColumnTypes() {
        // Column names and field types for reading ReceiptItem rows; the row constructor reads
        // these keys. ReceiptId is written by the insert but is not listed here.
        final HashMap m = new HashMap();
        m.put("PosId", FieldType.INTEGER);
        m.put("ProductId", FieldType.INTEGER);
        m.put("ReceiptItemId", FieldType.INTEGER);
        m.put("VatRate", FieldType.BIGDECIMAL);
        m.put("VatRateVMOrg", FieldType.BIGDECIMAL);
        m.put("ProductType", FieldType.INTEGER);
        m.put("BasePrice", FieldType.BIGDECIMAL);
        m.put("Price", FieldType.BIGDECIMAL);
        m.put("DiscountType", FieldType.INTEGER);
        m.put("DiscountSource", FieldType.INTEGER);
        m.put("DiscountValue", FieldType.BIGDECIMAL);
        m.put("Quantity", FieldType.BIGDECIMAL);
        m.put("TotalBrutto", FieldType.BIGDECIMAL);
        m.put("TotalNetto", FieldType.BIGDECIMAL);
        m.put("TotalDiscount", FieldType.BIGDECIMAL);
        m.put("IsStorno", FieldType.INTEGER);
        m.put("IsReturn", FieldType.INTEGER);
        m.put("Barcode", FieldType.STRING);
        m.put("PriceMin", FieldType.BIGDECIMAL);
        m.put("LotId", FieldType.INTEGER);
        m.put("LotNr", FieldType.STRING);
        m.put("ExtReceiptItemId", FieldType.INTEGER);
        m.put("ExternalId", FieldType.STRING);
        m.put("Ordinal", FieldType.INTEGER);
        m.put("QuantityInBullPack", FieldType.BIGDECIMAL);
        m.put("ItemUuid", FieldType.STRING);
        return m;
    }

    /**
     * Sets the child's quantity from the component rule. option1 codes 0, 1 and 999 select enum
     * values 1, 2 and 3, and any other code falls back to 3. The value's ordinal then picks a
     * fixed factor, the factor times the bundle quantity, or a logged warning that copies the
     * bundle quantity. Example for the scaled case: factor 2 and bundle quantity 3 give the child
     * 6.
     */
    public static void applyBundleQuantity(final ReceiptItem2 bundle, final ProductConfig bundleItem, final ReceiptItem2 child) {
        final int multiplyCode = bundleItem.option1;
        final Decimal factor = bundleItem.factor;

        int mode = 3;
        for (final int value : StringUtil.enumValues(3)) {
            int code;
            switch (value) {
                case 1: {
                    code = 0;
                    break;
                }
                case 2: {
                    code = 1;
                    break;
                }
                case 3: {
                    code = 999;
                    break;
                }
                default:
                    throw new NullPointerException();
            }
            if (code == multiplyCode) {
                mode = value;
                break;
            }
        }

        // An ordinal outside 0 to 2 leaves the child's quantity unchanged.
        switch (StringUtil.enumOrdinal(mode)) {
            case 0: {
                child.setQuantity(factor);
                break;
            }
            case 1: {
                child.setQuantity(factor.multiply(bundle.quantity));
                break;
            }
            case 2: {
                InventApp.logger.log(Level.WARNING, "Unknown Tandem PackageMultiplyMode");
                child.setQuantity(bundle.quantity);
            }
        }
    }

    //dodaj
    public static String getInsertSql() {
        // The five pieces are joined into one statement whose named parameters match, name for
        // name, the values built by getColumnValues; a column added here must be added there as
        // well.
        return StringUtil.concatFive("INSERT INTO ReceiptItem (PosId, ReceiptId, ProductId, VatRate, ", "VatRateVMOrg, ",
                "ProductType, BasePrice, Price, DiscountType, DiscountSource, DiscountValue, Quantity, TotalBrutto, TotalNetto, TotalDiscount, IsStorno, IsReturn, Barcode, PriceMin, LotId, LotNr, ExtReceiptItemId, ExternalId, Ordinal, QuantityInBullPack, ItemUuid) VALUES(:PosId, :ReceiptId, :ProductId, :VatRate, ", ":VatRateVMOrg, ", ":ProductType, :BasePrice, :Price, :DiscountType, :DiscountSource, :DiscountValue, :Quantity, :TotalBrutto, :TotalNetto, :TotalDiscount, :IsStorno, :IsReturn, :Barcode, :PriceMin, :LotId, :LotNr, :ExtReceiptItemId, :ExternalId,:Ordinal,:QuantityInBullPack, :ItemUuid)");
    }

    //endregion

    //region | Wyliczanie wartości

    public void recalculate(final boolean modified) {
        // Derives totalGross, totalDiscount and sometimes a corrected discountValue from price,
        // quantity, discount and minimum price, then derives totalNet from the VAT rate. Kinds 1
        // and 2 use the percentage rules further down, and other kinds delegate to
        // DiscountCalculator.
        final Decimal priceMin = this.priceMin;
        if (this.discountType != 2 && this.discountType != 1) {
            // With child items present, this branch ends in Assertions.fail and returns without
            // touching the totals.
            if (!this.childItems.items.isEmpty()) {
                final Decimal zero = MoneyConstants.ZERO;
                if (this.childItems.items.size() > 0) {
                    this.childItems.items.get(0).getClass();
                    Assertions.fail();
                    return;
                }
                final ValuePair k = DiscountCalculator.calculate(zero.multiply(this.quantity).round(2), this.price, priceMin, this.quantity, false);
                this.totalGross = (Decimal) k.first;
                this.discountValue = this.totalDiscount = (Decimal) k.second;
            }
            else if (this.discountType == 3 && this.discountSource == 6) {
                final ValuePair ka2 = DiscountCalculator.calculate(this.discountValue, this.price, MoneyConstants.ZERO, this.quantity, true);
                this.totalGross = (Decimal) ka2.first;
                this.discountValue = this.totalDiscount = (Decimal) ka2.second;
            }
            else {
                final ValuePair ka3 = DiscountCalculator.calculate(this.discountValue, this.price, priceMin, this.quantity, false);
                this.totalGross = (Decimal) ka3.first;
                this.discountValue = this.totalDiscount = (Decimal) ka3.second;
            }
        }
        else {
            // Percent rules: total is the undiscounted line value, quantity times the price
            // rounded to 2 places; gross is the discounted value, and the discount is their
            // difference.
            Decimal discountValue = this.discountValue;
            final Decimal price = this.price;
            final Decimal quantity = this.quantity;
            Decimal gross = MoneyConstants.ZERO;
            final Decimal total = quantity.multiply(price.round(2)).round(2);
            // tryb wyliczania rabatu zależy od dokumentu; wynik nie może zejść poniżej ceny minimalnej
            final int calcMode = StringUtil.enumOrdinal(this.receipt.discountRoundupMethod);
            // Mode 0 discounts the unit price, then multiplies. Example: price 10.00 at 95% off
            // with priceMin 1.00 gives 0.50, below the minimum. The percent becomes (1 -
            // 1.00/10.00) x 100 = 90, the unit price 1.00, and for quantity 3 gross is 3.00 and
            // discount 27.00.
            if (calcMode == 0) {
                final BigDecimal factor = new BigDecimal(1).subtract(discountValue.movePoint(-2).toBigDecimal()).add(BigDecimal.ZERO);
                Decimal unitPrice = new Decimal(factor.multiply(price.toBigDecimal())).round(2);
                if (unitPrice.compareTo(priceMin) < 0) {
                    // A zero price keeps the old percent and avoids dividing by zero.
                    if (!price.isZero()) {
                        discountValue = MoneyConstants.ONE.subtract(priceMin.divide(price, 4, 6)).movePoint(2);
                    }
                    final BigDecimal factor2 = new BigDecimal(1).subtract(discountValue.movePoint(-2).toBigDecimal()).add(BigDecimal.ZERO);
                    unitPrice = new Decimal(factor2.multiply(price.toBigDecimal())).round(2);
                }
                gross = unitPrice.multiply(quantity).round(2);
            }
            else if (calcMode == 1) {
                final BigDecimal factor = new BigDecimal(1).subtract(discountValue.movePoint(-2).toBigDecimal()).add(BigDecimal.ZERO);
                final Decimal value = price.multiply(quantity).round(2);
                gross = new Decimal(value.value.multiply(factor.add(BigDecimal.ZERO))).round(2);
                final Decimal minValue = priceMin.multiply(quantity).round(2);
                final boolean belowMinimum;
                if (gross.value.compareTo(BigDecimal.ZERO) < 0) {
                    belowMinimum = gross.value.multiply(new BigDecimal(-1).add(BigDecimal.ZERO)).add(BigDecimal.ZERO).compareTo(minValue.toBigDecimal()) < 0;
                }
                else {
                    belowMinimum = gross.value.compareTo(minValue.toBigDecimal()) < 0;
                }
                if (belowMinimum) {
                    if (!price.multiply(quantity).isZero()) {
                        discountValue = MoneyConstants.ONE.subtract(minValue.divide(price.multiply(quantity).round(2), 4, 6)).movePoint(2);
                    }
                    final BigDecimal factor2 = new BigDecimal(1).subtract(discountValue.movePoint(-2).toBigDecimal()).add(BigDecimal.ZERO);
                    final Decimal value2 = price.multiply(quantity).round(2);
                    gross = new Decimal(value2.value.multiply(factor2.add(BigDecimal.ZERO))).round(2);
                }
            }
            else if (calcMode == 2) {
                final Decimal fraction = discountValue.movePoint(-2);
                final Decimal value = quantity.multiply(price.round(2)).round(2);
                final Decimal discounted = value.subtract(value.multiply(fraction).round(2));
                final Decimal minValue = priceMin.multiply(quantity).round(2);
                if (discounted.compareTo(minValue) < 0 && quantity.compareTo(MoneyConstants.ZERO) > 0) {
                    final Decimal value2 = price.multiply(quantity).round(2);
                    if (!value2.isZero()) {
                        final Decimal ratio = value2.subtract(minValue).divide(value2, 4, 2);
                        discountValue = new Decimal(ratio.value.abs()).movePoint(2);
                    }
                    final Decimal fraction2 = discountValue.movePoint(-2);
                    final Decimal value3 = price.multiply(quantity).round(2);
                    gross = value3.subtract(value3.multiply(fraction2).round(2));
                }
                else {
                    gross = discounted;
                }
            }
            // When the ordinal is outside 0 to 2, gross stays zero, so the whole total becomes the
            // discount.
            final Decimal discount = total.subtract(gross);
            total.toBigDecimal().add(BigDecimal.ZERO);
            final Decimal newGross = new Decimal(gross);
            final Decimal newDiscount = new Decimal(discount);
            final Decimal newDiscountValue = new Decimal(discountValue);
            this.totalGross = newGross;
            this.totalDiscount = newDiscount;
            this.discountValue = newDiscountValue;
        }
        // Net is gross divided by 1 plus the rate over 100. Example: gross 123.00 at 23% gives
        // 123.00 / 1.23 = 100.00; a zero rate makes net equal to gross.
        if (this.vatRate.percent.isNonZero()) {
            this.totalNet = this.totalGross.divide(this.vatRate.percent.divide(MoneyConstants.HUNDRED, 2, 5).add(MoneyConstants.ONE), 2, 5);
        }
        else {
            this.totalNet = this.totalGross;
        }
        // Only callers passing true make the document recompute its totals; setPrice and
        // createBundleItem pass false.
        if (modified)
            this.receipt.recalculateTotals();
    }
    //endregion

    //region | Metody

    @Override
    public ReceiptItem2 clone() {
        try {
            // super.clone copies fields shallowly, so the copy shares receipt, settings,
            // parentItem and the final childItems and toRemove lists; comments get a new list
            // holding the same strings.
            final ReceiptItem2 copy = (ReceiptItem2) super.clone();
            (copy.comments = new ArrayList<>()).addAll(this.comments);
            // Only gastro set products get their own tree; for other products the copy shares the
            // tree reference.
            if (this.settings.productType == PackageType.v06_GASTROSET)
                copy.gastroSet = this.gastroSet.clone();

            copy.extraInfos = new ArrayList<>();
            // Each extra info is copied and stamped with the copy's document ids and item id.
            for (final ReceiptItem next : this.extraInfos) {
                final ReceiptItem di = next.copy();
                final Document copyReceipt = copy.receipt;
                di.posId = copyReceipt.posId;
                di.receiptId = copyReceipt.receiptId;
                di.receiptItemId = copy.receiptItemId;
                copy.extraInfos.add(di);
            }
            return copy;
        }
        catch (CloneNotSupportedException e) {
            // Cannot happen for a Cloneable class, so it is wrapped as an unchecked error.
            throw new IllegalStateException(e);
        }
    }

    public RowTree getGastroSet() {
        return this.gastroSet;
    }

    /**
     * Builds a ';'-separated lot header. With quantity, it starts with N, the quantity to 4
     * places, an empty field, then the VAT mark: ZW for exempt, ZT for not taxable, else the rate
     * code. Without quantity those fields stay empty (N;;;;). Both forms then add the lot quantity
     * to 3 places, ';' and the expiry as yyyyMMdd, which applyExtraInfo reads back as fields 4 and
     * 5.
     */
    public String getLotHeader(final boolean withQuantity) {
        String o;
        if (withQuantity) {
            o = "N;" + this.quantity.format(4) + ";;";
            if (this.vatRate.exempt) {
                o += "ZW";
            }
            else if (this.vatRate.notTaxable) {
                o += "ZT";
            }
            else {
                o = StringUtil.builder(o).append(this.vatRate.getCode()).toString();
            }
            o += ";";
        }
        else {
            o = "N;;;;";
        }
        if (this.lotQuantity != null) {
            o = StringUtil.builder(o).append(this.lotQuantity.format(3)).toString();
        }
        o = o + ";";
        if (this.expiryDate != null) {
            o = StringUtil.builder(o).append(this.expiryDate.format("yyyyMMdd")).toString();
        }
        return o;
    }

    /**
     * Turns fields that have no column into ReceiptItem records under the document's ids and this
     * line's id, in a fixed order, skipping empty or unset values. The ExtRecItemInfo,
     * ModifiedForKitchen, UUID, SentToKitchen and ItemOrderForKitchen records are always written.
     * Unrecognised records kept in extraInfos come last.
     */
    public ArrayList getExtraInfos() {
        final ArrayList<ReceiptItem> list = new ArrayList<>();
        // Four fields: the exempt flag as 1 or 0, the VAT code, and the two aux values to 2
        // places; applyExtraInfo reads back only the aux values, from fields 2 and 3.
        final String format = String.format("%d;%d;%s;%s", Integer.valueOf(this.vatRate.exempt ? 1 : 0), Integer.valueOf(this.vatRate.code), this.auxValue1.format(2), this.auxValue2.format(2));
        final Document receipt = this.receipt;
        list.add(new ReceiptItem(receipt.posId, receipt.receiptId, this.receiptItemId, ReceiptItemField.it05_ExtRecItemInfo, format));
        // Comments are joined with ';' and the trailing separator is removed; with no comments, no
        // record is written.
        final StringBuilder sb = new StringBuilder();
        final Iterator<String> iterator = this.comments.iterator();
        while (iterator.hasNext()) {
            sb.append(iterator.next());
            sb.append(';');
        }
        if (sb.length() > 0) {
            sb.deleteCharAt(sb.length() - 1);
            final Document receipt2 = this.receipt;
            list.add(new ReceiptItem(receipt2.posId, receipt2.receiptId, this.receiptItemId, ReceiptItemField.it06_GastroComments, sb.toString()));
        }
        list.add(new ReceiptItem(this.receipt.posId, this.receipt.receiptId, this.receiptItemId, ReceiptItemField.it07_ModifiedForKitchen, Boolean.valueOf(this.modifiedForKitchen).toString()));
        if (this.storno) {
            final Document receipt3 = this.receipt;
            list.add(new ReceiptItem(receipt3.posId, receipt3.receiptId, this.receiptItemId, ReceiptItemField.it08_StornoTypeForKitchen, this.stornoType));
        }
        final Document receipt4 = this.receipt;
        list.add(new ReceiptItem(receipt4.posId, receipt4.receiptId, this.receiptItemId, ReceiptItemField.it09_UUID, this.itemUuid));
        if (this.parentUuid != null) {
            final Document receipt5 = this.receipt;
            list.add(new ReceiptItem(receipt5.posId, receipt5.receiptId, this.receiptItemId, ReceiptItemField.it04_ParentUUID, this.parentUuid));
        }

        final Document receipt6 = this.receipt;
        list.add(new ReceiptItem(receipt6.posId, receipt6.receiptId, this.receiptItemId, ReceiptItemField.it10_SentToKitchen, Boolean.valueOf(this.sentToKitchen).toString()));
        // Written as the parent's current receiptItemId; applyExtraInfo resolves it back to a line
        // by searching the document's items.
        if (this.parentItem != null) {
            final Document receipt7 = this.receipt;
            list.add(new ReceiptItem(receipt7.posId, receipt7.receiptId, this.receiptItemId, ReceiptItemField.it11_ParentReceiptItemId, String.valueOf(this.parentItem.receiptItemId)));
        }
        // The null checks are needed because the cart child constructor leaves both comments null.
        if (this.comment1 != null && !this.comment1.isEmpty()) {
            final Document receipt8 = this.receipt;
            list.add(new ReceiptItem(receipt8.posId, receipt8.receiptId, this.receiptItemId, ReceiptItemField.it13_Comment1, this.comment1));
        }
        if (this.comment2 != null && !this.comment2.isEmpty()) {
            final Document receipt9 = this.receipt;
            list.add(new ReceiptItem(receipt9.posId, receipt9.receiptId, this.receiptItemId, ReceiptItemField.it14_Comment2, this.comment2));
        }
        if (!this.itemRelatedInfo.isEmpty()) {
            final Document receipt10 = this.receipt;
            list.add(new ReceiptItem(receipt10.posId, receipt10.receiptId, this.receiptItemId, ReceiptItemField.it16_ItemRelatedInfo, this.itemRelatedInfo));
        }
        final Document receipt11 = this.receipt;
        list.add(new ReceiptItem(receipt11.posId, receipt11.receiptId, this.receiptItemId, ReceiptItemField.it17_ItemOrderForKitchen, String.valueOf(this.kitchenOrder)));
        if (!this.commentsToItem.isEmpty()) {
            final Document receipt12 = this.receipt;
            list.add(new ReceiptItem(receipt12.posId, receipt12.receiptId, this.receiptItemId, ReceiptItemField.it18_CommentsToItem, this.commentsToItem));
        }
        final String componentUuid = this.componentProductUuid;
        if (componentUuid != null) {
            final Document receipt13 = this.receipt;
            list.add(new ReceiptItem(receipt13.posId, receipt13.receiptId, this.receiptItemId, ReceiptItemField.it21_SkladnikZestawuProduktUUID, componentUuid));
        }
        if (!this.discountName.isEmpty()) {
            final Document receipt14 = this.receipt;
            list.add(new ReceiptItem(receipt14.posId, receipt14.receiptId, this.receiptItemId, ReceiptItemField.it24_DiscountName, ThreadUtil.truncate(40, this.discountName)));
        }
        // Side effect: a blocked parent also blocks this line, so the record is then written for
        // it as well.
        if (this.parentItem != null && this.parentItem.blockSendToKitchen)
            this.blockSendToKitchen = this.parentItem.blockSendToKitchen;
        if (this.blockSendToKitchen) {
            final Document receipt15 = this.receipt;
            list.add(new ReceiptItem(receipt15.posId, receipt15.receiptId, this.receiptItemId, ReceiptItemField.it29_ItemBlockSendToKitchen, this.blockSendToKitchen ? "1" : "0"));
        }
        // A negative counted quantity is not written.
        if (this.realQuantity != null && this.realQuantity.value.compareTo(BigDecimal.ZERO) >= 0) {
            final Document receipt16 = this.receipt;
            list.add(new ReceiptItem(receipt16.posId, receipt16.receiptId, this.receiptItemId, ReceiptItemField.it25_RealQuantity, realQuantity.format(3)));
        }
        if (this.inputMethod != -1) {
            final Document receipt17 = this.receipt;
            list.add(new ReceiptItem(receipt17.posId, receipt17.receiptId, this.receiptItemId, ReceiptItemField.it31_InputMethod, String.valueOf(this.inputMethod)));
        }
        if (this.productName != null && !this.productName.isEmpty()) {
            final Document receipt18 = this.receipt;
            list.add(new ReceiptItem(receipt18.posId, receipt18.receiptId, this.receiptItemId, ReceiptItemField.it35_NazwaTowaru, productName));
        }
        if (!this.outgoingLotNumber.isEmpty()) {
            final Document receipt19 = this.receipt;
            list.add(new ReceiptItem(receipt19.posId, receipt19.receiptId, this.receiptItemId, ReceiptItemField.it45_OutgoingLotNumber, outgoingLotNumber));
        }
        if (!this.location.isEmpty()) {
            final Document receipt20 = this.receipt;
            list.add(new ReceiptItem(receipt20.posId, receipt20.receiptId, this.receiptItemId, ReceiptItemField.it49_Location, location));
        }
        // The lot header is written without quantity, and only when a lot quantity or an expiry
        // date exists.
        if (this.lotQuantity != null || this.expiryDate != null) {
            final Document receipt21 = this.receipt;
            list.add(new ReceiptItem(receipt21.posId, receipt21.receiptId, this.receiptItemId, ReceiptItemField.it10000_LotHeader, getLotHeader(false)));
        }
        if (!this.lotDescription1.isEmpty()) {
            final Document receipt22 = this.receipt;
            list.add(new ReceiptItem(receipt22.posId, receipt22.receiptId, this.receiptItemId, ReceiptItemField.it10001_LotDescription1, lotDescription1));
        }
        if (!this.lotDescription2.isEmpty()) {
            final Document receipt23 = this.receipt;
            list.add(new ReceiptItem(receipt23.posId, receipt23.receiptId, this.receiptItemId, ReceiptItemField.it10002_LotDescription2, lotDescription2));
        }
        if (!this.lotDescription3.isEmpty()) {
            final Document receipt24 = this.receipt;
            list.add(new ReceiptItem(receipt24.posId, receipt24.receiptId, this.receiptItemId, ReceiptItemField.it10003_LotDescription3, lotDescription3));
        }
        if (!this.lotDescription4.isEmpty()) {
            final Document receipt25 = this.receipt;
            list.add(new ReceiptItem(receipt25.posId, receipt25.receiptId, this.receiptItemId, ReceiptItemField.it10004_LotDescription4, lotDescription4));
        }
        if (!this.lotNumber.isEmpty()) {
            final Document receipt26 = this.receipt;
            list.add(new ReceiptItem(receipt26.posId, receipt26.receiptId, this.receiptItemId, ReceiptItemField.it10005_LotNumber, lotNumber));
        }
        list.addAll(this.extraInfos);
        return list;
    }

    public boolean isSentToKitchen() {
        return this.sentToKitchen;
    }

    public boolean isStorno() {
        return this.storno;
    }

    /**
     * Gastro sets ignore manual discounts. Otherwise it sets a percent discount of kind 2 from
     * source 1, clears any discount name and recalculates with document totals; recalculate may
     * then lower the percent to respect priceMin.
     */
    public void setDiscountValue(final Decimal discountValue) {
        if (this.productType == PackageType.v06_GASTROSET)
            return;

        this.receipt.dirty = true;
        this.modifiedForKitchen = true;

        this.discountType = 2;
        this.discountSource = 1;
        this.discountValue = discountValue;

        this.discountName = "";
        this.recalculate(true);
    }

    /**
     * Ignored for gastro sets. When the product's price1 is zero, the base price follows the new
     * price, so a product without a list price keeps base and selling price equal. modified
     * decides whether the document totals are recomputed.
     */
    public void setPrice(final Decimal price, final boolean modified) {
        if (this.productType == PackageType.v06_GASTROSET)
            return;

        this.receipt.dirty = true;
        this.modifiedForKitchen = true;
        this.price = price;

        if (this.settings.price1.isZero())
            this.basePrice = price;

        recalculate(modified);
    }

    /**
     * Applies to every line type, gastro sets included, and always updates the document totals.
     */
    public void setQuantity(final Decimal value) {
        this.receipt.dirty = true;
        this.modifiedForKitchen = true;

        this.quantity = value;
        this.recalculate(true);
    }

    /**
     * Marks the document dirty but neither flags the kitchen nor recalculates, since the counted
     * quantity enters no total.
     */
    public void setRealQuantity(Decimal qty) {
        this.receipt.dirty = true;
        this.realQuantity = qty;
    }

    /**
     * Restamps the stored extra infos with the new id and the document's current ids; generated
     * records read receiptItemId directly, so only extraInfos need this.
     */
    public void setReceiptItemId(final int n) {
        this.receiptItemId = n;
        for (final ReceiptItem next : this.extraInfos) {
            final Document receipt = this.receipt;
            next.posId = receipt.posId;
            next.receiptId = receipt.receiptId;
            next.receiptItemId = this.receiptItemId;
        }
    }

    /**
     * Reverses getExtraInfos one record at a time, keyed by its field, with the value in
     * itemIndex. Records for unknown fields go into extraInfos so they are written out again. Only
     * the gastro comments record marks the document dirty.
     */
    public void applyExtraInfo(final ReceiptItem info) {

        switch (info.field) {
            case it04_ParentUUID:
                this.parentUuid = info.itemIndex;
                break;
            case it05_ExtRecItemInfo:
                // Needs at least four fields; with fewer, both aux values stay as they were, and
                // an unparsable value becomes zero.
                final String[] split = ThreadUtil.split(info.itemIndex, ";");
                if (split.length >= 4) {
                    try {
                        this.auxValue1 = MoneyConstants.parse(split[2]);
                    }
                    catch (NumberFormatException e) {
                        this.auxValue1 = MoneyConstants.ZERO;
                    }
                    try {
                        this.auxValue2 = MoneyConstants.parse(split[3]);
                    }
                    catch (NumberFormatException e2) {
                        this.auxValue2 = MoneyConstants.ZERO;
                    }
                    break;
                }
                break;
            case it06_GastroComments:
                // Replaces the whole comment list with the ';'-separated parts.
                final String[] split2 = ThreadUtil.split(info.itemIndex, ";");
                this.receipt.dirty = true;
                this.modifiedForKitchen = true;
                this.comments.clear();
                this.comments.addAll(Arrays.asList(split2));
                break;
            case it07_ModifiedForKitchen:
                this.modifiedForKitchen = Boolean.parseBoolean(info.itemIndex);
                break;
            case it08_StornoTypeForKitchen:
                this.stornoType = info.itemIndex;
                break;
            case it09_UUID:
                this.itemUuid = info.itemIndex;
                break;
            case it10_SentToKitchen:
                this.sentToKitchen = Boolean.parseBoolean(info.itemIndex);
                break;
            case it11_ParentReceiptItemId:
                // Zero means no parent. The loop does not stop at a match, so with duplicate ids
                // the last match wins, and only items already in the document can be found. A DRS
                // package child also links itself into the parent's drsPackageItem. A non-numeric
                // value here, as for kitchen order and input method, throws NumberFormatException.
                final int parentId = Integer.parseInt(info.itemIndex);
                if (parentId != 0)
                    for (int i = 0; i < this.receipt.items.size(); ++i) {
                        final ReceiptItem2 vj = (ReceiptItem2) this.receipt.items.get(i);
                        if (vj.receiptItemId == parentId) {
                            this.parentItem = vj;
                            if (this.productType == PackageType.v10_PACKAGE_DRS)
                                vj.drsPackageItem = this;
                        }
                    }
                break;
            case it13_Comment1:
                this.comment1 = info.itemIndex;
                break;
            case it14_Comment2:
                this.comment2 = info.itemIndex;
                break;
            case it16_ItemRelatedInfo:
                this.itemRelatedInfo = info.itemIndex;
                break;
            case it17_ItemOrderForKitchen:
                this.kitchenOrder = Integer.parseInt(info.itemIndex);
                break;
            case it18_CommentsToItem:
                this.commentsToItem = info.itemIndex;
                break;
            case it21_SkladnikZestawuProduktUUID:
                this.componentProductUuid = info.itemIndex;
                break;
            case it24_DiscountName:
                this.discountName = info.itemIndex;
                break;
            case it25_RealQuantity:
                try {
                    // An unparsable value leaves realQuantity unchanged.
                    this.realQuantity = MoneyConstants.parse(info.itemIndex);
                    break;
                }
                catch (NumberFormatException e3) {
                    break;
                }
            case it29_ItemBlockSendToKitchen:
                try {
                    this.blockSendToKitchen = info.itemIndex.equalsIgnoreCase("1");
                }
                catch (Exception e5) {
                    this.blockSendToKitchen = false;
                }
                break;
            case it31_InputMethod:
                this.inputMethod = Integer.parseInt(info.itemIndex);
                break;
            case it35_NazwaTowaru:
                this.productName = info.itemIndex;
                break;
            case it45_OutgoingLotNumber:
                this.outgoingLotNumber = info.itemIndex;
                break;
            case it49_Location:
                this.location = info.itemIndex;
                break;
            case it10000_LotHeader:
                // Fields 4 and 5 follow the getLotHeader layout. String.split drops trailing empty
                // fields, so a header without expiry has no field 5; that case and any unparsable
                // field are caught and leave the current value.
                final String[] split3 = info.itemIndex.split(";");
                try {
                    this.lotQuantity = MoneyConstants.parse(split3[4]);
                }
                catch (Exception ex) {}
                try {
                    this.expiryDate = DateConverter.parse("yyyyMMdd", split3[5]);
                    break;
                }
                catch (Exception ex2) {
                    break;
                }
            case it10001_LotDescription1:
                this.lotDescription1 = info.itemIndex;
                break;
            case it10002_LotDescription2:
                this.lotDescription2 = info.itemIndex;
                break;
            case it10003_LotDescription3:
                this.lotDescription3 = info.itemIndex;
                break;
            case it10004_LotDescription4:
                this.lotDescription4 = info.itemIndex;
                break;
            case it10005_LotNumber:
                this.lotNumber = info.itemIndex;
                break;
            default:
                this.extraInfos.add(info);
                break;
        }
    }

    public void setSentToKitchen(final boolean sentToKitchen) {
        // Clears modifiedForKitchen whatever value is passed, so the line counts as up to date for
        // the kitchen.
        this.receipt.dirty = true;
        this.modifiedForKitchen = false;
        this.sentToKitchen = sentToKitchen;
    }

    public void setComponentProductUuid(final String componentProductUuid) {
        this.componentProductUuid = componentProductUuid;
    }

    public ArrayList getColumnValues() {
        // Builds the values for getInsertSql under its parameter names. Discount kind and source
        // are written as ordinals, which the row constructor maps back.
        final ArrayList list = new ArrayList<>();
        list.add(ColumnValueFactory.createIntegerValue(this.posId, "PosId"));
        list.add(ColumnValueFactory.createIntegerValue(this.receipt.receiptId, "ReceiptId"));
        list.add(ColumnValueFactory.createNullableInteger(this.settings.productId, "ProductId"));
        list.add(ColumnValueFactory.createObjectValue("VatRate", this.vatRate.getRate()));
        list.add(ColumnValueFactory.createObjectValue("VatRateVMOrg", this.originalVatRate.getRate()));
        list.add(ColumnValueFactory.createIntegerValue(this.productType.getCode(), "ProductType"));
        list.add(ColumnValueFactory.createObjectValue("BasePrice", this.basePrice));
        list.add(ColumnValueFactory.createObjectValue("Price", this.price));
        list.add(ColumnValueFactory.createIntegerValue(StringUtil.enumOrdinal(this.discountType), "DiscountType"));
        list.add(ColumnValueFactory.createIntegerValue(StringUtil.enumOrdinal(this.discountSource), "DiscountSource"));
        list.add(ColumnValueFactory.createObjectValue("DiscountValue", this.discountValue));
        boolean b;
        // Return and correction documents hold negated amounts in memory, so they are flipped here
        // to match how the row constructor reads them.
        if (this.receipt.documentType != DocumentType.dtReturnToReceipt && this.receipt.documentType != DocumentType.dtInvoiceCorrection) {
            b = false;
        }
        else {
            b = true;
        }
        if (!b) {
            list.add(ColumnValueFactory.createObjectValue("Quantity", this.quantity));
            list.add(ColumnValueFactory.createObjectValue("TotalBrutto", this.totalGross));
            list.add(ColumnValueFactory.createObjectValue("TotalNetto", this.totalNet));
            list.add(ColumnValueFactory.createObjectValue("TotalDiscount", this.totalDiscount));
        }
        else {
            list.add(ColumnValueFactory.createObjectValue("Quantity", this.quantity.negate()));
            list.add(ColumnValueFactory.createObjectValue("TotalBrutto", this.totalGross.negate()));
            list.add(ColumnValueFactory.createObjectValue("TotalNetto", this.totalNet.negate()));
            list.add(ColumnValueFactory.createObjectValue("TotalDiscount", this.totalDiscount.negate()));
        }
        int n;
        if (!this.storno) {
            n = 0;
        }
        else {
            n = 1;
        }
        list.add(ColumnValueFactory.createIntegerValue(n, "IsStorno"));
        int n2;
        if (!this.isReturn) {
            n2 = 0;
        }
        else {
            n2 = 1;
        }
        list.add(ColumnValueFactory.createIntegerValue(n2, "IsReturn"));
        String barcode;
        // A null barcode is written as an empty string.
        if (this.barcode == null) {
            barcode = "";
        }
        else {
            barcode = this.barcode;
        }
        list.add(ColumnValueFactory.createStringValue("Barcode", barcode));
        list.add(ColumnValueFactory.createObjectValue("PriceMin", this.priceMin));
        // The lot id and lot number columns always get 0 and empty, while lot data travels in the
        // extra info records; Ordinal is written as null.
        list.add(ColumnValueFactory.createIntegerValue(0, "LotId"));
        list.add(ColumnValueFactory.createStringValue("LotNr", ""));
        list.add(ColumnValueFactory.createIntegerValue(this.extReceiptItemId, "ExtReceiptItemId"));
        list.add(ColumnValueFactory.createStringValue("ExternalId", this.externalId));
        list.add(ColumnValueFactory.createObjectValue("Ordinal", null));
        list.add(ColumnValueFactory.createObjectValue("QuantityInBullPack", this.quantityInBullPack));
        list.add(ColumnValueFactory.createStringValue("ItemUuid", this.itemUuid));
        return list;
    }

    //endregion
}
