package unnamed;

import pl.com.galnolix.android.inventapp.R;

/**
 * The line being added or edited in an item dialog: the scanned code, the product, and the values
 * the dialog edits (quantity, price, lot, location, comments). ReceiptItem2.fromContext turns it
 * into a document line.
 */
public final class DocumentContext {
    public String barcode;
    public Product product;
    /** Product settings the dialog works with (the line's product when editing a line). */
    public Product settings;
    /** The line being edited; null when a new line is added. */
    public ReceiptItem2 item;
    public String itemKey;
    public int itemId;
    public Integer productId;
    public String productName;

    public Decimal quantity = MoneyConstants.ZERO;
    public Decimal baseAmount = MoneyConstants.ZERO;
    public Decimal amount = MoneyConstants.ONE;
    public Decimal quantityDelta = MoneyConstants.ZERO;
    public Decimal realQuantity;
    public Decimal quantityInBullPack;
    public Decimal price = MoneyConstants.ZERO;
    public Decimal price1 = MoneyConstants.ZERO;
    public Decimal purchaseNetPrice = MoneyConstants.ZERO;
    public Decimal salesPrice;
    public Decimal priceOverride;
    public Decimal exchangeRate;
    public Decimal discount = MoneyConstants.ZERO;
    public Decimal discountValue = MoneyConstants.ZERO;
    public Decimal state = MoneyConstants.ZERO;
    public boolean priceEntered = false;
    public boolean forcePrice = false;
    public int priceIndex = -1;
    public int priceType = 0;
    /** The product whose codes carry the prices looked up by code. */
    public Product priceList;
    public int parsedCount = 0;
    public int inputMethod = -1;
    /** How the dialog saves the line: 2 replaces the quantity, otherwise it is added. */
    public int saveMode = 0;
    /** Quantity of the line before this edit. */
    public Decimal lastQuantity = MoneyConstants.ZERO;
    /** False when the document may not be edited (the dialog then only shows the line). */
    public boolean editable = true;

    public String comment1 = "";
    public String comment2 = "";
    public String firstText = "";
    public String secondText = "";
    public String location = "";
    public String locationText = "";
    public String lotCode = "";
    public String lotNumber = "";
    public String outgoingLotNumber = "";
    public CalendarDate expiryDate = null;
    public Decimal lotQuantity = null;
    public String lotDescription1 = "";
    public String lotDescription2 = "";
    public String lotDescription3 = "";
    public String lotDescription4 = "";
    public String attribute1 = "";
    public String attribute2 = "";
    public String attribute3 = "";
    public String attribute4 = "";

    public DocumentContext() {
    }

    public DocumentContext(String barcode, Product product) {
        this.barcode = barcode;
        this.product = product;
        this.settings = product;
        this.priceList = product;
        if (product != null) {
            this.productId = product.productId;
            this.productName = product.name;
        }
    }

    /** Context of an existing line. */
    public DocumentContext(String barcode, ReceiptItem2 item) {
        this(barcode, item, item.settings);
    }

    /** Context of an existing line, with the product the new line is to use. */
    public DocumentContext(String barcode, ReceiptItem2 item, Product product) {
        this(barcode, product);
        this.item = item;
        this.itemId = item.receiptItemId;
        this.quantity = item.quantity;
        this.realQuantity = item.realQuantity;
        this.quantityInBullPack = item.quantityInBullPack;
        this.price = item.price;
        this.priceEntered = true;
        this.discountValue = item.discountValue;
        this.comment1 = item.comment1;
        this.comment2 = item.comment2;
        this.inputMethod = item.inputMethod;
        this.location = item.location;
        this.lotNumber = item.lotNumber;
        this.outgoingLotNumber = item.outgoingLotNumber;
        this.expiryDate = item.expiryDate;
        this.lotQuantity = item.lotQuantity;
        this.lotDescription1 = item.lotDescription1;
        this.lotDescription2 = item.lotDescription2;
        this.lotDescription3 = item.lotDescription3;
        this.lotDescription4 = item.lotDescription4;
        if (item.productName != null) {
            this.productName = item.productName;
        }
    }

    public void setAmount(Decimal amount) {
        this.amount = amount;
    }

    public void setPrice(Decimal price) {
        this.price = price;
        this.priceEntered = true;
    }

    private String name() {
        if (productName != null) {
            return productName;
        }
        return product != null && product.name != null ? product.name : "";
    }

    private static String qty(Decimal value) {
        return value == null ? "0" : value.formatWithScale(3);
    }

    /** "Pos. n: name, quantity" (with the amount counted so far when distributing). */
    public String formatCount(int position, boolean distribute) {
        String text = InventApp.app.getString(R.string.doc_item_toast_quantity, position, name(), qty(quantity));
        if (distribute) {
            text = text + " / " + qty(baseAmount);
        }
        return text;
    }

    /** "Pos. n: name" with the location, for location documents. */
    public String formatPlain(int position) {
        return InventApp.app.getString(R.string.doc_item_toast_location, position, name(), location == null ? "" : location);
    }

    /** "Pos. n: name, quantity x price". */
    public String formatItem(int position) {
        return InventApp.app.getString(R.string.doc_item_toast_item, position, name(), qty(quantity), price == null ? "0.00" : price.format("0.00"));
    }
}
