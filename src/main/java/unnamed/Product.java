/*
 * Holds one catalogue product as public mutable fields and moves it between several
 * representations. Constructors and populateFrom fill the fields from keyed ValueMap records:
 * local rows, nested structures with gastro-set data, or import records with their own keys that
 * are resolved against VAT, unit, group and manufacturer caches. bindToStatement, toValueList and
 * toRecord write the same fields back out as SQLite bindings, named column values and an outgoing
 * structure. validate() checks names, descriptions, barcodes and prices before saving. getBarcodes
 * and getPackagings load their lists from the repository on first use and cache them in fields, so
 * later calls reuse the same list.
 */
package unnamed;

import android.database.sqlite.SQLiteStatement;

import java.util.concurrent.ConcurrentHashMap;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.HashMap;
import java.util.Iterator;
import java.util.logging.Level;

import lombok.SneakyThrows;
import pl.com.galnolix.android.inventapp.R;

/**
 * Nothing is checked when fields are assigned; each constructor picks its own defaults for missing
 * keys, and rules are applied only when validate() runs. Several outputs dereference prices,
 * productType, vatRate and name without null checks, so a product must be fully populated before
 * it is bound, exported or validated.
 */
public final class Product {
   /**
    * Upper limit used by validate() for all four sale prices: a price above 999999 is rejected,
    * and a price equal to it passes.
    */
   public static final Decimal maxPrice = new Decimal(999999);
   public String abbrevName;
   /**
    * Null means "not loaded yet": getBarcodes() queries the repository on first use and keeps the
    * result here. The import constructor may fill it directly from the kodydod array instead, and
    * in that case getBarcodes returns that set without querying.
    */
   public BarcodeSet barcodes = null;
   public int favorite;
   /**
    * Every constructor shown turns a missing value into an empty string. validate() rejects an
    * empty value, and it also rejects a value that is already present in the barcodes set.
    */
   public String defaultBarcode;
   public String description1;
   public String description2;
   public String description3;
   public String description4;
   public String description5;
   public String externalId;
   public String[] gastroAttribs;
   public OrderList gastroSet;
   /**
    * Null means the product has no GTU code. bindToStatement and toValueList write it as an empty
    * string, and toRecord leaves GrupaGTU out entirely.
    */
   public NumberedCode gtuCode = null;
   public String imageLink;
   public boolean isActive;
   public boolean isExisable;
   public boolean isSplitPayment;
   public boolean hideOnPos;
   /**
    * Final and created once per instance, so parsing adds to this same list. Its first entry is
    * mirrored into the single-number KitchenPrinterNumber column (0 when the list is empty), and
    * the whole list goes out as its toString text or as an integer table.
    */
   public final KitchenPrinterList kitchenPrinterNumbers = new KitchenPrinterList();
   public String location;
   /** Numeric value kept as description type 21 (field ordinal 43). */
   public int numericDescription;
   public String name;
   public String pkwiu;
   /**
    * Cached like barcodes: null until getPackagings() loads it, or set up front by the import
    * constructor, which always assigns a list (possibly empty).
    */
   public CustomerList packagings = null;
   /**
    * All four prices are rounded to two decimals when parsed and are null when the key is missing.
    * bindToStatement, toRecord and validate dereference them, so they must be set before those
    * calls.
    */
   public Decimal price1;
   public Decimal price2;
   public Decimal price3;
   public Decimal price4;
   public Decimal priceForUnit;
   /**
    * Internal level obtained from EnumCodeMappers.reverseLookupSmall and written back through
    * ConstantUtil.codeOf. When no code is given the default is 1, and validate() treats levels 1
    * and 3 as those where a zero sale price is an error.
    */
   public int priceModifyLevel;
   public Decimal purchaseNetPrice;
   public Decimal soldAmount;
   public Decimal soldValue;
   public Decimal stockAmount;
   public String tangoBarcode;
   public String index;
   /**
    * Set to -999 by every constructor path when no value is supplied, and bound and exported
    * unchanged.
    */
   public int precission;
   public Integer manufacturerId = null;
   public Integer productId;
   public Integer frakId;
   public Integer packageId;
   public Integer groupId;
   public Integer unitNameId;
   public Integer unitNameIdForUnitPrice;
   /**
    * In bindToStatement a null value is caught and replaced by code 1 after logging. toValueList
    * and toRecord dereference it directly, so there it must be non-null.
    */
   public ProductValue vatRate;
   public PackageType productType;
   public boolean quantityRequired;
   public boolean weightRequired;
   public String shopCode;
   public Integer centralProductId = null;
   /**
    * Only the import constructor overwrites these four fields, and only with non-empty text, so
    * otherwise the empty-string initializers remain.
    */
   public String oldPrices = "";
   public String oldPurchasePrice = "";
   public Integer lotControl = null;
   public Integer originCountryId = null;
   public Integer closureStatus = null;
   public String receivingDeadline = "";
   public String orderDeadline = "";
   public String labelCode = "";
   /**
    * Set only by the repository constructor, and true only when the dish-by-weight description is
    * exactly "1". toRecord exports it as 1 or 0 in the PARAM column of towintparam.
    */
   public boolean hasParam;

   /**
    * Every key is probed in its upper-case form, so lookups match whatever case the caller used. A
    * missing key gives the per-field default; a key that is present but null is passed through the
    * getter, so Name present as null leaves name null. Unlike populateFrom, this constructor also
    * reads descriptions, location, gastro attributes, an embedded VAT structure and a nested
    * gastro set, and it builds child products recursively through this same constructor.
    */
   public Product(int variant, ValueMap record) {
      ConcurrentHashMap fields = record.fields;
      // 0 marks a product that has no stored row; getBarcodes and getPackagings then return empty
      // lists instead of querying.
      if (fields.containsKey("ProductId".toUpperCase())) {
         this.productId = record.getInteger("ProductId");
      } else {
         this.productId = 0;
      }

      // A record without IsActive counts as active, and toRecord exports the inverse as IsDeleted.
      if (fields.containsKey("IsActive".toUpperCase())) {
         this.isActive = record.getBoolean("IsActive");
      } else {
         this.isActive = true;
      }

      if (fields.containsKey("Name".toUpperCase())) {
         this.name = record.getString("Name");
      } else {
         this.name = null;
      }

      if (fields.containsKey("AbbrevName".toUpperCase())) {
         this.abbrevName = record.getString("AbbrevName");
      } else {
         this.abbrevName = null;
      }

      if (fields.containsKey("GroupId".toUpperCase())) {
         this.groupId = record.getInteger("GroupId");
      } else {
         this.groupId = null;
      }

      if (fields.containsKey("ManufacturerId".toUpperCase())) {
         this.manufacturerId = record.getInteger("ManufacturerId");
      } else {
         this.manufacturerId = null;
      }

      if (fields.containsKey("PackageId".toUpperCase())) {
         this.packageId = record.getInteger("PackageId");
      } else {
         this.packageId = null;
      }

      if (fields.containsKey("UnitNameId".toUpperCase())) {
         this.unitNameId = record.getInteger("UnitNameId");
      } else {
         this.unitNameId = null;
      }

      if (fields.containsKey("FrakId".toUpperCase())) {
         this.frakId = record.getInteger("FrakId");
      } else {
         this.frakId = null;
      }

      // Null when the key is missing. bindToStatement, toValueList and toRecord all call getCode()
      // on it, so such a product cannot be serialised until a type is set.
      if (fields.containsKey("ProductType".toUpperCase())) {
         this.productType = PackageType.fromCode(record.getInteger("ProductType"));
      } else {
         this.productType = null;
      }

      // Each price passes through UiHelpers.roundedDecimal with scale 2, so values keep at most
      // two decimals before they reach the database or validate().
      if (fields.containsKey("Price1".toUpperCase())) {
         this.price1 = UiHelpers.roundedDecimal(record.getDecimal("Price1"), 2);
      } else {
         this.price1 = null;
      }

      if (fields.containsKey("Price2".toUpperCase())) {
         this.price2 = UiHelpers.roundedDecimal(record.getDecimal("Price2"), 2);
      } else {
         this.price2 = null;
      }

      if (fields.containsKey("Price3".toUpperCase())) {
         this.price3 = UiHelpers.roundedDecimal(record.getDecimal("Price3"), 2);
      } else {
         this.price3 = null;
      }

      if (fields.containsKey("Price4".toUpperCase())) {
         this.price4 = UiHelpers.roundedDecimal(record.getDecimal("Price4"), 2);
      } else {
         this.price4 = null;
      }

      if (fields.containsKey("PriceForUnit".toUpperCase())) {
         this.priceForUnit = UiHelpers.roundedDecimal(record.getDecimal("PriceForUnit"), 2);
      } else {
         this.priceForUnit = null;
      }

      if (fields.containsKey("PricePurchaseNetto".toUpperCase())) {
         this.purchaseNetPrice = UiHelpers.roundedDecimal(record.getDecimal("PricePurchaseNetto"), 2);
      } else {
         this.purchaseNetPrice = null;
      }

      // A present but null barcode is stored as an empty string, the same as a missing one, so
      // later code can call isEmpty() without a null check.
      if (fields.containsKey("Barcode_DefaultBarcode".toUpperCase())) {
         String barcode = record.getString("Barcode_DefaultBarcode");
         this.defaultBarcode = barcode == null ? "" : barcode;
      } else {
         this.defaultBarcode = "";
      }

      if (fields.containsKey("Barcode_TangoBarcode".toUpperCase())) {
         String barcode = record.getString("Barcode_TangoBarcode");
         this.tangoBarcode = barcode == null ? "" : barcode;
      } else {
         this.tangoBarcode = "";
      }

      // The list form wins: the single legacy number is read only when the list is still empty
      // after parsing. For example, with KitchenPrinterNumbers missing and KitchenPrinterNumber 3
      // the list becomes [3], while a number of 0 or null adds nothing.
      if (fields.containsKey("KitchenPrinterNumbers".toUpperCase())) {
         this.kitchenPrinterNumbers.parseFrom(record.getString("KitchenPrinterNumbers"));
      }

      if (fields.containsKey("KitchenPrinterNumber".toUpperCase()) && this.kitchenPrinterNumbers.size() == 0) {
         Integer printerNumber = record.getInteger("KitchenPrinterNumber");
         if (printerNumber != null && printerNumber.intValue() != 0) {
            this.kitchenPrinterNumbers.add(printerNumber);
         }
      }

      // The stored number is translated to the internal level; with no key the level is 1, the
      // same default the blank constructor uses.
      if (fields.containsKey("PriceModifyLevel".toUpperCase())) {
         this.priceModifyLevel = EnumCodeMappers.reverseLookupSmall(record.getInteger("PriceModifyLevel"));
      } else {
         this.priceModifyLevel = 1;
      }

      if (fields.containsKey("Favorite".toUpperCase())) {
         this.favorite = record.getInteger("Favorite");
      } else {
         this.favorite = 0;
      }

      if (fields.containsKey("ExternalId".toUpperCase())) {
         this.externalId = record.getString("ExternalId");
      } else {
         this.externalId = "";
      }

      if (fields.containsKey("ImageLink".toUpperCase())) {
         String link = record.getString("ImageLink");
         this.imageLink = link == null ? "" : link;
      } else {
         this.imageLink = "";
      }

      // -999 is the default here and in the blank constructor, and it is bound and exported
      // unchanged.
      if (fields.containsKey("Precission".toUpperCase())) {
         this.precission = record.getInteger("Precission");
      } else {
         this.precission = -999;
      }

      // A present value is wrapped in a new Decimal. A missing one shares the MoneyConstants.ZERO
      // instance, so these fields must be replaced, not modified in place, if ZERO is mutable.
      if (fields.containsKey("SoldAmount".toUpperCase())) {
         this.soldAmount = new Decimal(record.getDecimal("SoldAmount"));
      } else {
         this.soldAmount = MoneyConstants.ZERO;
      }

      if (fields.containsKey("SoldValue".toUpperCase())) {
         this.soldValue = new Decimal(record.getDecimal("SoldValue"));
      } else {
         this.soldValue = MoneyConstants.ZERO;
      }

      if (fields.containsKey("StockAmount".toUpperCase())) {
         this.stockAmount = new Decimal(record.getDecimal("StockAmount"));
      } else {
         this.stockAmount = MoneyConstants.ZERO;
      }

      // The null check below runs whether or not the key existed, so a missing key and a present
      // null value both end as an empty string.
      if (fields.containsKey("Pkwiu".toUpperCase())) {
         this.pkwiu = record.getString("Pkwiu");
      }

      if (this.pkwiu == null) {
         this.pkwiu = "";
      }

      if (fields.containsKey("IsExisable".toUpperCase())) {
         Boolean flag = record.getBoolean("IsExisable");
         this.isExisable = flag == null ? false : flag.booleanValue();
      } else {
         this.isExisable = false;
      }

      // The lower-case key still matches HideOnPos from getFieldTypes, because both sides are
      // upper-cased before the lookup.
      if (fields.containsKey("hideonpos".toUpperCase())) {
         Boolean flag = record.getBoolean("hideonpos");
         this.hideOnPos = flag == null ? false : flag.booleanValue();
      } else {
         this.hideOnPos = false;
      }

      if (fields.containsKey("IsSplitPayment".toUpperCase())) {
         Boolean flag = record.getBoolean("IsSplitPayment");
         this.isSplitPayment = flag == null ? false : flag.booleanValue();
      } else {
         this.isSplitPayment = false;
      }

      // Each NumberedCode is scanned in declaration order and compared with an exact,
      // case-sensitive equals on its code. A text that matches none falls to the fallback below.
      // Null or empty text clears the code, and with the key missing the field keeps its null
      // initializer.
      if (fields.containsKey("GTU".toUpperCase())) {
         String gtu = record.getString("GTU");
         if (gtu != null && !gtu.isEmpty()) {
            NumberedCode[] codes = NumberedCode.values();
            int length = codes.length;
            int i = 0;
            NumberedCode code;
            while (true) {
               if (i >= length) {
                  // unknown codes fall back to the default group
                  code = NumberedCode.gtu00;
                  break;
               }

               code = codes[i];
               if (code.code.equals(gtu)) {
                  break;
               }

               i++;
            }

            this.gtuCode = code;
         } else {
            this.gtuCode = null;
         }
      }

      if (fields.containsKey("QuantityRequired".toUpperCase())) {
         Boolean flag = record.getBoolean("QuantityRequired");
         this.quantityRequired = flag == null ? false : flag.booleanValue();
      } else {
         this.quantityRequired = false;
      }

      if (fields.containsKey("WeightRequired".toUpperCase())) {
         Boolean flag = record.getBoolean("WeightRequired");
         this.weightRequired = flag == null ? false : flag.booleanValue();
      } else {
         this.weightRequired = false;
      }

      // As with Pkwiu, a missing key and a null value both end as an empty string, because the
      // check below always runs.
      if (fields.containsKey("Indeks".toUpperCase())) {
         this.index = record.getString("Indeks");
      }

      if (this.index == null) {
         this.index = "";
      }

      // With the key missing the text is empty; with the key present, the getter's result is
      // stored as is, which may be null.
      if (fields.containsKey("Description1".toUpperCase())) {
         this.description1 = record.getString("Description1");
      } else {
         this.description1 = "";
      }

      if (fields.containsKey("Description2".toUpperCase())) {
         this.description2 = record.getString("Description2");
      } else {
         this.description2 = "";
      }

      if (fields.containsKey("Description3".toUpperCase())) {
         this.description3 = record.getString("Description3");
      } else {
         this.description3 = "";
      }

      if (fields.containsKey("Description4".toUpperCase())) {
         this.description4 = record.getString("Description4");
      } else {
         this.description4 = "";
      }

      if (fields.containsKey("Description5".toUpperCase())) {
         this.description5 = record.getString("Description5");
      } else {
         this.description5 = "";
      }

      if (fields.containsKey("Location".toUpperCase())) {
         this.location = record.getString("Location");
      } else {
         this.location = "";
      }

      if (fields.containsKey("ZestawJakoRec".toUpperCase())) {
         record.getString("ZestawJakoRec");
      }

      // Text containing a pipe is split on the regex [|]; the brackets are needed because a bare |
      // means alternation in a regex. Any other text is split on newlines. For example "Hot|No
      // ice" gives two attributes, as does "Hot\nNo ice". With the key missing the result is an
      // empty array.
      if (fields.containsKey("GastroAttribs".toUpperCase())) {
         String attribs = record.getString("GastroAttribs");
         if (attribs.contains("|")) {
            this.gastroAttribs = ThreadUtil.split(attribs, "[|]");
         } else {
            this.gastroAttribs = ThreadUtil.split(attribs, "\n");
         }
      } else {
         this.gastroAttribs = new String[0];
      }

      if (fields.containsKey("VatRateId".toUpperCase())) {
         record.getInteger("VatRateId");
      }

      // A new ProductValue is built from the nested structure, not looked up in a shared cache.
      // VatRateId falls back to -1, IsActive to true and ExternalId to an empty string, so the
      // rate is usable even when the structure is sparse.
      if (fields.containsKey("VatRate".toUpperCase())) {
         ValueMap vatRecord = record.getStruct("VatRate");
         ProductValue rate = new ProductValue();
         ConcurrentHashMap vatFields = vatRecord.fields;
         Decimal rateValue;
         if (vatFields.containsKey("Value".toUpperCase())) {
            // Value is read as an int and, unless it is zero, divided by
            // MoneyConstants.HUNDRED to a scale of 2. Zero skips the division and stays zero.
            int rawValue = vatRecord.getInteger("Value");
            rateValue = new Decimal(rawValue);
            if (rateValue.isNonZero()) {
               rateValue = rateValue.divide(MoneyConstants.HUNDRED, 2, 5);
            }
         } else {
            rateValue = MoneyConstants.ZERO;
         }

         rate.setValue(rateValue);
         // This code is what bindToStatement binds and toValueList exports as VatRateId, so a -1
         // here reaches the database as -1.
         if (vatFields.containsKey("VatRateId".toUpperCase())) {
            rate.code = vatRecord.getInteger("VatRateId");
         } else {
            rate.code = -1;
         }

         if (vatFields.containsKey("IsActive".toUpperCase())) {
            rate.isActive = vatRecord.getBoolean("IsActive");
         } else {
            rate.isActive = true;
         }

         if (vatFields.containsKey("ExternalId".toUpperCase())) {
            rate.externalId = vatRecord.getString("ExternalId");
         } else {
            rate.externalId = "";
         }

         this.vatRate = rate;
      }

      // Each entry of GastroSetElements becomes a TemplateSpec appended in array order. Every
      // sub-key is used only when it is present and its value is non-null, so any other entry
      // keeps the TemplateSpec default. isReceptura starts false and changes only when the flag is
      // explicitly given.
      if (fields.containsKey("GastroSetList".toUpperCase())) {
         ValueMap setRecord = record.getStruct("GastroSetList");
         OrderList set = new OrderList(false);
         set.isReceptura = false;
         ConcurrentHashMap setFields = setRecord.fields;
         if (setFields.containsKey("isReceptura".toUpperCase()) && setRecord.getValue("isReceptura") != null) {
            set.isReceptura = setRecord.getBoolean("isReceptura");
         }

         if (setFields.containsKey("isStalaCena".toUpperCase()) && setRecord.getValue("isStalaCena") != null) {
            setRecord.getBoolean("isStalaCena");
         }

         if (setFields.containsKey("GastroSetElements".toUpperCase()) && setRecord.getValue("GastroSetElements") != null) {
            DataArray elementRecords = setRecord.getArray("GastroSetElements");
            for (int i = 0; i < elementRecords.items.size(); i++) {
               ValueMap elementRecord = (ValueMap) elementRecords.get(i);
               // The set's delegate is cast to ArrayList, and toRecord reads it back the same way,
               // so OrderList must keep an ArrayList behind it.
               ArrayList setElements = (ArrayList) set.delegate;
               TemplateSpec element = new TemplateSpec();
               ConcurrentHashMap elementFields = elementRecord.fields;
               // This mapping mirrors the one toRecord writes out: Ordinal to typeCode
               // (Kolejnosc), name to label (Nazwa), quantity to sortOrder (Ilosc), price to
               // altValue (Cena) and the three flags to flagS, flagT and flagU (Obowiazkowy,
               // WyborWielu, RozneCeny).
               if (elementFields.containsKey("Ordinal".toUpperCase()) && elementRecord.getValue("Ordinal") != null) {
                  element.typeCode = elementRecord.getInteger("Ordinal");
               }

               if (elementFields.containsKey("name".toUpperCase()) && elementRecord.getValue("name") != null) {
                  element.label = elementRecord.getString("name");
               }

               if (elementFields.containsKey("quantity".toUpperCase()) && elementRecord.getValue("quantity") != null) {
                  element.sortOrder = new Decimal(elementRecord.getDecimal("quantity"));
               }

               if (elementFields.containsKey("price".toUpperCase()) && elementRecord.getValue("price") != null) {
                  element.altValue = new Decimal(elementRecord.getDecimal("price"));
               }

               if (elementFields.containsKey("isObligatory".toUpperCase()) && elementRecord.getValue("isObligatory") != null) {
                  element.flagS = elementRecord.getBoolean("isObligatory");
               }

               if (elementFields.containsKey("isMultiSelected".toUpperCase()) && elementRecord.getValue("isMultiSelected") != null) {
                  element.flagT = elementRecord.getBoolean("isMultiSelected");
               }

               if (elementFields.containsKey("isDifferentPrice".toUpperCase()) && elementRecord.getValue("isDifferentPrice") != null) {
                  element.flagU = elementRecord.getBoolean("isDifferentPrice");
               }

               if (elementFields.containsKey("gastroElementOrdinal".toUpperCase()) && elementRecord.getValue("gastroElementOrdinal") != null) {
                  elementRecord.getInteger("gastroElementOrdinal");
               }

               // Each element gets its own ServiceWrapper of CloneStep entries. An element without
               // GastroSetProducts keeps whatever children the TemplateSpec starts with.
               if (elementFields.containsKey("GastroSetProducts".toUpperCase()) && elementRecord.getValue("GastroSetProducts") != null) {
                  DataArray productRecords = elementRecord.getArray("GastroSetProducts");
                  element.children = new ServiceWrapper(29);
                  for (int j = 0; j < productRecords.items.size(); j++) {
                     ValueMap productRecord = (ValueMap) productRecords.get(j);
                     ServiceWrapper children = element.children;
                     CloneStep step = new CloneStep();
                     step.product = null;
                     ConcurrentHashMap productFields = productRecord.fields;
                     if (productFields.containsKey("listOrdinal".toUpperCase()) && productRecord.getValue("listOrdinal") != null) {
                        step.listOrdinal = productRecord.getInteger("listOrdinal");
                     }

                     if (productFields.containsKey("price".toUpperCase()) && productRecord.getValue("price") != null) {
                        step.price = new Decimal(productRecord.getDecimal("price"));
                     }

                     if (productFields.containsKey("productPrice".toUpperCase()) && productRecord.getValue("productPrice") != null) {
                        step.productPrice = new Decimal(productRecord.getDecimal("productPrice"));
                     }

                     if (productFields.containsKey("isPriceFromProduct".toUpperCase())
                           && productRecord.getValue("isPriceFromProduct") != null) {
                        step.isPriceFromProduct = productRecord.getBoolean("isPriceFromProduct");
                     }

                     if (productFields.containsKey("quantity".toUpperCase()) && productRecord.getValue("quantity") != null) {
                        step.quantity = new Decimal(productRecord.getDecimal("quantity"));
                     }

                     if (productFields.containsKey("isDefault".toUpperCase()) && productRecord.getValue("isDefault") != null) {
                        step.isDefault = productRecord.getBoolean("isDefault");
                     }

                     if (productFields.containsKey("productId".toUpperCase()) && productRecord.getValue("productId") != null) {
                        step.productId = productRecord.getInteger("productId");
                     }

                     // The nested productItem is parsed with this same constructor. A component
                     // product that carries its own gastro set is therefore built recursively, and
                     // the depth depends only on the input.
                     if (productFields.containsKey("productItem".toUpperCase()) && productRecord.getValue("productItem") != null) {
                        ValueMap itemRecord = productRecord.getStruct("productItem");
                        step.product = new Product(0, itemRecord);
                     }

                     // The back-link from step to element is set before the step is added, so any
                     // code walking the children can reach the element that owns it.
                     step.template = element;
                     children.addItem(step);
                  }
               }

               setElements.add(element);
            }
         }

         this.gastroSet = set;
      }

      if (fields.containsKey("pytacOWyslanieNaKuchnie".toUpperCase())) {
         record.getBoolean("pytacOWyslanieNaKuchnie");
      }

      // The fields from here to the end take keys outside getFieldTypes. They are read only when
      // the record supplies them, with null or an empty string as the default.
      if (fields.containsKey("UnitNameIdForUnitPrice".toUpperCase())) {
         this.unitNameIdForUnitPrice = record.getInteger("UnitNameIdForUnitPrice");
      } else {
         this.unitNameIdForUnitPrice = null;
      }

      if (fields.containsKey("KodSklepu".toUpperCase())) {
         this.shopCode = record.getString("KodSklepu");
      } else {
         this.shopCode = "";
      }

      if (fields.containsKey("CentrTowId".toUpperCase())) {
         this.centralProductId = record.getInteger("CentrTowId");
      } else {
         this.centralProductId = null;
      }

      if (fields.containsKey("ObslugaPartii".toUpperCase())) {
         this.lotControl = record.getInteger("ObslugaPartii");
      } else {
         this.lotControl = null;
      }

      if (fields.containsKey("KrajIdPochodzenia".toUpperCase())) {
         this.originCountryId = record.getInteger("KrajIdPochodzenia");
      } else {
         this.originCountryId = null;
      }

      if (fields.containsKey("StatusZam".toUpperCase())) {
         this.closureStatus = record.getInteger("StatusZam");
      } else {
         this.closureStatus = null;
      }

      if (fields.containsKey("WyprzDoKiedyPrzyjecie".toUpperCase())) {
         this.receivingDeadline = record.getString("WyprzDoKiedyPrzyjecie");
      } else {
         this.receivingDeadline = "";
      }

      // The early return skips the final assignment, so an empty string is stored only when the
      // key is missing.
      if (fields.containsKey("WyprzDoKiedyZamowienie".toUpperCase())) {
         this.orderDeadline = record.getString("WyprzDoKiedyZamowienie");
         return;
      }

      this.orderDeadline = "";
   }

   /**
    * Returns a new map on each call, mapping product column names to their FieldType, presumably
    * to read product rows with the right types. It includes DescCount and GastroSetCount, which
    * the repository constructor reads as plain ints, and LotControl, which populateFrom prefers
    * over ObslugaPartii.
    */
   public static HashMap getFieldTypes() {
      HashMap types = new HashMap();
      FieldType integer = FieldType.INTEGER;
      types.put("ProductId", integer);
      FieldType bool = FieldType.BOOLEAN;
      types.put("IsActive", bool);
      FieldType str = FieldType.STRING;
      types.put("Name", str);
      types.put("AbbrevName", str);
      types.put("UnitNameId", integer);
      types.put("FrakId", integer);
      types.put("GroupId", integer);
      types.put("PackageId", integer);
      types.put("ProductType", integer);
      types.put("Pkwiu", str);
      types.put("VatRateId", integer);
      FieldType bigDec = FieldType.BIGDECIMAL;
      types.put("Price1", bigDec);
      types.put("Price2", bigDec);
      types.put("Price3", bigDec);
      types.put("Price4", bigDec);
      types.put("PriceForUnit", bigDec);
      types.put("PricePurchaseNetto", bigDec);
      types.put("Barcode_DefaultBarcode", str);
      types.put("Barcode_TangoBarcode", str);
      types.put("KitchenPrinterNumber", integer);
      types.put("KitchenPrinterNumbers", str);
      types.put("PriceModifyLevel", integer);
      types.put("IsExisable", bool);
      types.put("DescCount", integer);
      types.put("GastroSetCount", integer);
      types.put("Favorite", integer);
      types.put("ImageLink", str);
      types.put("Precission", integer);
      types.put("SoldAmount", bigDec);
      types.put("SoldValue", bigDec);
      types.put("StockAmount", bigDec);
      types.put("HideOnPos", bool);
      types.put("ExternalId", str);
      types.put("IsSplitPayment", bool);
      types.put("GTU", str);
      types.put("QuantityRequired", bool);
      types.put("WeightRequired", bool);
      types.put("Indeks", str);
      types.put("LotControl", integer);
      return types;
   }

   /**
    * Lower-cases the text, splits it into words on punctuation and spaces, and throws when any
    * word contains any listed substring. A null value throws NullPointerException before any
    * check. The message is empty because validate() replaces it with a localized one.
    */
   public static void checkNoProfanity(String value) throws ValidationException {
      String[] bad = new String[]{
            "chuj", "cipa", "jeba", "dupa", "kurw", "pierdo", "pizd", "pi\u017ad\u017a",
            "skurw", "wyjeb", "zajeb", "zapierd", "fuck", "ass", "ku\u017awa", "psiakrew"
      };
      String[] ok = new String[]{"class"};

      // The character class lists each separator literally, so "Super-Fresh juice, 1kg" splits
      // into super, fresh, juice and 1kg. Two separators in a row yield an empty word, which
      // contains no substring and passes.
      for (String part : value.toLowerCase().split("[-,.:;'\"*@#$%^&()_+=\\[\\]{} ]")) {
         for (String str : bad) {
            // A word that also contains "class" is exempt from every listed substring, so
            // "classic" passes even though it contains "ass".
            if (part.contains(str) && !part.contains(ok[0])) {
               throw new ValidationException("");
            }
         }
      }
   }

   /**
    * Binds every persisted column into a prepared statement in a fixed order, tracked by idx. In
    * the plain layout isActive is slot 1, groupId 2, and so on up to lotControl at 33. When
    * idFirst is false and excludeFirst true, productId takes slot 2 and everything after it moves
    * down one, ending at 34. When idFirst is true, productId is bound just after lotControl (slot
    * 34 in the plain layout). The statement's SQL must list its columns in this same order.
    */
   public final void bindToStatement(SQLiteStatement stmt, boolean idFirst, boolean excludeFirst) {
      // Clearing first means slots this call does not bind, such as productId in the plain layout,
      // carry no value left over from a previous product bound to the same statement.
      stmt.clearBindings();
      int idx = 1;
      stmt.bindLong(1, this.isActive ? 1L : 0L);
      if (!idFirst && excludeFirst) {
         stmt.bindLong(2, this.productId.intValue());
         idx = 2;
      }

      idx++;
      // groupId and unitNameId are unboxed without a null check, so they must be set; packageId,
      // by contrast, falls back to 0, and frakId and manufacturerId to SQL NULL.
      stmt.bindLong(idx, this.groupId.intValue());
      idx++;
      stmt.bindLong(idx, this.packageId == null ? 0 : this.packageId.intValue());
      idx++;
      stmt.bindLong(idx, this.unitNameId.intValue());
      if (this.frakId != null) {
         idx++;
         stmt.bindLong(idx, this.frakId.intValue());
      } else {
         idx++;
         stmt.bindNull(idx);
      }

      // If vatRate is null, reading its code throws; the exception is logged with the productId
      // and code 1 is bound instead, so the row is still written.
      int vatRateCode = 1;
      try {
         vatRateCode = this.vatRate.code;
      } catch (Throwable e) {
         InventApp.logger.log(Level.SEVERE, "ProductId: " + this.productId + ". " + e.getMessage(), e);
      }

      idx++;
      stmt.bindLong(idx, vatRateCode);
      if (this.manufacturerId != null) {
         idx++;
         stmt.bindLong(idx, this.manufacturerId.intValue());
      } else {
         idx++;
         stmt.bindNull(idx);
      }

      idx++;
      // SQLiteStatement.bindString rejects null, so name, abbrevName, pkwiu, imageLink, externalId
      // and index must all be non-null strings here.
      stmt.bindString(idx, this.name);
      idx++;
      stmt.bindString(idx, this.abbrevName);
      idx++;
      // Prices and stock are bound as doubles taken from the BigDecimal value, so they are stored
      // as SQLite REAL values, not exact decimals.
      stmt.bindDouble(idx, this.price1.value.doubleValue());
      idx++;
      stmt.bindDouble(idx, this.price2.value.doubleValue());
      idx++;
      stmt.bindDouble(idx, this.price3.value.doubleValue());
      idx++;
      stmt.bindDouble(idx, this.price4.value.doubleValue());
      idx++;
      stmt.bindDouble(idx, this.priceForUnit.value.doubleValue());
      idx++;
      stmt.bindDouble(idx, this.purchaseNetPrice.value.doubleValue());
      idx++;
      stmt.bindLong(idx, this.productType.getCode());
      idx++;
      stmt.bindString(idx, this.pkwiu);
      idx++;
      KitchenPrinterList printers = this.kitchenPrinterNumbers;
      // The first printer fills the legacy single-number column (0 when the list is empty), and
      // the next slot holds the whole list as text.
      stmt.bindLong(idx, printers != null && !printers.isEmpty() ? printers.get(0).intValue() : 0L);
      idx++;
      stmt.bindString(idx, printers != null ? printers.toString() : "");
      idx++;
      stmt.bindLong(idx, ConstantUtil.codeOf(this.priceModifyLevel));
      idx++;
      stmt.bindLong(idx, this.isExisable ? 1L : 0L);
      idx++;
      stmt.bindLong(idx, this.favorite);
      idx++;
      stmt.bindString(idx, this.imageLink);
      idx++;
      stmt.bindLong(idx, this.precission);
      idx++;
      stmt.bindDouble(idx, this.stockAmount.value.doubleValue());
      idx++;
      stmt.bindLong(idx, this.hideOnPos ? 1L : 0L);
      idx++;
      stmt.bindString(idx, this.externalId);
      idx++;
      stmt.bindLong(idx, this.isSplitPayment ? 1L : 0L);
      idx++;
      NumberedCode gtu = this.gtuCode;
      stmt.bindString(idx, gtu != null ? gtu.code : "");
      idx++;
      stmt.bindLong(idx, this.quantityRequired ? 1L : 0L);
      idx++;
      stmt.bindLong(idx, this.weightRequired ? 1L : 0L);
      idx++;
      stmt.bindString(idx, this.index);
      // lotControl is the last column always bound, with NULL when unset. idx now points at it, so
      // the optional productId below goes into idx + 1.
      if (this.lotControl != null) {
         idx++;
         stmt.bindLong(idx, this.lotControl.intValue());
      } else {
         idx++;
         stmt.bindNull(idx);
      }

      if (idFirst) {
         stmt.bindLong(idx + 1, this.productId.intValue());
      }
   }

   /**
    * Loads barcodes once and caches them. A product with a null or zero id gets an empty set
    * without touching the repository. Setting barcodes back to null forces a reload on the next
    * call.
    */
   public final BarcodeSet getBarcodes(PosRepository repo) throws DataException2 {
      if (this.barcodes == null) {
         Integer id = this.productId;
         if (id != null && id.intValue() != 0) {
            this.barcodes = repo.loadBarcodes(this.productId, false);
         } else {
            this.barcodes = new BarcodeSet(29);
         }
      }

      return this.barcodes;
   }

   /**
    * Loads packagings once and caches them, as getBarcodes does. A null or zero id gives an empty
    * list without a query.
    */
   public final CustomerList getPackagings(PosRepository repo) throws DataException2 {
      if (this.packagings == null) {
         Integer id = this.productId;
         if (id != null && id.intValue() != 0) {
            int productId = this.productId;
            QueryResult cursor = null;
            CustomerList loaded;
            try {
               ArrayList params = ColumnValueFactory.createIntegerList(productId, "ProductId");
               // The named parameter :ProductId is filled from params, and rows come back sorted
               // by Znaczenie and then Kolejnosc. Each row becomes a ProductConfig, using that
               // class's own field types.
               cursor = QueryRunner.query(repo.database,
                     "SELECT * FROM ProdOpak WHERE ProductId=:ProductId ORDER BY Znaczenie, Kolejnosc ASC",
                     params, ProductConfig.fieldTypes());
               loaded = new CustomerList(29);
               while (cursor.next()) {
                  loaded.add(new ProductConfig(cursor.readRow()));
               }
            } catch (Exception e) {
               throw new DataException2(e.getMessage(), (Throwable) e);
            } finally {
               if (cursor != null) {
                  cursor.close();
               }
            }

            this.packagings = loaded;
         } else {
            this.packagings = new CustomerList(29);
         }
      }

      return this.packagings;
   }

   /**
    * Overwrites the scalar product columns from a row, setting each field to its default when the
    * key is missing. It leaves descriptions, location, gastro attributes, vatRate and gastroSet
    * untouched, so constructors that call it must set those fields themselves.
    */
   public final void populateFrom(ValueMap record) {
      ConcurrentHashMap fields = record.fields;
      if (fields.containsKey("ProductId".toUpperCase())) {
         this.productId = record.getInteger("ProductId");
      } else {
         this.productId = 0;
      }

      if (fields.containsKey("IsActive".toUpperCase())) {
         this.isActive = record.getBoolean("IsActive");
      } else {
         this.isActive = true;
      }

      if (fields.containsKey("Name".toUpperCase())) {
         this.name = record.getString("Name");
      } else {
         this.name = null;
      }

      if (fields.containsKey("AbbrevName".toUpperCase())) {
         this.abbrevName = record.getString("AbbrevName");
      } else {
         this.abbrevName = null;
      }

      if (fields.containsKey("GroupId".toUpperCase())) {
         this.groupId = record.getInteger("GroupId");
      } else {
         this.groupId = null;
      }

      if (fields.containsKey("ManufacturerId".toUpperCase())) {
         this.manufacturerId = record.getInteger("ManufacturerId");
      } else {
         this.manufacturerId = null;
      }

      if (fields.containsKey("PackageId".toUpperCase())) {
         this.packageId = record.getInteger("PackageId");
      } else {
         this.packageId = null;
      }

      if (fields.containsKey("UnitNameId".toUpperCase())) {
         this.unitNameId = record.getInteger("UnitNameId");
      } else {
         this.unitNameId = null;
      }

      if (fields.containsKey("FrakId".toUpperCase())) {
         this.frakId = record.getInteger("FrakId");
      } else {
         this.frakId = null;
      }

      if (fields.containsKey("ProductType".toUpperCase())) {
         this.productType = PackageType.fromCode(record.getInteger("ProductType"));
      } else {
         this.productType = null;
      }

      if (fields.containsKey("Price1".toUpperCase())) {
         this.price1 = UiHelpers.roundedDecimal(record.getDecimal("Price1"), 2);
      } else {
         this.price1 = null;
      }

      if (fields.containsKey("Price2".toUpperCase())) {
         this.price2 = UiHelpers.roundedDecimal(record.getDecimal("Price2"), 2);
      } else {
         this.price2 = null;
      }

      if (fields.containsKey("Price3".toUpperCase())) {
         this.price3 = UiHelpers.roundedDecimal(record.getDecimal("Price3"), 2);
      } else {
         this.price3 = null;
      }

      if (fields.containsKey("Price4".toUpperCase())) {
         this.price4 = UiHelpers.roundedDecimal(record.getDecimal("Price4"), 2);
      } else {
         this.price4 = null;
      }

      if (fields.containsKey("PriceForUnit".toUpperCase())) {
         this.priceForUnit = UiHelpers.roundedDecimal(record.getDecimal("PriceForUnit"), 2);
      } else {
         this.priceForUnit = null;
      }

      if (fields.containsKey("PricePurchaseNetto".toUpperCase())) {
         this.purchaseNetPrice = UiHelpers.roundedDecimal(record.getDecimal("PricePurchaseNetto"), 2);
      } else {
         this.purchaseNetPrice = null;
      }

      if (fields.containsKey("Barcode_DefaultBarcode".toUpperCase())) {
         String barcode = record.getString("Barcode_DefaultBarcode");
         if (barcode == null) {
            barcode = "";
         }

         this.defaultBarcode = barcode;
      } else {
         this.defaultBarcode = "";
      }

      if (fields.containsKey("Barcode_TangoBarcode".toUpperCase())) {
         String barcode = record.getString("Barcode_TangoBarcode");
         if (barcode == null) {
            barcode = "";
         }

         this.tangoBarcode = barcode;
      } else {
         this.tangoBarcode = "";
      }

      // The parsed entries go into the existing final list. The single legacy number is added only
      // if the list is still empty afterwards.
      KitchenPrinterList printers = this.kitchenPrinterNumbers;
      if (fields.containsKey("KitchenPrinterNumbers".toUpperCase())) {
         printers.parseFrom(record.getString("KitchenPrinterNumbers"));
      }

      if (fields.containsKey("KitchenPrinterNumber".toUpperCase()) && printers.size() == 0) {
         Integer printerNumber = record.getInteger("KitchenPrinterNumber");
         if (printerNumber != null && printerNumber.intValue() != 0) {
            printers.add(printerNumber);
         }
      }

      if (fields.containsKey("PriceModifyLevel".toUpperCase())) {
         this.priceModifyLevel = EnumCodeMappers.reverseLookupSmall(record.getInteger("PriceModifyLevel"));
      } else {
         this.priceModifyLevel = 1;
      }

      if (fields.containsKey("Favorite".toUpperCase())) {
         this.favorite = record.getInteger("Favorite");
      } else {
         this.favorite = 0;
      }

      if (fields.containsKey("ExternalId".toUpperCase())) {
         this.externalId = record.getString("ExternalId");
      } else {
         this.externalId = "";
      }

      if (fields.containsKey("ImageLink".toUpperCase())) {
         String link = record.getString("ImageLink");
         if (link == null) {
            link = "";
         }

         this.imageLink = link;
      } else {
         this.imageLink = "";
      }

      if (fields.containsKey("Precission".toUpperCase())) {
         this.precission = record.getInteger("Precission");
      } else {
         this.precission = -999;
      }

      if (fields.containsKey("SoldAmount".toUpperCase())) {
         this.soldAmount = new Decimal(record.getDecimal("SoldAmount"));
      } else {
         this.soldAmount = MoneyConstants.ZERO;
      }

      if (fields.containsKey("SoldValue".toUpperCase())) {
         this.soldValue = new Decimal(record.getDecimal("SoldValue"));
      } else {
         this.soldValue = MoneyConstants.ZERO;
      }

      if (fields.containsKey("StockAmount".toUpperCase())) {
         this.stockAmount = new Decimal(record.getDecimal("StockAmount"));
      } else {
         this.stockAmount = MoneyConstants.ZERO;
      }

      if (fields.containsKey("Pkwiu".toUpperCase())) {
         this.pkwiu = record.getString("Pkwiu");
      }

      if (this.pkwiu == null) {
         this.pkwiu = "";
      }

      if (fields.containsKey("IsExisable".toUpperCase())) {
         Boolean flag = record.getBoolean("IsExisable");
         this.isExisable = flag == null ? false : flag.booleanValue();
      } else {
         this.isExisable = false;
      }

      if (fields.containsKey("hideonpos".toUpperCase())) {
         Boolean flag = record.getBoolean("hideonpos");
         this.hideOnPos = flag == null ? false : flag.booleanValue();
      } else {
         this.hideOnPos = false;
      }

      if (fields.containsKey("IsSplitPayment".toUpperCase())) {
         Boolean flag = record.getBoolean("IsSplitPayment");
         this.isSplitPayment = flag == null ? false : flag.booleanValue();
      } else {
         this.isSplitPayment = false;
      }

      if (fields.containsKey("GTU".toUpperCase())) {
         String gtu = record.getString("GTU");
         if (gtu != null && !gtu.isEmpty()) {
            NumberedCode[] codes = NumberedCode.values();
            int length = codes.length;
            int i = 0;
            NumberedCode code;
            while (true) {
               if (i >= length) {
                  // unknown codes fall back to the default group
                  code = NumberedCode.gtu00;
                  break;
               }

               code = codes[i];
               if (code.code.equals(gtu)) {
                  break;
               }

               i++;
            }

            this.gtuCode = code;
         } else {
            this.gtuCode = null;
         }
      }

      if (fields.containsKey("QuantityRequired".toUpperCase())) {
         Boolean flag = record.getBoolean("QuantityRequired");
         this.quantityRequired = flag == null ? false : flag.booleanValue();
      } else {
         this.quantityRequired = false;
      }

      if (fields.containsKey("WeightRequired".toUpperCase())) {
         Boolean flag = record.getBoolean("WeightRequired");
         this.weightRequired = flag == null ? false : flag.booleanValue();
      } else {
         this.weightRequired = false;
      }

      if (fields.containsKey("Indeks".toUpperCase())) {
         this.index = record.getString("Indeks");
      }

      if (this.index == null) {
         this.index = "";
      }

      // LotControl, the name used by toValueList and getFieldTypes, takes precedence;
      // ObslugaPartii is consulted only when it is missing, and the field is null when both are
      // missing.
      if (fields.containsKey("LotControl".toUpperCase())) {
         this.lotControl = record.getInteger("LotControl");
      } else if (fields.containsKey("ObslugaPartii".toUpperCase())) {
         this.lotControl = record.getInteger("ObslugaPartii");
      } else {
         this.lotControl = null;
      }
   }

   /**
    * Returns named column values in a fixed order from ProductId to LotControl. Unlike
    * bindToStatement, it includes ProductId first, SoldAmount and SoldValue, and places
    * ManufacturerId right after UnitNameId. vatRate and productType are dereferenced without a
    * null check, so both must be set.
    */
   public final ArrayList toValueList() {
      ArrayList values = new ArrayList();
      values.add(ColumnValueFactory.createNullableInteger(this.productId, "ProductId"));
      values.add(ColumnValueFactory.createIntegerValue(this.isActive ? 1 : 0, "IsActive"));
      values.add(ColumnValueFactory.createNullableInteger(this.groupId, "GroupId"));
      values.add(ColumnValueFactory.createNullableInteger(this.packageId, "PackageId"));
      values.add(ColumnValueFactory.createNullableInteger(this.unitNameId, "UnitNameId"));
      values.add(ColumnValueFactory.createNullableInteger(this.manufacturerId, "ManufacturerId"));
      values.add(ColumnValueFactory.createNullableInteger(this.frakId, "FrakId"));
      values.add(ColumnValueFactory.createNullableInteger(Integer.valueOf(this.vatRate.code), "VatRateId"));
      values.add(ColumnValueFactory.createStringValue("Name", this.name));
      values.add(ColumnValueFactory.createStringValue("AbbrevName", this.abbrevName));
      values.add(ColumnValueFactory.createObjectValue("Price1", this.price1));
      values.add(ColumnValueFactory.createObjectValue("Price2", this.price2));
      values.add(ColumnValueFactory.createObjectValue("Price3", this.price3));
      values.add(ColumnValueFactory.createObjectValue("Price4", this.price4));
      values.add(ColumnValueFactory.createObjectValue("PriceForUnit", this.priceForUnit));
      values.add(ColumnValueFactory.createObjectValue("PricePurchaseNetto", this.purchaseNetPrice));
      values.add(ColumnValueFactory.createIntegerValue(this.productType.getCode(), "ProductType"));
      values.add(ColumnValueFactory.createStringValue("Pkwiu", this.pkwiu));
      KitchenPrinterList printers = this.kitchenPrinterNumbers;
      int firstPrinter;
      // If no printer is configured, 0 is written to KitchenPrinterNumber, the same value
      // bindToStatement binds for an empty list.
      if (!printers.isEmpty()) {
         firstPrinter = printers.get(0).intValue();
      } else {
         firstPrinter = 0;
      }

      values.add(ColumnValueFactory.createIntegerValue(firstPrinter, "KitchenPrinterNumber"));
      values.add(ColumnValueFactory.createStringValue("KitchenPrinterNumbers", printers.toString()));
      values.add(ColumnValueFactory.createIntegerValue(ConstantUtil.codeOf(this.priceModifyLevel), "PriceModifyLevel"));
      values.add(ColumnValueFactory.createIntegerValue(this.isExisable ? 1 : 0, "IsExisable"));
      values.add(ColumnValueFactory.createIntegerValue(this.favorite, "Favorite"));
      values.add(ColumnValueFactory.createStringValue("ImageLink", this.imageLink));
      values.add(ColumnValueFactory.createIntegerValue(this.precission, "Precission"));
      values.add(ColumnValueFactory.createObjectValue("SoldAmount", this.soldAmount));
      values.add(ColumnValueFactory.createObjectValue("SoldValue", this.soldValue));
      values.add(ColumnValueFactory.createObjectValue("StockAmount", this.stockAmount));
      values.add(ColumnValueFactory.createIntegerValue(this.hideOnPos ? 1 : 0, "HideOnPos"));
      values.add(ColumnValueFactory.createStringValue("ExternalId", this.externalId));
      values.add(ColumnValueFactory.createIntegerValue(this.isSplitPayment ? 1 : 0, "IsSplitPayment"));
      NumberedCode gtu = this.gtuCode;
      String gtuValue;
      if (gtu != null) {
         gtuValue = gtu.code;
      } else {
         gtuValue = "";
      }

      values.add(ColumnValueFactory.createStringValue("GTU", gtuValue));
      values.add(ColumnValueFactory.createIntegerValue(this.quantityRequired ? 1 : 0, "QuantityRequired"));
      values.add(ColumnValueFactory.createIntegerValue(this.weightRequired ? 1 : 0, "WeightRequired"));
      values.add(ColumnValueFactory.createStringValue("Indeks", this.index));
      values.add(ColumnValueFactory.createNullableInteger(this.lotControl, "LotControl"));
      return values;
   }

   /**
    * Builds the outgoing structure for one product. The group, unit name and VAT rate are each
    * turned into their external identifiers through repository lookups, and the barcodes are
    * freshly loaded from the repository. A gastro set with a numeric external id also adds a
    * SkladnikiWzorca table built from gastroSet. Repository failures propagate as DataException2,
    * except for the package lookup, which only logs a warning.
    */
   public final ValueMap toRecord(PosRepository repo) throws DataException2 {
      ValueMap product = new ValueMap();
      int id = this.productId;
      product.putIdentifier("ProductId", new IntWrapper(id));
      // A group or unit that cannot be found is exported as an empty external id, not as an error.
      ProductGroup group = repo.loadProductGroups(true, true).findById(this.groupId);
      product.putString("AsortymentId", group != null ? group.getExternalId() : "");
      UnitNameRecord unit = repo.getUnitNames(true, true).findById(this.unitNameId);
      ValueMap unitName = new ValueMap();
      unitName.putString("ExternalId", unit != null ? unit.externalId : "");
      product.putStruct(unitName, "UnitName");
      product.putString("VatRateExternalId", String.valueOf(this.vatRate.getExternalCode()));
      Integer packageId = this.packageId;
      ProductField externalIdField = ProductField.ifExternalId;
      // A package reference is exported only for a positive packageId. If the lookup fails, a
      // warning is logged and PackageExternalId is left out.
      if (packageId != null && packageId.intValue() > 0) {
         try {
            product.putString("PackageExternalId", repo.loadProductByField(this.packageId, externalIdField).externalId);
         } catch (DataException2 e) {
            InventApp.logger.log(Level.WARNING, e.getMessage(), e);
         }
      }

      product.putString("Name", this.name);
      product.putString("AbbrevName", this.abbrevName);
      product.putInteger(this.productType.getCode(), "Type");
      // isFuel is true only for the v04_FUEL type, and IsDeleted is the inverse of isActive.
      product.putBoolean("isFuel", this.productType == PackageType.v04_FUEL);
      product.putBoolean("IsDeleted", !this.isActive);
      product.putString("Description1", this.description1);
      product.putString("Description2", this.description2);
      product.putString("Description3", this.description3);
      product.putString("Description4", this.description4);
      product.putString("Description5", this.description5);
      product.putString("PKWIU", this.pkwiu);
      product.putDecimal("Price1Brutto", this.price1.toBigDecimal());
      product.putDecimal("Price2Brutto", this.price2.toBigDecimal());
      product.putDecimal("Price3Brutto", this.price3.toBigDecimal());
      product.putDecimal("Price4Brutto", this.price4.toBigDecimal());
      product.putDecimal("PriceForUnit", this.priceForUnit.toBigDecimal());
      product.putDecimal("PricePurchaseNetto", this.purchaseNetPrice.toBigDecimal());
      product.putInteger(this.isExisable ? 1 : 0, "IsExisable");
      FieldType stringType = FieldType.STRING;
      product.putTable(new DataArray(stringType), "categories");
      KitchenPrinterList printers = this.kitchenPrinterNumbers;
      product.putInteger(printers.size() == 0 ? 0 : printers.get(0).intValue(), "KitchenPrinterNumber");
      product.putInteger(ConstantUtil.codeOf(this.priceModifyLevel), "PriceModifyLevel");
      // Both flags are sent as constant false here; quantityRequired and weightRequired travel
      // only through bindToStatement and toValueList.
      Boolean notRequired = Boolean.FALSE;
      product.putBoolean("isWeightRequired", notRequired);
      product.putBoolean("isQuantityRequired", notRequired);
      product.putInteger(this.isSplitPayment ? 1 : 0, "PodlegaMPP");
      product.putString("Indeks", this.index);
      NumberedCode gtu = this.gtuCode;
      if (gtu != null) {
         product.putString("GrupaGTU", gtu.code);
      }

      product.putString("DefaultBarcode", this.defaultBarcode);
      FieldType structType = FieldType.STRUCT;
      DataArray barcodeTable = new DataArray(structType);
      // Barcodes come from a fresh repository load, not from the cached barcodes field, so changes
      // made only in memory to that cached set are not exported. Each row becomes a struct with
      // IsDefault, PriceLevel, ProductName, Code and Multiplier.
      ArrayList barcodeRows = repo.loadBarcodes(this.productId, true).items;
      int barcodeCount = barcodeRows.size();
      int i = 0;
      while (i < barcodeCount) {
         Object item = barcodeRows.get(i);
         i++;
         ProductRow row = (ProductRow) item;
         ValueMap barcode = new ValueMap();
         barcode.putBoolean("IsDefault", row.isDefault);
         barcode.putInteger(row.priceLevel, "PriceLevel");
         barcode.putString("ProductName", row.productName);
         barcode.putString("Code", row.code);
         barcode.putDecimal("Multiplier", row.multiplier.toBigDecimal());
         barcodeTable.add(barcode);
      }

      product.putTable(barcodeTable, "Barcodes");
      DataArray comments = new DataArray(stringType);
      for (String attrib : this.gastroAttribs) {
         comments.add(attrib);
      }

      product.putTable(comments, "GastroComments");
      // Components are exported only for a gastro set with a non-empty externalId. That id is
      // parsed as an int for each component, so text that is not numeric throws
      // NumberFormatException. gastroSet must be non-null here.
      if (this.productType == PackageType.v06_GASTROSET && !this.externalId.isEmpty()) {
         DataArray components = new DataArray(structType);
         ArrayList elements = (ArrayList) this.gastroSet.delegate;
         int elementCount = elements.size();
         int j = 0;
         while (j < elementCount) {
            Object item = elements.get(j);
            j++;
            TemplateSpec element = (TemplateSpec) item;
            ValueMap component = new ValueMap();
            component.putInteger(Integer.parseInt(this.externalId), "TowIdWzorca");
            component.putInteger(element.typeCode, "Kolejnosc");
            // The element's price is rounded to two decimals again before export. Aktywny and
            // CzyDodatek are fixed at 1 and 0 for every component.
            component.putDecimal("Cena", element.altValue.round(2).toBigDecimal());
            component.putInteger(1, "Aktywny");
            component.putInteger(element.flagT ? 1 : 0, "WyborWielu");
            Calendar calendar = new GregorianCalendar();
            // 2 is Calendar.MONDAY. Setting the first day of the week does not change getTime(),
            // so Zmiana is simply the current moment.
            calendar.setFirstDayOfWeek(2);
            component.putDate("Zmiana", calendar.getTime());
            component.putInteger(0, "CzyDodatek");
            component.putDecimal("Ilosc", element.sortOrder.toBigDecimal());
            component.putString("Nazwa", element.label);
            component.putInteger(element.flagS ? 1 : 0, "Obowiazkowy");
            component.putInteger(element.flagU ? 1 : 0, "RozneCeny");
            DataArray componentProducts = new DataArray(structType);
            ArrayList steps = (ArrayList) element.children.delegate;
            int stepCount = steps.size();
            int k = 0;
            while (k < stepCount) {
               Object stepItem = steps.get(k);
               k++;
               CloneStep step = (CloneStep) stepItem;
               ValueMap componentProduct = new ValueMap();
               // For each component product, the linked product is loaded only to read its
               // externalId, which must also parse as an int. With N components per element this
               // makes N repository lookups.
               Product linked = repo.loadProductByField(step.productId, externalIdField);
               componentProduct.putInteger(step.isPriceFromProduct ? 1 : 0, "CenaZKartyTow");
               componentProduct.putDecimal("Ilosc", step.quantity.toBigDecimal());
               componentProduct.putInteger(step.listOrdinal, "Kolejnosc");
               componentProduct.putDecimal("Cena", step.price.round(2).toBigDecimal());
               componentProduct.putInteger(Integer.parseInt(linked.externalId), "TowIdProduktu");
               componentProduct.putInteger(step.isDefault ? 1 : 0, "Domyslny");
               componentProducts.add(componentProduct);
            }

            component.putTable(componentProducts, "TowarySkladnika");
            components.add(component);
         }

         product.putTable(components, "SkladnikiWzorca");
      }

      // The full printer list goes out as an integer table, alongside the single first-printer
      // number written earlier.
      DataArray printerTable = new DataArray(FieldType.INTEGER);
      int printerCount = printers.size();
      int p = 0;
      while (p < printerCount) {
         Object item = printers.get(p);
         p++;
         printerTable.add((Integer) item);
      }

      product.putTable(printerTable, "KitchenPrinterNumberTab");
      // The table always has exactly one row: ZNACZENIE is fixed at 16, and PARAM carries hasParam
      // as 1 or 0.
      DataArray paramTable = new DataArray(structType);
      ValueMap param = new ValueMap();
      param.putInteger(16, "ZNACZENIE");
      param.putInteger(this.hasParam ? 1 : 0, "PARAM");
      paramTable.add(param);
      product.putTable(paramTable, "towintparam");
      return product;
   }

   /**
    * Checks the rules in a fixed order and throws a localized ValidationException for the first
    * one that fails: empty name, forbidden words in the name and then in each description, missing
    * or duplicated default barcode, zero sale price, and prices above maxPrice. name, the
    * descriptions, defaultBarcode, barcodes and all four prices must be non-null, because a null
    * throws NullPointerException, which is not caught here.
    */
   public final void validate() throws ValidationException {
      if (this.name.isEmpty()) {
         throw new ValidationException(InventApp.app.getApplicationContext().getString(R.string.error_product_name_missing));
      } else {
         // The empty message from checkNoProfanity is replaced with a text that names which field
         // failed: the name has its own message, and all five descriptions share one.
         try {
            checkNoProfanity(this.name);
         } catch (ValidationException e) {
            throw new ValidationException(InventApp.app.getApplicationContext().getString(R.string.error_name_forbidden_words));
         }

         try {
            checkNoProfanity(this.description1);
         } catch (ValidationException e) {
            throw new ValidationException(InventApp.app.getApplicationContext().getString(R.string.error_description_forbidden_words));
         }

         try {
            checkNoProfanity(this.description2);
         } catch (ValidationException e) {
            throw new ValidationException(InventApp.app.getApplicationContext().getString(R.string.error_description_forbidden_words));
         }

         try {
            checkNoProfanity(this.description3);
         } catch (ValidationException e) {
            throw new ValidationException(InventApp.app.getApplicationContext().getString(R.string.error_description_forbidden_words));
         }

         try {
            checkNoProfanity(this.description4);
         } catch (ValidationException e) {
            throw new ValidationException(InventApp.app.getApplicationContext().getString(R.string.error_description_forbidden_words));
         }

         try {
            checkNoProfanity(this.description5);
         } catch (ValidationException e) {
            throw new ValidationException(InventApp.app.getApplicationContext().getString(R.string.error_description_forbidden_words));
         }

         // The barcode is reported as duplicated when it is already in the barcodes set. Load
         // barcodes first, for example with getBarcodes, since a null set throws.
         if (this.defaultBarcode.isEmpty()) {
            throw new ValidationException(InventApp.app.getApplicationContext().getString(R.string.error_default_barcode_missing));
         } else if (this.barcodes.findByCode(this.defaultBarcode) != null) {
            throw new ValidationException(InventApp.app.getApplicationContext().getString(R.string.error_default_barcode_duplicated));
         } else {
            // A zero price1 is rejected only for products that are not gastro sets and whose level
            // is 1 or 3. For example, price1 0.00 at level 2 passes, while the same price at level
            // 1 fails.
            if (this.productType != PackageType.v06_GASTROSET && this.price1.isZero()) {
               int level = this.priceModifyLevel;
               if (level == 1 || level == 3) {
                  throw new ValidationException(InventApp.app.getApplicationContext().getString(R.string.error_sale_price_zero));
               }
            }

            // Only the first price uses compareTo2. The other three compare BigDecimal values,
            // which ignores scale, so 999999.00 equals the limit and passes, while 999999.01
            // fails.
            if (this.price1.compareTo2(maxPrice) > 0) {
               throw new ValidationException(InventApp.app.getApplicationContext().getString(R.string.error_price_too_high));
            } else if (this.price2.value.compareTo(maxPrice.toBigDecimal()) > 0) {
               throw new ValidationException(InventApp.app.getApplicationContext().getString(R.string.error_price_too_high));
            } else if (this.price3.value.compareTo(maxPrice.toBigDecimal()) > 0) {
               throw new ValidationException(InventApp.app.getApplicationContext().getString(R.string.error_price_too_high));
            } else if (this.price4.value.compareTo(maxPrice.toBigDecimal()) > 0) {
               throw new ValidationException(InventApp.app.getApplicationContext().getString(R.string.error_price_too_high));
            }
         }
      }
   }

   @Override
   public final String toString() {
      return this.name;
   }

   /**
    * Builds a product from a row through populateFrom and gives it an empty gastro set.
    * Descriptions, location, gastroAttribs and vatRate are not assigned here, so they stay null
    * until the caller sets them.
    */
   public Product(ValueMap record) {
      this.populateFrom(record);
      this.gastroSet = new OrderList();
   }

   /**
    * Builds a product from a database row and then completes it through the repository: the VAT
    * rate is resolved from the cached rate list, and descriptions and the gastro set are loaded
    * only when the row's counters are non-zero. Repository failures are logged as warnings and
    * leave defaults in place, so construction continues without them.
    */
   public Product(ValueMap record, PosRepository repo) {
      this.populateFrom(record);
      ProductValue rate;
      if (record.fields.containsKey("VatRateId".toUpperCase())) {
         try {
            // A missing rate or a failed lookup both leave vatRate null; bindToStatement then
            // falls back to code 1, but toValueList and toRecord need a non-null rate.
            rate = repo.getVatRates(true, true).findById(record.getInteger("VatRateId"));
         } catch (DataException2 e) {
            rate = null;
            InventApp.logger.log(Level.WARNING, e.getMessage(), e);
         }
      } else {
         rate = null;
      }

      this.vatRate = rate;
      // Both counters are read into int, so the row must contain DescCount and GastroSetCount with
      // values. A counter of 0 skips its query entirely.
      int descCount = record.getInteger("DescCount");
      int gastroSetCount = record.getInteger("GastroSetCount");
      // flags of the set, first position marks a recipe
      String setFlags = "";
      String desc1 = "";
      String desc2 = "";
      String desc3 = "";
      String desc4 = "";
      String desc5 = "";
      String locationText = "";
      String attribsText = "";
      String askSendToPrinters = "";
      String dishByWeight = "";
      String unitPriceUnitId = "";
      String shopCodeText = "";
      String centralIdText = "";
      String originCountryText = "";
      String closureStatusText = "";
      String receivingText = "";
      String orderText = "";
      OrderList set = null;
      try {
         if (descCount != 0) {
            // Descriptions come back as a map keyed by ProductField. Keys without a case below are
            // ignored, and a value that is null overwrites the empty default with null.
            HashMap descriptions = repo.loadProductDescriptions(this.productId);
            Iterator iterator = descriptions.keySet().iterator();
            while (iterator.hasNext()) {
               switch ((ProductField) iterator.next()) {
                  case ifDescription1:
                     desc1 = (String) descriptions.get(ProductField.ifDescription1);
                     break;
                  case ifDescription2:
                     desc2 = (String) descriptions.get(ProductField.ifDescription2);
                     break;
                  case ifDescription3:
                     desc3 = (String) descriptions.get(ProductField.ifDescription3);
                     break;
                  case ifDescription4:
                     desc4 = (String) descriptions.get(ProductField.ifDescription4);
                     break;
                  case ifDescription5:
                     desc5 = (String) descriptions.get(ProductField.ifDescription5);
                     break;
                  case ifLocation:
                     locationText = (String) descriptions.get(ProductField.ifLocation);
                     break;
                  case ifGastroAttribs:
                     attribsText = (String) descriptions.get(ProductField.ifGastroAttribs);
                     break;
                  case ifZestawJakoReceptura:
                     setFlags = (String) descriptions.get(ProductField.ifZestawJakoReceptura);
                     break;
                  case ifDishByWeight:
                     dishByWeight = (String) descriptions.get(ProductField.ifDishByWeight);
                     break;
                  case ifPytacCzyWyslacNaDrukarki:
                     askSendToPrinters = (String) descriptions.get(ProductField.ifPytacCzyWyslacNaDrukarki);
                     break;
                  case ifUnitNameIdForUnitPrice:
                     unitPriceUnitId = (String) descriptions.get(ProductField.ifUnitNameIdForUnitPrice);
                     break;
                  case ifKodSklepu:
                     shopCodeText = (String) descriptions.get(ProductField.ifKodSklepu);
                     break;
                  case ifCentrTowId:
                     centralIdText = (String) descriptions.get(ProductField.ifCentrTowId);
                     break;
                  case ifOriginCountryId:
                     originCountryText = (String) descriptions.get(ProductField.ifOriginCountryId);
                     break;
                  case ifClosureStatus:
                     closureStatusText = (String) descriptions.get(ProductField.ifClosureStatus);
                     break;
                  case ifSaleReceivingDeadline:
                     receivingText = (String) descriptions.get(ProductField.ifSaleReceivingDeadline);
                     break;
                  case ifSaleOrderDeadline:
                     orderText = (String) descriptions.get(ProductField.ifSaleOrderDeadline);
                     break;
                  default:
                     break;
               }
            }
         }

         if (gastroSetCount != 0) {
            // populateFrom has already set productId, so the set is loaded for the right product,
            // and this partly built instance is passed along.
            set = repo.loadGastroSet(this.productId, this);
            // Only the first flag character is applied: "1" makes the set a recipe. For example,
            // "100" gives a recipe, while "0" or "" leaves isReceptura as loaded.
            if (setFlags.length() >= 1 && setFlags.substring(0, 1).equalsIgnoreCase("1")) {
               set.isReceptura = true;
            }

            if (setFlags.length() >= 3) {
               setFlags.substring(2, 3).equalsIgnoreCase("1");
            }
         }
      } catch (DataException2 e) {
         // A failure in either load ends up here. Descriptions read before the failure are kept,
         // and a failed set becomes an empty OrderList below.
         set = null;
         InventApp.logger.log(Level.WARNING, e.getMessage(), e);
      }

      this.description1 = desc1;
      this.description2 = desc2;
      this.description3 = desc3;
      this.description4 = desc4;
      this.description5 = desc5;
      this.location = locationText;
      Boolean.getBoolean(askSendToPrinters);
      this.hasParam = "1".equals(dishByWeight);
      this.gastroSet = set == null ? new OrderList() : set;
      this.shopCode = shopCodeText;
      // These numeric descriptions are parsed without a guard, so non-numeric text throws
      // NumberFormatException out of the constructor. Empty or null text leaves the field
      // unchanged.
      if (centralIdText != null && !centralIdText.isEmpty()) {
         this.centralProductId = Integer.parseInt(centralIdText);
      }

      if (originCountryText != null && !originCountryText.isEmpty()) {
         this.originCountryId = Integer.parseInt(originCountryText);
      }

      if (closureStatusText != null && !closureStatusText.isEmpty()) {
         this.closureStatus = Integer.parseInt(closureStatusText);
      }

      this.receivingDeadline = receivingText;
      this.orderDeadline = orderText;
      // A null attribute text gives an empty array. Otherwise, as in the first constructor, text
      // containing a pipe is split on pipes and anything else on newlines.
      if (attribsText != null) {
         if (attribsText.contains("|")) {
            this.gastroAttribs = ThreadUtil.split(attribsText, "[|]");
         } else {
            this.gastroAttribs = ThreadUtil.split(attribsText, "\n");
         }
      } else {
         this.gastroAttribs = new String[0];
      }

      if (unitPriceUnitId != null && !unitPriceUnitId.isEmpty()) {
         this.unitNameIdForUnitPrice = Integer.parseInt(unitPriceUnitId);
      }
   }

   /**
    * Creates a blank, unsaved product (id 0) for the given group, unit and VAT rate. Text fields
    * are empty strings, prices are zero and the type is v00_ARTICLE. barcodes and packagings stay
    * null, so getBarcodes and getPackagings return empty lists without a query. validate() on such
    * a product fails first on the empty name.
    */
   public Product(int groupId, int unitNameId, ProductValue vatRate) {
      this.productId = 0;
      this.isActive = true;
      this.name = "";
      this.abbrevName = "";
      this.groupId = groupId;
      this.manufacturerId = null;
      this.packageId = null;
      // All prices and amounts share the single MoneyConstants.ZERO instance, so each one should
      // be replaced by assignment, never changed in place.
      Decimal zero = MoneyConstants.ZERO;
      this.price1 = zero;
      this.price2 = zero;
      this.price3 = zero;
      this.price4 = zero;
      this.priceForUnit = zero;
      this.purchaseNetPrice = zero;
      this.description1 = "";
      this.description2 = "";
      this.description3 = "";
      this.description4 = "";
      this.description5 = "";
      this.location = "";
      this.pkwiu = "";
      this.productType = PackageType.v00_ARTICLE;
      this.vatRate = vatRate;
      this.unitNameId = unitNameId;
      this.frakId = null;
      this.defaultBarcode = "";
      this.tangoBarcode = "";
      this.priceModifyLevel = 1;
      this.favorite = 0;
      this.imageLink = "";
      this.precission = -999;
      this.soldAmount = zero;
      this.soldValue = zero;
      this.stockAmount = zero;
      this.gastroAttribs = new String[0];
      this.gastroSet = new OrderList();
      this.externalId = "";
      this.isExisable = false;
      this.isSplitPayment = false;
      this.gtuCode = null;
      this.unitNameIdForUnitPrice = null;
      this.quantityRequired = false;
      this.weightRequired = false;
      this.index = "";
      this.shopCode = "";
      this.centralProductId = null;
      this.lotControl = null;
      this.originCountryId = null;
      this.closureStatus = null;
      this.receivingDeadline = "";
      this.orderDeadline = "";
   }

   @SneakyThrows
   public Product(ValueMap record, PosRepository repo, CacheSession vatRates, AssortmentRepository groups, CustomerTracker unitNames, ProductValue defaultVatRate, ManufacturerStore manufacturers) {
      Integer statusValue = null;
      // Towid is required: its value becomes externalId as text, and a missing value throws on
      // toString().
      this.externalId = record.getInteger("Towid").toString();
      this.productId = 0;
      int active = record.getInteger("Aktywny");
      // Only the value 1 counts as active; any other number marks the product inactive.
      this.isActive = active == 1;
      String nameText = null;
      try {
         nameText = record.getString("Nazwa");
      } catch (Throwable e) {}
      this.name = nameText;
      String shortName = null;
      try {
         shortName = record.getString("Skrot");
      } catch (Throwable e) {}
      this.abbrevName = shortName;
      // Indeks2 fills pkwiu and is read without a guard, so its failure propagates; a null value
      // becomes an empty string.
      if ((this.pkwiu = record.getString("Indeks2")) == null) {
         this.pkwiu = "";
      }

      String indexText = "";
      try {
         indexText = record.getString("Indeks1");
      } catch (Throwable e) {}
      this.index = indexText;
      if (indexText == null) {
         this.index = "";
      }

      String shopCodeText = "";
      try {
         shopCodeText = record.getString("KodSklepu");
      } catch (Throwable e) {}
      this.shopCode = shopCodeText;
      if (shopCodeText == null) {
         this.shopCode = "";
      }

      ProductValue rate;
      if (record.fields.containsKey("Stawka".toUpperCase())) {
         // The integer rate is turned into text and matched against each cached rate's externalId.
         // For example, Stawka 23 matches the cached rate whose externalId is "23".
         String rateText = UiHelpers.appendIntToString(record.getInteger("Stawka"), "");
         if (vatRates != null) {
            // Locking the shared cache keeps the scan consistent while another construction may be
            // adding a rate to the same cache.
            synchronized (vatRates) {
               ArrayList knownRates = vatRates.items;
               int size = knownRates.size();
               rate = null;
               for (int i = 0; i < size; i++) {
                  ProductValue candidate = (ProductValue) knownRates.get(i);
                  if (rateText.equals(candidate.externalId)) {
                     rate = candidate;
                     break;
                  }
               }
            }
         } else {
            rate = null;
         }

         // An unknown rate is created from its text, saved through the repository and added to the
         // cache, so later products with the same Stawka reuse it.
         if (rate == null) {
            ValueMap rateRecord = new ValueMap();
            rateRecord.putDecimal("Value", new BigDecimal(rateText));
            rateRecord.putString("ExternalId", rateText);
            rate = new ProductValue(rateRecord);
            repo.saveVatRate(rate);
            if (vatRates != null) {
               synchronized (vatRates) {
                  vatRates.add(rate);
               }
            }
         }
      } else {
         rate = null;
      }

      // With no Stawka, or when vatRates is null and no rate gets built, defaultVatRate is used.
      // If that is also null, the net-price conversions below cannot run.
      if (rate == null) {
         rate = defaultVatRate;
      }

      this.vatRate = rate;
      // net prices are converted to gross with the product's VAT rate
      BigDecimal retailNet = null;
      try {
         retailNet = record.getDecimal("CenaDet");
      } catch (Throwable e) {}
      // The net price is converted using the factor 1 plus the percent moved two places left, then
      // rounded to two decimals. For example, net 10.00 with percent 23 gives a factor of 1.23 and
      // a price1 of 12.30. The net key wins over the gross key, and with neither present the price
      // is null.
      if (retailNet != null) {
         BigDecimal net = retailNet.add(BigDecimal.ZERO);
         Decimal vatFactor = rate.percent.movePoint(-2);
         BigDecimal gross = net.multiply(vatFactor.value.add(new BigDecimal(1).add(BigDecimal.ZERO)).add(BigDecimal.ZERO)
               .add(BigDecimal.ZERO));
         this.price1 = new Decimal(new Decimal(gross)).round(2).round(2);
      } else {
         BigDecimal retailGross = null;
         try {
            retailGross = record.getDecimal("CenaDetBrutto");
         } catch (Throwable e) {}
         // The gross value is used as supplied, only rounded to two decimals, with no VAT
         // arithmetic.
         if (retailGross != null) {
            this.price1 = UiHelpers.roundedDecimal(retailGross, 2);
         } else {
            this.price1 = null;
         }
      }

      BigDecimal wholesaleNet = null;
      try {
         wholesaleNet = record.getDecimal("CenaHurt");
      } catch (Throwable e) {}
      // Same conversion as price1, for price2: net 8.13 with percent 23 gives 9.99990, which
      // rounds to 10.00.
      if (wholesaleNet != null) {
         BigDecimal net = wholesaleNet.add(BigDecimal.ZERO);
         Decimal vatFactor = rate.percent.movePoint(-2);
         BigDecimal gross = net.multiply(vatFactor.value.add(new BigDecimal(1).add(BigDecimal.ZERO)).add(BigDecimal.ZERO)
               .add(BigDecimal.ZERO));
         this.price2 = new Decimal(new Decimal(gross)).round(2).round(2);
      } else {
         BigDecimal wholesaleGross = null;
         try {
            wholesaleGross = record.getDecimal("CenaHurtBrutto");
         } catch (Throwable e) {}
         if (wholesaleGross != null) {
            this.price2 = UiHelpers.roundedDecimal(wholesaleGross, 2);
         } else {
            this.price2 = null;
         }
      }

      BigDecimal nightNet = null;
      try {
         nightNet = record.getDecimal("CenaNoc");
      } catch (Throwable e) {}
      if (nightNet != null) {
         BigDecimal net = nightNet.add(BigDecimal.ZERO);
         Decimal vatFactor = rate.percent.movePoint(-2);
         BigDecimal gross = net.multiply(vatFactor.value.add(new BigDecimal(1).add(BigDecimal.ZERO)).add(BigDecimal.ZERO)
               .add(BigDecimal.ZERO));
         this.price3 = new Decimal(new Decimal(gross)).round(2).round(2);
      } else {
         BigDecimal nightGross = null;
         try {
            nightGross = record.getDecimal("CenaNocBrutto");
         } catch (Throwable e) {}
         if (nightGross != null) {
            this.price3 = UiHelpers.roundedDecimal(nightGross, 2);
         } else {
            this.price3 = null;
         }
      }

      BigDecimal extraNet = null;
      try {
         extraNet = record.getDecimal("CenaDod");
      } catch (Throwable e) {}
      if (extraNet != null) {
         BigDecimal net = extraNet.add(BigDecimal.ZERO);
         Decimal vatFactor = rate.percent.movePoint(-2);
         BigDecimal gross = net.multiply(vatFactor.value.add(new BigDecimal(1).add(BigDecimal.ZERO)).add(BigDecimal.ZERO)
               .add(BigDecimal.ZERO));
         this.price4 = new Decimal(new Decimal(gross)).round(2).round(2);
      } else {
         BigDecimal extraGross = null;
         try {
            extraGross = record.getDecimal("CenaDodBrutto");
         } catch (Throwable e) {}
         if (extraGross != null) {
            this.price4 = UiHelpers.roundedDecimal(extraGross, 2);
         } else {
            this.price4 = null;
         }
      }

      BigDecimal purchasePrice = null;
      try {
         purchasePrice = record.getDecimal("CenaEw");
      } catch (Throwable e) {}
      // The purchase price stays net: it is only rounded to two decimals and never multiplied by
      // the VAT factor.
      if (purchasePrice != null) {
         this.purchaseNetPrice = UiHelpers.roundedDecimal(purchasePrice, 2);
      } else {
         this.purchaseNetPrice = null;
      }

      Integer unitId = null;
      try {
         unitId = record.getInteger("JMid");
      } catch (Throwable e) {}
      // An unknown JMid stops construction with a localized DataAccessException. When unitNames is
      // null the lookup is skipped, and unitNameId stays unassigned.
      if (unitId != null) {
         if (unitNames != null) {
            UnitNameRecord unit = unitNames.findUnitName(String.valueOf(unitId));
            if (unit == null) {
               String message = InventApp.app.getApplicationContext().getString(R.string.error_product_unit_not_found);
               throw new DataAccessException(message);
            }

            this.unitNameId = unit.unitNameId;
         }
      } else {
         this.unitNameId = null;
      }

      Integer assortmentId = null;
      try {
         assortmentId = record.getInteger("Asid");
      } catch (Throwable e) {}
      // As with units, an unknown Asid aborts construction. With no Asid, or no group cache,
      // groupId is null.
      if (assortmentId != null && groups != null) {
         ProductGroup group = groups.findByExternalId(assortmentId.toString());
         if (group == null) {
            String message = InventApp.app.getApplicationContext().getString(R.string.error_product_assortment_not_found);
            throw new DataAccessException(message);
         }

         this.groupId = group.groupId;
      } else {
         this.groupId = null;
      }

      // The subtype is passed only when TypTowaru is 0 and PodTypTowaru exists; every other case
      // passes -1. The result is then mapped through PackageType.fromCode.
      if (record.fields.containsKey("TypTowaru".toUpperCase())) {
         this.productType = PackageType.fromCode(record.getInteger("TypTowaru").intValue() == 0 && record.fields.containsKey("PodTypTowaru".toUpperCase())
               ? ProductTypeFactory.create(record.getInteger("TypTowaru").intValue(), record.getInteger("PodTypTowaru").intValue())
               : ProductTypeFactory.create(record.getInteger("TypTowaru").intValue(), -1));
      } else {
         this.productType = null;
      }

      Integer openPrice = null;
      try {
         openPrice = record.getInteger("CenaOtwarta");
      } catch (Throwable e) {}
      // The open-price code is translated into an internal level the same way as PriceModifyLevel
      // elsewhere; with no code the level is 1.
      if (openPrice != null) {
         this.priceModifyLevel = EnumCodeMappers.reverseLookupSmall(openPrice);
      } else {
         this.priceModifyLevel = 1;
      }

      BigDecimal unitAmount = null;
      try {
         unitAmount = record.getDecimal("IleWCalosci");
      } catch (Throwable e) {}
      // IleWCalosci is stored in priceForUnit as given, without the two-decimal rounding that the
      // other prices get.
      if (unitAmount != null) {
         this.priceForUnit = new Decimal(unitAmount);
      } else {
         this.priceForUnit = null;
      }

      BigDecimal stock = null;
      try {
         stock = record.getDecimal("StanMag");
      } catch (Throwable e) {}
      if (stock != null) {
         this.stockAmount = new Decimal(stock);
      } else {
         this.stockAmount = MoneyConstants.ZERO;
      }

      // A default barcode is taken only when all four keys Kod, PoziomCen, Nazwa and kodydod are
      // present, and an empty Kod falls back to the external id. For example, Kod "" with Towid
      // 1234 gives defaultBarcode "1234".
      if (record.fields.containsKey("Kod".toUpperCase()) && record.fields.containsKey("PoziomCen".toUpperCase())
            && record.fields.containsKey("Nazwa".toUpperCase()) && record.fields.containsKey("kodydod".toUpperCase())) {
         String code = record.getString("Kod");
         this.defaultBarcode = code.isEmpty() ? this.externalId : code;
      } else {
         this.defaultBarcode = "";
      }

      Integer excise = null;
      try {
         excise = record.getInteger("akcyzowy");
      } catch (Throwable e) {}
      // Only 1 marks the product as excisable; a missing value or any other number leaves the flag
      // false.
      if (excise != null) {
         this.isExisable = excise.intValue() == 1;
      } else {
         this.isExisable = false;
      }

      Integer manufacturer = null;
      try {
         manufacturer = record.getInteger("Producent");
      } catch (Throwable e) {}
      // The manufacturer is resolved through its external id. manufacturers is dereferenced
      // without a check, so it must be supplied whenever the record carries Producent.
      if (manufacturer != null) {
         this.manufacturerId = manufacturers.findCustomerIdByExternalId(manufacturer);
      } else {
         this.manufacturerId = null;
      }

      // Each description read is guarded, and a null becomes an empty string, so all five
      // descriptions are always non-null here, as validate() needs.
      String text1 = "";
      try {
         text1 = record.getString("Opis1");
      } catch (Throwable e) {}
      this.description1 = text1 == null ? "" : text1;
      String text2 = "";
      try {
         text2 = record.getString("Opis2");
      } catch (Throwable e) {}
      this.description2 = text2 == null ? "" : text2;
      String text3 = "";
      try {
         text3 = record.getString("Opis3");
      } catch (Throwable e) {}
      this.description3 = text3 == null ? "" : text3;
      String text4 = "";
      try {
         text4 = record.getString("Opis4");
      } catch (Throwable e) {}
      this.description4 = text4 == null ? "" : text4;
      String text5 = "";
      try {
         text5 = record.getString("Opis5");
      } catch (Throwable e) {}
      this.description5 = text5 == null ? "" : text5;
      // packagings is always set here, even to an empty list, so getPackagings never queries the
      // repository for a product built this way.
      CustomerList packagingList = new CustomerList(29);
      if (record.fields.containsKey("TowOpak".toUpperCase())) {
         DataArray packagingRecords = record.getArray("TowOpak");
         for (int i = 0; i < packagingRecords.items.size(); i++) {
            ValueMap packagingRecord = (ValueMap) packagingRecords.get(i);
            ProductConfig packaging = new ProductConfig(packagingRecord);
            // productId is still 0 at this point, so each packaging carries 0 until the caller
            // assigns the stored id.
            packaging.productId = this.productId;
            packagingList.add(packaging);
         }
      }

      this.packagings = packagingList;
      DataArray extraCodes = null;
      try {
         extraCodes = record.getArray("kodydod");
      } catch (Throwable e) {}
      // Each kodydod entry becomes a ProductRow with the current productId (0), code, multiplier,
      // short name and price level. An empty or missing array leaves barcodes null, so getBarcodes
      // loads them later.
      if (extraCodes != null && extraCodes.items.size() > 0) {
         BarcodeSet set = new BarcodeSet(29);
         for (int i = 0; i < extraCodes.items.size(); i++) {
            ValueMap codeRecord = (ValueMap) extraCodes.get(i);
            int id = this.productId;
            String code = codeRecord.getString("kod");
            BigDecimal multiplierValue = codeRecord.getDecimal("IleWKodzie");
            Decimal multiplier = new Decimal(multiplierValue);
            String codeName = codeRecord.getString("skrot");
            int priceLevel = codeRecord.getInteger("poziomcen");
            set.add(new ProductRow(id, code, multiplier, codeName, priceLevel, MoneyConstants.ZERO, null));
         }

         this.barcodes = set;
      } else {
         this.barcodes = null;
      }

      String locationText = null;
      try {
         locationText = record.getString("Lokalizacja");
      } catch (Throwable e) {}
      // Only non-empty text is stored; otherwise location stays null, because this constructor
      // gives it no other default.
      if (locationText != null && !locationText.isEmpty()) {
         this.location = locationText;
      }

      String unitPriceUnit = null;
      try {
         unitPriceUnit = record.getString("JMIdCenyJednostkowej");
      } catch (Throwable e) {}
      // Unlike JMid, an unknown unit-price unit is ignored silently, and unitNameIdForUnitPrice
      // keeps its null initializer.
      if (unitPriceUnit != null && !unitPriceUnit.isEmpty() && unitNames != null) {
         UnitNameRecord unit = unitNames.findUnitName(unitPriceUnit);
         if (unit != null) {
            this.unitNameIdForUnitPrice = unit.unitNameId;
         }
      }

      String oldPricesText = null;
      try {
         oldPricesText = record.getString("StareCeny");
      } catch (Throwable e) {}
      // Old prices, deadlines and the label code replace their empty-string initializers only when
      // the record supplies non-empty text.
      if (oldPricesText != null && !oldPricesText.isEmpty()) {
         this.oldPrices = oldPricesText;
      }

      String oldPurchaseText = null;
      try {
         oldPurchaseText = record.getString("StaraCenaZak");
      } catch (Throwable e) {}
      if (oldPurchaseText != null && !oldPurchaseText.isEmpty()) {
         this.oldPurchasePrice = oldPurchaseText;
      }

      Integer centralId = null;
      try {
         centralId = record.getInteger("CentrTowId");
      } catch (Throwable e) {}
      if (centralId != null) {
         this.centralProductId = centralId;
      }

      String receivingText = null;
      try {
         receivingText = record.getString("WyprzDoKiedyPrzyjecie");
      } catch (Throwable e) {}
      if (receivingText != null && !receivingText.isEmpty()) {
         this.receivingDeadline = receivingText;
      }

      String orderText = null;
      try {
         orderText = record.getString("WyprzDoKiedyZamowienie");
      } catch (Throwable e) {}
      if (orderText != null && !orderText.isEmpty()) {
         this.orderDeadline = orderText;
      }

      String labelText = "";
      try {
         labelText = record.getString("KodDodDlaEtykiet");
      } catch (Throwable e) {}
      if (labelText != null && !labelText.isEmpty()) {
         this.labelCode = labelText;
      }

      // These three are assigned unconditionally, so a missing or failed read stores null, not a
      // default.
      Integer lotValue = null;
      try {
         lotValue = record.getInteger("ObslugaPartii");
      } catch (Throwable e) {}
      this.lotControl = lotValue;
      Integer countryValue = null;
      try {
         countryValue = record.getInteger("KrajIdPochodzenia");
      } catch (Throwable e) {}
      this.originCountryId = countryValue;
      try {
         statusValue = record.getInteger("StatusZam");
      } catch (Throwable e) {}
      this.closureStatus = statusValue;
      // Fields the import record does not carry are reset to fixed values: empty image link and
      // tango barcode, and zero sold amount and sold value.
      this.imageLink = "";
      this.tangoBarcode = "";
      this.soldAmount = new Decimal(0);
      this.soldValue = new Decimal(0);
   }
}
