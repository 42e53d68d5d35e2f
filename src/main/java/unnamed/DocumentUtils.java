/*
 * Collects stateless rules over document types and documents that screens and calculators call to
 * decide editing, completion, pricing, tax handling and captions. Type predicates such as
 * isSalesDocument and isPurchaseType are the base, and the pricing methods (getBaseValue,
 * calculateValue, calculateRoundedValue, getAmountForItem, getTaxMode) and the dialog and summary
 * factories branch on them. A document's metadata text is read as ';'-separated fields: the first
 * as an integer level, the second as a discount, and the third as the calculation scale that
 * getNetTotal and getGrossTotal pass to ReceiptCalculator. Several decisions also read
 * preferences, config values or the current documentState through the application object cast to
 * TAppInvent.
 */
package unnamed;

import pl.com.galnolix.android.inventapp.R;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.StringRes;

import java.util.Objects;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.logging.Level;

import pl.com.galnolix.android.inventapp.main.TAppInvent;
import pl.com.galnolix.android.inventapp.ui.document.DocumentCompletionNetItemAddDialog;
import pl.com.galnolix.android.inventapp.ui.document.DocumentGrossItemEditDialog;
import pl.com.galnolix.android.inventapp.ui.document.DocumentNetItemEditDialog;
import pl.com.galnolix.android.inventapp.ui.document.itemdialog.BaseDocumentItemDialog;

public abstract class DocumentUtils {

    /**
     * True for eleven listed types, among them templates and both completion types; PW, RW, MMW,
     * inventory, frozen inventory and location documents give false.
     */
    public static boolean isMainDocumentType(DocumentType docType) {
        if (docType != DocumentType.dtDeliveryExternal && docType != DocumentType.dtOrderFromCustomer && docType != DocumentType.dtWZ && docType != DocumentType.dtMP && docType != DocumentType.dtOrderExternal && docType != DocumentType.dtMW && docType != DocumentType.dtReturnToSupplier && docType != DocumentType.dtReturnFromCustomer && docType != DocumentType.dtInventData && docType != DocumentType.dtLocalEditCompletion && docType != DocumentType.dtTemplate) {
            return false;
        }
        return true;
    }

    /**
     * Same test as isMmwDocument further down.
     */
    public static boolean isMMW(DocumentType docType) {
        return docType == DocumentType.dtMMW;
    }

    /**
     * The exact complement of isNotCustomerOrder for every type.
     */
    public static boolean isCustomerOrder(DocumentType docType) {
        if (docType != DocumentType.dtOrderFromCustomer) {
            return false;
        }
        return true;
    }

    /**
     * Combines the header status with the document purpose. The first part holds when statusCode
     * gives 0 (an unknown non-empty status), 2 (PREPARED) or 3 (ACCEPTED), the purpose is not 2
     * and the type is not a template; otherwise isCompletionPending decides, and that needs
     * purpose 2. Example: an external delivery with complement "accepted" and purpose 0 gets state
     * 3 and true; the same document with a null complement gets state -1 and false, and with
     * purpose 2 it is true only for an InventData or LocalEditCompletion document.
     */
    public static boolean isCompletionRequired(Document receipt) {
        int mode = receipt.documentPurpose;
        int state = statusCode(receipt.complement);

        return ((state == 0 || state == 2 || state == 3) && mode != 2 && receipt.documentType != DocumentType.dtTemplate) || DocumentUtils.isCompletionPending(receipt.documentType, mode, receipt.complement);
    }

    /**
     * Every sales document qualifies except an MW with salesType 0; purchase, inventory and other
     * types never do. Example: an MW with salesType 1 gives true, the same MW with salesType 0
     * gives false.
     */
    public static boolean isDiscountApplicable(DocumentType docType, int salesType) {
        return isSalesDocument(docType) && (!isMW(docType) || salesType != 0);
    }

    /**
     * Routes every type except customer orders to the PREPARED rule in canBeEditedWithStatus.
     */
    public static boolean isNotCustomerOrder(DocumentType docType) {
        if (docType != DocumentType.dtOrderFromCustomer) {
            return true;
        }
        return false;
    }

    /**
     * For every type other than a customer order the only rule is that the status must not be
     * PREPARED, compared ignoring case, so a null value throws NullPointerException there. A
     * customer order is editable in modes 0 and 2 whatever its status, and in mode 3 only while
     * the status is IN_PROGRESS; e.g. mode 3 with "ACCEPTED" gives false, and any other mode gives
     * false.
     */
    public static boolean canBeEditedWithStatus(DocumentType docType, int mode, String value) throws Exception {
        if(isNotCustomerOrder(docType)) {
            return value.equalsIgnoreCase("PREPARED") == false;
        }

        if(docType != DocumentType.dtOrderFromCustomer) {
            throw new Exception(InventApp.app.getApplicationContext().getString(R.string.error_unsupported_document_type));
        }

        return (mode == 3 && value.equalsIgnoreCase("IN_PROGRESS")) || mode == 2 || mode == 0;
    }

    /**
     * Used together with salesType checks in isDiscountApplicable and getAmountForItem.
     */
    public static boolean isMW(DocumentType docType) {
        if (docType == DocumentType.dtMW) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * Frozen inventory counts as inventory, so isStockAffecting, showsPrices, isRestrictedType and
     * shouldUpdatePosition treat both types alike.
     */
    public static boolean isInventory(DocumentType docType) {
        if (docType != DocumentType.dtFrozenInventory) {
            return docType == DocumentType.dtInventory;
        }
        return true;
    }

    /**
     * Any type not excluded here counts as stock-affecting, including types this method does not
     * name, so a newly added type moves stock until it is added to the exclusions. Excluded are
     * location, both inventory types, dtOrderExternal and templates.
     */
    public static boolean isStockAffecting(DocumentType docType) {
        if(isLocation(docType) || isInventory(docType) || docType == DocumentType.dtOrderExternal || docType == DocumentType.dtTemplate) {
            return false;
        }

        return true;
    }

    /** The completion documents: inventory data and local-edit completions. */
    public static boolean isCompletionType(DocumentType docType) {
        return docType == DocumentType.dtInventData || docType == DocumentType.dtLocalEditCompletion;
    }

    /**
     * Exact-type test that mergeCompletionItems, getNetTotal and getGrossTotal use to keep local
     * edit completions on their plain lists and totals.
     */
    public static boolean isLocalEditCompletion(DocumentType docType) {
        if(docType != DocumentType.dtLocalEditCompletion) {
            return false;
        }

        return true;
    }

    /**
     * The four sales types: customer orders, WZ, MW and returns from customers. No type is both a
     * sales document and a purchase type, so the order in which the pricing methods test the two
     * does not change their results.
     */
    public static boolean isSalesDocument(DocumentType docType) {
        if(docType != DocumentType.dtOrderFromCustomer) {
            return docType == DocumentType.dtWZ || docType == DocumentType.dtMW || docType == DocumentType.dtReturnFromCustomer;
        }

        return true;
    }

    /**
     * Purpose 2 is required in every case; it then suffices that the type is InventData or
     * LocalEditCompletion, or that value (the complement status) is non-null and non-empty.
     * Example: a WZ with purpose 2 and complement "PREPARED" is pending, the same WZ with an empty
     * complement is not.
     */
    public static boolean isCompletionPending(DocumentType docType, int mode, String value) {
        boolean cond = (docType == DocumentType.dtInventData || docType == DocumentType.dtLocalEditCompletion || (value != null && value.isEmpty() == false));

        if(cond) {
            return mode == 2;
        }

        return false;
    }

    /**
     * Reads the three inputs of isCompletionPending from the document, which must be non-null.
     */
    public static boolean isPendingCompletion(@NonNull Document receipt) {
        return isCompletionPending(receipt.documentType, receipt.documentPurpose, receipt.complement);
    }

    /**
     * The document list can be filtered by document type only for templates (their target type,
     * DocumentAdapter.statusFilter).
     */
    public static boolean hasDocTypeFilter(DocumentType docType) {
        return docType == DocumentType.dtTemplate;
    }

    /**
     * Location documents get the product search adapter in createDocumentSummary, always update
     * positions, hide prices and count as restricted.
     */
    public static boolean isLocation(DocumentType docType) {
        if(docType == DocumentType.dtLocation) {
            return true;
        }

        return false;
    }

    /**
     * Ten purchase-side types, including templates, both completion types, MMW and RW.
     * getBaseValue, calculateValue, calculateRoundedValue, getTaxMode, getStockSign and
     * createItemEditDialog switch to purchase prices, the purchase tax settings or the net dialog
     * on this result.
     */
    public static boolean isPurchaseType(DocumentType docType) {
        boolean result = false;

        if(docType == DocumentType.dtDeliveryExternal || docType == DocumentType.dtPW || docType == DocumentType.dtMP || docType == DocumentType.dtMMW || docType == DocumentType.dtOrderExternal || docType == DocumentType.dtReturnToSupplier || docType == DocumentType.dtInventData || docType == DocumentType.dtLocalEditCompletion || docType == DocumentType.dtTemplate || docType == DocumentType.dtRW) {
            result = true;
        }

        return result;
    }

    /**
     * True only for WZ and customer orders; MW, though a sales document, gives false.
     */
    public static boolean isSalesIssue(DocumentType docType) {
        if(docType == DocumentType.dtWZ || docType == DocumentType.dtOrderFromCustomer) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * The discount is a percentage: the multiplier is (100 - percent) / 100, divided to scale 4,
     * and the product is then passed through roundSignificant(2). Example: 200 with a 15 percent
     * discount gives a multiplier of 0.85 and 170 before rounding. A null discount returns the
     * same money1 object, not a copy.
     */
    public static Decimal applyDiscount(@NonNull Decimal money1, @Nullable Decimal discountPercent) {
        if(discountPercent != null) {
            Decimal money_zero = MoneyConstants.ZERO;
            BigDecimal hundred = new BigDecimal(100);
            // The subtraction is done on BigDecimal before wrapping, so a percent above 100 gives
            // a negative multiplier, e.g. 120 gives -0.2.
            Decimal money_discount = new Decimal(hundred.subtract(discountPercent.toBigDecimal())).divide(new Decimal(100), 4, 5);
            BigDecimal bigDecimal = money1.toBigDecimal();
            bigDecimal = bigDecimal.add(BigDecimal.ZERO);
            money1 = new Decimal(bigDecimal.multiply(money_discount.toBigDecimal())).roundSignificant(2);
        }

        // money1 is retval
        return money1;
    }

    /**
     * Only article, package and display package types count; any other package type, including
     * null, gives false.
     */
    public static boolean isPackageUnit(PackageType packageType) {
        if (packageType == PackageType.v00_ARTICLE || packageType == PackageType.v01_PACKAGE || packageType == PackageType.v08_PACKAGE_DISP) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * Only WZ and MW; customer orders and returns from customers, though sales documents, give
     * false.
     */
    public static boolean isWarehouseTransfer(DocumentType docType) {
        if (docType == DocumentType.dtWZ || docType == DocumentType.dtMW) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * Maps numeric type codes to types. Codes not listed give null, and LocalEditCompletion,
     * location and both inventory types have no code here, so they can never be produced by this
     * method.
     */
    @Nullable
    public static DocumentType documentTypeFromCode(int code) {
        DocumentType dtype;
        switch (code) {
            case 49:
                dtype = DocumentType.dtOrderFromCustomer;
                break;
            case 50:
                dtype = DocumentType.dtOrderExternal;
                break;
            case 2:
                dtype = DocumentType.dtDeliveryExternal;
                break;
            case 3:
                dtype = DocumentType.dtMP;
                break;
            case 4:
                dtype = DocumentType.dtReturnToSupplier;
                break;
            case 5:
                dtype = DocumentType.dtWZ;
                break;
            case 6:
                dtype = DocumentType.dtMW;
                break;
            case 7:
                dtype = DocumentType.dtReturnFromCustomer;
                break;
            case 9:
                dtype = DocumentType.dtPW;
                break;
            case 10:
                dtype = DocumentType.dtRW;
                break;
            case 11:
                dtype = DocumentType.dtMMW;
                break;
            case 156:
                dtype = DocumentType.dtInventData;
                break;
            case 998:
                dtype = DocumentType.dtTemplate;
                break;
            default:
                dtype = null;
                break;
        }
        return dtype;
    }

    /**
     * Sales documents with salesType 0 and a positive VAT percent multiply by 1 + percent/100 and
     * apply roundSignificant(4): 100 at 23 percent becomes 123. Purchase types with salesType 1
     * and a positive percent divide by the same factor, to scale 10 for inventory data and scale 4
     * otherwise: 123 at 23 percent becomes 100. Every other case, including a zero or negative
     * percent, returns an unchanged copy of money1, so the caller never gets its own object back.
     */
    public static Decimal calculateRoundedValue(@NonNull Decimal money1, @NonNull ProductValue productValue, int salesType, DocumentType docType, boolean isInventData) {
        Decimal money_zero = MoneyConstants.ZERO;
        money1 = new Decimal(money1);
        if(isSalesDocument(docType)) {
            if(salesType != 0) {
                return money1;
            }
            if(productValue.percent.isPositive() == false) {
                return money1;
            }
            // movePoint(-2) turns the percent into a fraction, e.g. 23 into 0.23, before 1 is
            // added to form the multiplier.
            Decimal tax_percent = productValue.percent.movePoint(-2);
            BigDecimal bigDecimal_1 = new BigDecimal(1);
            bigDecimal_1 = bigDecimal_1.add(BigDecimal.ZERO);

            bigDecimal_1 = tax_percent.value.add(bigDecimal_1);
            bigDecimal_1 = bigDecimal_1.add(BigDecimal.ZERO);

            bigDecimal_1 = money1.value.multiply(bigDecimal_1.add(BigDecimal.ZERO));

            Decimal m = new Decimal(bigDecimal_1);
            return new Decimal(m).roundSignificant(4);

        } else if(isPurchaseType(docType) == false) {
            return money1;

        } else if(salesType != 1) {
            return money1;

        } else if(productValue.percent.isPositive() == false) {
            return money1;

        } else {
            Decimal tax_percent = productValue.percent.movePoint(-2);
            BigDecimal bigDecimal_1 = new BigDecimal(1);
            bigDecimal_1 = bigDecimal_1.add(BigDecimal.ZERO);
            bigDecimal_1 = tax_percent.value.add(bigDecimal_1);

            Decimal m = new Decimal(bigDecimal_1);

            // Inventory data keeps ten decimal places of the quotient instead of four.
            if (isInventData) {
                return money1.divide(m, 10, 5);
            }

            return money1.divide(m, 4, 5);
        }
    }

    /**
     * Sales documents with salesType 0 and a positive percent divide by 1 + percent/100 to scale
     * 2: 123 at 23 percent gives 100.00. Purchase types with salesType 1 and a positive percent go
     * through productValue.applyOffset instead. All other combinations, including other sales
     * types and a zero or negative percent, return an unchanged copy of money1.
     */
    public static Decimal calculateValue(@NonNull Decimal money1, @NonNull ProductValue productValue, int salesType, DocumentType docType) {
        Decimal money_zero = MoneyConstants.ZERO;
        Decimal money_tax_value = new Decimal(money1);
        if(isSalesDocument(docType) == false) {
            if(isPurchaseType(docType) == false) {
                return money_tax_value;
            }
            if(salesType != 1) {
                return money_tax_value;
            }
            if (productValue.percent.isPositive() == false) {
                return money_tax_value;
            }
            return productValue.applyOffset(money_tax_value);

        } else if(salesType == 0) {
            if (productValue.percent.isPositive() == false) {
                return money_tax_value;
            }

            Decimal money_tax_percent = productValue.percent.movePoint(-2);
            BigDecimal bigDecimal = new BigDecimal(1);
            bigDecimal = bigDecimal.add(BigDecimal.ZERO);

            return money_tax_value.divide(new Decimal(money_tax_percent.value.add(bigDecimal)), 2, 5);
        }

        return money_tax_value;
    }

    /**
     * Purchase types get the net item dialog, except LocalEditCompletion, which gets a completion
     * add dialog; every other type gets the gross item dialog. Prices are hidden when the app's
     * current documentState has mode 2 or 4, and shown in any other mode or when there is no
     * documentState.
     */
    public static BaseDocumentItemDialog createItemEditDialog(@NonNull DocumentContext docContext, DocumentType docType, boolean openMode, boolean isNew, boolean autoSave, boolean notDisabled, LotControlProfile lotControlProfile, int mode) {
        TAppInvent app = (TAppInvent) InventApp.app;
        DocumentInfo docInfo = app.documentState;
        boolean showPrice;
        if(docInfo == null) {
            showPrice = true;
        } else {
            showPrice = (docInfo.mode == 4 || docInfo.mode == 2) == false;
        }

        if(isPurchaseType(docType)) {
            if(docType != DocumentType.dtLocalEditCompletion) {
                return new DocumentNetItemEditDialog(docContext, docType, openMode, isNew, autoSave, showPrice, notDisabled, lotControlProfile, mode);
            }

            // The completion dialog is filled field by field rather than through a constructor,
            // starts at quantity 1 with itemType 6, and receives none of openMode, isNew,
            // showPrice, notDisabled and lotControlProfile.
            DocumentCompletionNetItemAddDialog documentCompletionNetItemAddDialog = new DocumentCompletionNetItemAddDialog(0);
            Decimal money_zero = MoneyConstants.ZERO;

            documentCompletionNetItemAddDialog.quantity = new Decimal(1);
            documentCompletionNetItemAddDialog.documentItem = docContext;
            documentCompletionNetItemAddDialog.settings = docContext.settings;
            documentCompletionNetItemAddDialog.itemKey = docContext.itemKey;
            documentCompletionNetItemAddDialog.documentType = docType;
            documentCompletionNetItemAddDialog.autoSave = autoSave;
            documentCompletionNetItemAddDialog.itemType = 6;
            documentCompletionNetItemAddDialog.documentMode = mode;
            return documentCompletionNetItemAddDialog;
        }

        return new DocumentGrossItemEditDialog(docContext, docType, openMode, isNew, autoSave, showPrice, notDisabled, lotControlProfile, mode);
    }

    /**
     * Since no type is both sales and purchase, the result is 0 for exactly the purchase types and
     * 1 for all others; getParsedScale uses it as its default scale.
     */
    public static int getStockSign(DocumentType docType) {
        if(isSalesDocument(docType) || isPurchaseType(docType) == false) {
            return 1;
        }

        return 0;
    }

    /**
     * Reads the second ';'-separated field of receipt.metadata as a decimal, e.g. the value 5.5
     * from "3;5.5;2". With fewer than two fields or an unparseable second field the result stays
     * zero; with empty metadata the customer's discountRate is used, or zero without a customer. A
     * null receipt returns zero, and any other exception, such as one from null metadata, is
     * logged and also yields zero.
     */
    public static Decimal getPriceFromParams(Document receipt, Customer customer) {
        Decimal toReturn = MoneyConstants.ZERO;
        if(receipt != null) {
            try {
                if (receipt.metadata.isEmpty() == false) {
                    String[] arrParams = ThreadUtil.split(receipt.metadata, ";");
                    if (arrParams.length >= 2) {
                        try {
                            String param_discount = arrParams[1];
                            toReturn = MoneyConstants.parse(param_discount);

                        } catch (RuntimeException ignored) {

                        }
                    }
                } else if (customer != null) {
                    toReturn = customer.discountRate;
                }
            }

            catch (Exception e) {
                InventApp.logger.log(Level.WARNING, e.getMessage(), e);
            }
        }

        return toReturn;
    }

    /**
     * Location documents get a product search adapter over the raw list. Otherwise the items may
     * first be merged per product through mergeCompletionItems, using the document of the first
     * item. When the DocumentRealization/SummaryRealizedQuantities preference is off or list2
     * holds no realized items, a plain sortable adapter is returned; otherwise the realized
     * quantities from list2 are spread over the adapter's items as summaryValues.
     */
    public static DocumentItemFilterAdapter createDocumentSummary(ArrayList<ReceiptItem2> list, ArrayList<ReceiptItem2> list2, @NonNull DocumentType docType, boolean isOpenMode, int mode) {
        List<ReceiptItem2> list_merged = list;
        if(docType == DocumentType.dtLocation) {
            return new ProductSearchAdapter(docType, list);
        } else {
            if(list.isEmpty() == false && list.get(0).receipt != null) {
                Document save_receipt_1 = list.get(0).receipt;
                list_merged = mergeCompletionItems(save_receipt_1, list);
            }

            TAppInvent app = (TAppInvent) InventApp.app;
            boolean bShowRealization = EnumCodeMappers.getBooleanPreference(app, "DocumentRealization/SummaryRealizedQuantities", false);
            boolean realization_enabled = bShowRealization;
            if(realization_enabled == false || list2 == null || list2.isEmpty()) {
                return new SortableListAdapter(list_merged, docType, isOpenMode, mode);
            }

            RealizedSummaryAdapter adapterSummaryRealized = new RealizedSummaryAdapter(list_merged, docType, isOpenMode, mode);
            adapterSummaryRealized.summaryValues = new ArrayList<>();
            HashMap<Integer, Decimal> realizedHashMap = new HashMap<>();

            // Sums the list2 quantities per productId, so two realized lines of 4 and 6 for one
            // product give 10.
            for(ReceiptItem2 item : list2) {
                Integer productId = item.settings.productId;
                Decimal productQuantity = item.quantity;
                if(realizedHashMap.containsKey(productId)) {
                    Decimal oldQuantity = realizedHashMap.get(productId);
                    Decimal addedQuantity = productQuantity.add2(oldQuantity);
                    productQuantity = addedQuantity;
                }

                realizedHashMap.put(productId, productQuantity);
            }
            ArrayList list_quantities = new ArrayList<Decimal>();
            // Gives each item, in filteredItems order, at most its own quantity from what is left
            // for its product, and lowers that remainder; list_quantities stays index-aligned with
            // filteredItems. Example: items of 5 and 3 for a product realized 10 times get 5 and
            // 3, leaving 2. Products without realized lines get 0.
            for(ReceiptItem2 item : adapterSummaryRealized.filteredItems) {
                BigDecimal bd_1;
                BigDecimal bd_2;
                Integer item_product_id = item.settings.productId;
                Decimal item_quantity = item.quantity;
                Decimal realized_quantity;
                if(realizedHashMap.containsKey(item_product_id)) {
                    realized_quantity = realizedHashMap.get(item_product_id);
                } else {
                    Decimal zero = MoneyConstants.ZERO;
                    realized_quantity = new Decimal(0);
                }

                bd_1 = item_quantity.value;
                bd_2 = realized_quantity.toBigDecimal();

                Decimal money_min = new Decimal(bd_1.min(bd_2));
                list_quantities.add(money_min);

                Decimal m = realized_quantity.subtract(money_min);

                realizedHashMap.put(item_product_id, m);
            }

            // quantities left over after distribution go to the first item with the same product
            for(Map.Entry<Integer, Decimal> entry : realizedHashMap.entrySet()) {
                Decimal item_quantity = entry.getValue();
                // Continuing the example, the remaining 2 is added to the first item's 5, giving 7
                // and 3. Only positive remainders are placed, and a remainder for a product with
                // no item in filteredItems is not shown anywhere.
                if(item_quantity.isPositive()) {
                    for(int i = 0; i < adapterSummaryRealized.filteredItems.size(); ++i) {
                        Object ob = entry.getKey();
                        Object ob2 = adapterSummaryRealized.filteredItems.get(i).settings.productId;
                        if(Objects.equals(ob, ob2)) {
                            Decimal old_money = (Decimal)list_quantities.get(i);
                            Decimal added_money = old_money.add2(entry.getValue());
                            list_quantities.set(i, added_money);
                            break;
                        }
                    }
                }
            }

            adapterSummaryRealized.summaryValues = list_quantities;
            return adapterSummaryRealized;
        }
    }

    /**
     * The savecost_mode argument is consulted only for ordinal 34.
     */
    @StringRes
    public static int getTitleResId(DocumentType dtype, int savecost_mode) {
        // Cases use DocumentType ordinals, so adding or reordering DocumentType constants changes which
        // title each type gets. getTypeName and getDescriptionResId rely on the same order. A null
        // type throws NullPointerException here.
        switch(dtype.ordinal()) {
            case 13:
                return R.string.doc_type_order_from_customer;

            case 18:
                return R.string.doc_type_external_delivery;

            case 21:
                return R.string.doc_type_return_to_supplier;

            case 22:
                return R.string.doc_type_order_to_supplier;

            case 23:
                return R.string.doc_type_external_issue;

            case 25:
                return R.string.doc_type_internal_issue;

            case 27:
                return R.string.doc_type_issue_mw;

            case 29:
                return R.string.doc_type_receipt_mp;

            case 30:
                return R.string.doc_type_internal_receipt;

            case 31:
                return R.string.doc_type_transfer_issue;

            case 33:
                return R.string.doc_type_return_from_customer;

            case 34: {
                // find the inventory mode whose code matches, falling back to mode 1
                int[] modes = ConstantUtil.getCodes(3);
                int found_mode = 1;
                for (int curr_mode : modes) {
                    if (ConstantUtil.toCode(curr_mode) == savecost_mode) {
                        found_mode = curr_mode;
                        break;
                    }
                }

                // Only codes 0, 1 and 2 have titles; any other toCode result throws
                // IncompatibleClassChangeError instead of returning a title.
                switch (ConstantUtil.toCode(found_mode)) {
                    case 0:
                        return R.string.title_inventory_in;

                    case 1:
                        return R.string.title_inventory_purchase_prices;

                    case 2:
                        return R.string.title_inventory_sale_prices;

                    default:
                        throw new IncompatibleClassChangeError();
                }
            }
            case 41:
                return R.string.doc_type_product_location;

            default:
                return R.string.doc_type_default;
        }
    }

    /**
     * Returns a fixed name for thirteen ordinals and an empty string for the rest; a null type
     * throws NullPointerException. Its ordinal list differs from getTitleResId: 37 and 42 are
     * named here but get the default title there, while 34 and 41 have titles there and no name
     * here.
     */
    public static String getTypeName(DocumentType dtype) {
        switch(dtype.ordinal()) {
            case 13:
                return "dtOrderFromCustomer";

            case 18:
                return "dtDeliveryExternal";

            case 21:
                return "dtReturnToSupplier";

            case 22:
                return "dtOrderExternal";

            case 23:
                return "dtWZ";

            case 25:
                return "dtRW";

            case 27:
                return "dtMW";

            case 29:
                return "dtMP";

            case 30:
                return "dtPW";

            case 31:
                return "dtMMW";

            case 33:
                return "dtReturnFromCustomer";

            case 37:
                return "dtInventData";

            case 42:
                return "dtLocalEditCompletion";

            default:
                return "";
        }
    }

    @StringRes
    public static int getDescriptionResId(DocumentType dType) {
        // Uses the same ordinals and adds 14, 37, 41 and 42; any other ordinal gets
        // doc_symbol_default, and a null type throws NullPointerException.
        switch (dType.ordinal()) {
            case 13:
                return R.string.doc_symbol_order_from_customer;

            case 14:
                return R.string.doc_symbol_template;

            case 18:
                return R.string.doc_symbol_external_delivery;

            case 21:
                return R.string.doc_symbol_return_to_supplier;

            case 22:
                return R.string.doc_symbol_order_to_supplier;

            case 23:
                return R.string.doc_symbol_wz;

            case 25:
                return R.string.doc_symbol_rw;

            case 27:
                return R.string.doc_symbol_mw;

            case 29:
                return R.string.doc_symbol_mp;

            case 30:
                return R.string.doc_symbol_pw;

            case 31:
                return R.string.doc_symbol_mmw;

            case 33:
                return R.string.doc_symbol_return_from_customer;

            case 37:
                return R.string.doc_symbol_invent_data;

            case 41:
                return R.string.doc_symbol_location;

            case 42:
                return R.string.doc_symbol_local_completion;

            default:
                return R.string.doc_symbol_default;
        }
    }

    /**
     * Starts from getBaseValue (the purchase net price for purchase types, otherwise the price
     * chosen by priceProfile) and passes it through calculateValue with the product's VAT rate.
     * The one exception is an MW with salesType 0, which keeps the base value where calculateValue
     * would divide it by 1 + VAT.
     */
    public static Decimal getAmountForItem(int priceProfile, Product product, DocumentType docType, int salesType, int stockId) {
        Decimal baseValue = getBaseValue(product, priceProfile, stockId, docType);
        if(isPurchaseType(docType)) {
            return calculateValue(baseValue, product.vatRate, salesType, docType);
        } else {
            if(isMW(docType) && salesType == 0) {
                return baseValue;
            }

            return calculateValue(baseValue, product.vatRate, salesType, docType);
        }
    }

    /**
     * When completion is required on a document that is not a local edit completion and the
     * IsCompletionMerging preference is on (its default), only the first item seen for each
     * productId is kept. The result follows HashMap iteration order, not list order, and
     * quantities of later duplicates are not added. In every other case the same list object is
     * returned.
     */
    public static List<ReceiptItem2> mergeCompletionItems(@NonNull Document receipt, ArrayList<ReceiptItem2> list) {
        if(isCompletionRequired(receipt) && isLocalEditCompletion(receipt.documentType) == false) {
            TAppInvent app = (TAppInvent) InventApp.app;
            if(EnumCodeMappers.getBooleanPreference(app, "IsCompletionMerging", true)) {
                HashMap<Integer, ReceiptItem2> tmp_items = new HashMap<>();
                for(ReceiptItem2 item : list) {
                    Integer productId = item.settings.productId;
                    if(tmp_items.containsKey(productId) == false) {
                        tmp_items.put(productId, item);
                    }
                }

                return new ArrayList<>(tmp_items.values());
            }
        }

        return list;
    }

    /**
     * Returns the price of the product's barcode row whose code equals data_code, or null when no
     * row matches or when barcodes cannot be loaded (the DataException2 is logged). The loop only
     * confirms that a matching row exists; the row used comes from findByCode.
     */
    public static Decimal findPriceByCode(Product product, String data_code) {
        BarcodeSet barcodeList = null;
        try {
            TAppInvent app = (TAppInvent) InventApp.app;
            barcodeList = product.getBarcodes(app.database);

        } catch (DataException2 e) {
            InventApp.logger.log(Level.WARNING, e.getMessage(), e);
        }

        ProductRow barcode_data = null;
        if(barcodeList != null) {
            for(int i = 0; i < barcodeList.items.size(); ++i) {
                if(((ProductRow) barcodeList.items.get(i)).code.equals(data_code)) {
                    barcode_data = barcodeList.findByCode(data_code);
                    break;
                }
            }
        }

        Decimal returned_value = null;
        if(barcode_data != null) {
            returned_value = barcode_data.price;
        }

        return returned_value;
    }

    /**
     * Reads the first ';'-separated metadata field as an integer, e.g. 3 from "3;5.5;2", but only
     * when at least two fields are present, so "3" alone keeps the default 1. Empty metadata takes
     * the customer's defaultPriceLevel; a null receipt, an unparseable field or a logged exception
     * keeps 1.
     */
    public static int getParsedCount(Document receipt, Customer customer) {
        int value = 1;

        if (receipt != null) {
            try {
                if (receipt.metadata.isEmpty() == false) {
                    String strings[] = ThreadUtil.split(receipt.metadata, ";");

                    if (strings.length >= 2) {
                        try {
                            value = Integer.parseInt(strings[0]);
                        }

                        catch (RuntimeException localRuntimeException) {
                        }
                    }
                } else if (customer != null)  {
                    value = customer.defaultPriceLevel;
                }
            } catch (Exception e) {
                InventApp.logger.log(Level.WARNING, e.getMessage(), e);
            }
        }

        return value;
    }

    /**
     * Maps levels 1 to 4 to the price level captions and 5 and 6 to the purchase price level
     * captions; any other value, including 0, shows level 1.
     */
    @StringRes
    public static int getVatRateResId(int VATRate_custom) {
        switch (VATRate_custom) {
            case 1:
                return R.string.price_level_1;
            case 2:
                return R.string.price_level_2;
            case 3:
                return R.string.price_level_3;
            case 4:
                return R.string.price_level_4;
            case 5:
                return R.string.purchase_price_level_5;
            case 6:
                return R.string.purchase_price_level_6;
            default:
                return R.string.price_level_1;
        }
    }

    /**
     * The customer's invoice amount setting (sales or purchase side) is matched against
     * ConstantUtil.getCodes(3) via toCode; with no customer or no match the starting mode 3 is
     * kept. Code 0 returns 0 and code 1 returns 1 on both sides, and only code 2 reads preferences
     * and the database config; any other code gives 1 on the sales side and 0 on the purchase
     * side. Types that are neither sales nor purchase return 1.
     */
    public static int getTaxMode(DocumentType dType, Customer customer) {
        int saveCostMode = 3;
        int result = 0;
        int parsedMode = 1;

        if(isSalesDocument(dType)) {
            if (customer != null) {
                int saleAmountMode = customer.customerSaleAmountOnInvoice;
                for (int code : ConstantUtil.getCodes(3)) {
                    if (ConstantUtil.toCode(code) == saleAmountMode) {
                        saveCostMode = code;
                        break;
                    }
                }
            }

            int tmpCode = ConstantUtil.toCode(saveCostMode);
            if (tmpCode == 0) {
                return result;
            }

            // For code 2 the Basic/GrossSalesTax preference decides unless it holds its default 2,
            // in which case the database config value is parsed. A null config value or any
            // Throwable gives 1, and an unparseable value also gives 1 because parsedMode starts
            // there. Example: preference 0 returns 0; preference 2 with config "0" returns 0.
            if (tmpCode != 1 && tmpCode == 2) {
                String item_json_value;

                TAppInvent app = (TAppInvent) InventApp.app;
                result = EnumCodeMappers.getIntPreference(app, "Basic/GrossSalesTax", 2);

                if (result == 2) {
                    TAppInvent app2 = (TAppInvent) InventApp.app;
                    try {
                        item_json_value = app2.database.getConfigValue("Sprzedaz", "SprzedazPodatekOdBrutto");

                        if (item_json_value == null) {
                            return 1;
                        }

                        try {
                            parsedMode = Integer.parseInt(item_json_value);
                        } catch (RuntimeException ignored) {
                        }

                    } catch (Throwable throwable) {
                        return 1;
                    }
                    result = parsedMode;
                }

                return result;
            }

            return 1;

        } else if(isPurchaseType(dType) == false) {
            return 1;

        } else {
            if (customer != null) {
                int purchaseAmountMode = customer.supplierPurchaseAmountOnInvoice;
                for (int code : ConstantUtil.getCodes(3)) {
                    if (ConstantUtil.toCode(code) == purchaseAmountMode) {
                        saveCostMode = code;
                        break;
                    }
                }
            }

            int saveCostMode3 = ConstantUtil.toCode(saveCostMode);
            if (saveCostMode3 == 0) {
                return result;
            }

            if (saveCostMode3 != 1) {
                if (saveCostMode3 != 2) {
                    return result;
                }

                String item_json_value;

                TAppInvent app = (TAppInvent) InventApp.app;
                // Same scheme for purchases with Basic/PurchasePriceType, but here a null config
                // value, a parse failure or any Throwable falls back to 0 instead of 1.
                int configTaxMode = EnumCodeMappers.getIntPreference(app, "Basic/PurchasePriceType", 2);

                if (configTaxMode != 2) {
                    return configTaxMode;
                }

                TAppInvent app2 = (TAppInvent) InventApp.app;
                try {
                    item_json_value = app2.database.getConfigValue("Zakupy", "ZakupyKwotyBrutto");

                    if (item_json_value == null) {
                        return result;
                    }

                    try {
                        return Integer.parseInt(item_json_value);
                    } catch (RuntimeException ignored) {
                    }

                } catch (Throwable throwable) {
                }

                return result;
            }

            return 1;
        }
    }

    /**
     * The scale defaults to getStockSign (0 for purchase types, 1 otherwise) and is replaced by
     * the third ';'-separated metadata field when it parses as an integer: "3;5.5;2" gives 2. Any
     * exception is logged and the default is kept.
     */
    public static int getParsedScale(@NonNull Document receipt, DocumentType dType) {
        int stockSign = getStockSign(dType);

        int toReturn = stockSign;
        try {
            String[] arrParams = ThreadUtil.split(receipt.metadata, ";");
            if (arrParams.length >= 3) {
                int radix = Integer.parseInt(arrParams[2]);
                toReturn = radix;
            }

        } catch (Exception e) {
            InventApp.logger.log(Level.WARNING, e.getMessage(), e);
        }

        return toReturn;
    }

    /**
     * A code equal to the product's default barcode, or one with no matching barcode row, yields
     * product.name. When the AppStart/ConvertWeightedBarcodeToShortBarcode preference is on, the
     * scanned code is first reduced to its short form through the database barcode formats; any
     * failure there keeps the code as scanned.
     */
    public static String findItemName(Product product, String s) {
        String itemName = null;

        // product.defaultBarcode must be non-null, as equals is called on it.
        if (product.defaultBarcode.equals(s) == false) {
            TAppInvent app = (TAppInvent) InventApp.app;
            boolean convertWeightedBarcodeToShortBarcode = EnumCodeMappers.getBooleanPreference(app, "AppStart/ConvertWeightedBarcodeToShortBarcode", false);

            if (convertWeightedBarcodeToShortBarcode) {
                TAppInvent app2 = (TAppInvent) InventApp.app;
                String shortBarcode = null;
                try {
                    shortBarcode = SleepUtils.toText(app2.database.getBarcodeFormats(false).findFormat(s).extractCode(s));

                } catch (Exception e) {
                }

                if (shortBarcode != null) {
                    s = shortBarcode;
                }
            }

            // Barcodes are loaded only when not yet present; the return value of getBarcodes is
            // discarded and product.barcodes is read afterwards, so if it is still null the lookup
            // is skipped and product.name is returned. A load failure is logged as SEVERE.
            if (product.barcodes == null) {
                try {
                    TAppInvent app3 = (TAppInvent) InventApp.app;
                    product.getBarcodes(app3.database);

                } catch (DataException2 e) {
                    InventApp.logger.log(Level.SEVERE, e.getMessage(), e);
                }
            }

            BarcodeSet barcodes = product.barcodes;
            if (barcodes != null) {
                ProductRow barcode = barcodes.findByCode(s);
                if (barcode != null) {
                    itemName = barcode.productName;
                }
            }
        }

        if (itemName == null) {
            return product.name;
        }

        return itemName;
    }

    /**
     * Purchase types always start from the purchase net price, whatever priceProfile says. Other
     * types pick price1 to price4 for profiles 1 to 4, the purchase net price for 5, and for 6 the
     * stock value from the application when stockId is above 0, else zero; any other profile uses
     * price1. The result is a new Decimal copy.
     */
    public static Decimal getBaseValue(Product product, int priceProfile, int stockId, DocumentType dType) {
        Decimal value;

        if(isPurchaseType(dType)) {
            value = product.purchaseNetPrice;

        } else {
            switch(priceProfile) {
                case 1:
                    value = product.price1;
                    break;

                case 2:
                    value = product.price2;
                    break;

                case 3:
                    value = product.price3;
                    break;

                case 4:
                    value = product.price4;
                    break;

                case 5:
                    value = product.purchaseNetPrice;
                    break;

                case 6:
                    if(stockId > 0) {
                        TAppInvent app = (TAppInvent) InventApp.app;
                        value = app.getStockValue(stockId, product.productId);
                    } else {
                        Decimal zero = MoneyConstants.ZERO;
                        value = new Decimal(0);
                    }

                    break;

                default:
                    value = product.price1;
                    break;
            }
        }

        Decimal money_zero = MoneyConstants.ZERO;
        value = new Decimal(value);
        return value;
    }

    /**
     * The metadata scale from getParsedScale goes into the calculator, and the completion total is
     * chosen when completion is required and the document is not a local edit completion.
     * getGrossTotal makes the same choice with the condition written negated, so both totals of
     * one document come from the same kind of sum.
     */
    @NonNull
    public static Decimal getNetTotal(@NonNull Document receipt) {
        DocumentType dType = receipt.documentType;
        int parsedScale = getParsedScale(receipt, dType);
        CalcHelper calcHelper = ReceiptCalculator.create(dType, parsedScale, receipt);
        Decimal result;

        if(isCompletionRequired(receipt) && isLocalEditCompletion(dType) == false) {
            result = calcHelper.getCompletionNetTotal();

        } else {
            result = calcHelper.getNetTotal();
        }

        return result;
    }

    @NonNull
    public static Decimal getGrossTotal(@NonNull Document receipt) {
        DocumentType dType = receipt.documentType;
        int parsedScale = getParsedScale(receipt, dType);
        CalcHelper calcHelper = ReceiptCalculator.create(dType, parsedScale, receipt);
        Decimal result;

        // Negated form of the condition in getNetTotal; a change to one must be mirrored in the
        // other.
        if(!isCompletionRequired(receipt) || isLocalEditCompletion(dType)) {
            result = calcHelper.getGrossTotal();

        } else {
            result = calcHelper.getCompletionGrossTotal();
        }

        return result;
    }

    /**
     * Location documents always update; inventory documents follow AppStart/UpdatePositionInv and
     * all other types AppStart/UpdatePositionDoc, both defaulting to true.
     */
    public static boolean shouldUpdatePosition(DocumentType docType) {
        boolean should_update;

        if(isLocation(docType)) {
            should_update = true;

        } else if(isInventory(docType)) {
            TAppInvent app = (TAppInvent) InventApp.app;
            should_update = EnumCodeMappers.getBooleanPreference(app, "AppStart/UpdatePositionInv", true);

        } else {
            TAppInvent app = (TAppInvent) InventApp.app;
            should_update = EnumCodeMappers.getBooleanPreference(app, "AppStart/UpdatePositionDoc", true);
        }

        return should_update;
    }

    /**
     * Same test as isMMW.
     */
    public static boolean isMmwDocument(DocumentType docType) {
        if(docType == DocumentType.dtMMW) {
            return true;
        }

        return false;
    }

    /**
     * Types started by choosing the customer (or supplier) first; the customer list also takes the
     * price type and level an MW was started with.
     */
    public static boolean requiresCustomer(DocumentType docType) {
        return docType == DocumentType.dtOrderFromCustomer || docType == DocumentType.dtOrderExternal
                || docType == DocumentType.dtDeliveryExternal || docType == DocumentType.dtReturnToSupplier
                || docType == DocumentType.dtWZ || docType == DocumentType.dtMW || docType == DocumentType.dtReturnFromCustomer
                || docType == DocumentType.dtInvoice || docType == DocumentType.dtReceiptExternalRelease;
    }

    /** Types started by choosing the target store (transfers between stores). */
    public static boolean requiresTargetStore(DocumentType docType) {
        return docType == DocumentType.dtMMW;
    }

    /** Types whose lines get returnable packaging (DRS) lines added. */
    public static boolean requiresPackageCheck(DocumentType docType) {
        return isSalesDocument(docType) || docType == DocumentType.dtWZ || docType == DocumentType.dtReturnFromCustomer;
    }

    /** Types whose header shows a customer. */
    public static boolean hasCustomer(DocumentType docType) {
        // Shares the type set of requiresCustomer, so a type added there also shows a customer in
        // the header.
        return requiresCustomer(docType);
    }

    /** The document may be edited: it is not locked and its type is not a frozen one. */
    public static boolean isEditable(Document document, DocumentType docType) {
        // document must be non-null; docType is passed separately and is not compared with
        // document.documentType.
        return !document.locked && docType != DocumentType.dtFrozenInventory && docType != DocumentType.dtFrozenReceipt;
    }

    public static boolean isReceipt(DocumentType docType) {
        return docType == DocumentType.dtReceipt;
    }

    /** Inventory and location documents show no prices. */
    public static boolean showsPrices(DocumentType docType) {
        // Besides both inventory types and location, inventory data documents also hide prices.
        return !isInventory(docType) && !isLocation(docType) && docType != DocumentType.dtInventData;
    }

    /** Purchase documents take the product's purchase price instead of its sale price. */
    public static boolean usesAlternativePrice(DocumentType docType) {
        // Returns isPurchaseType unchanged, as do usesPurchasePriceLevels and getSignCode, so all
        // three change together.
        return isPurchaseType(docType);
    }

    /**
     * Code of a document status: 0 none, 1 IN_PROGRESS, 2 PREPARED, 3 ACCEPTED, 4 REJECTED,
     * 5 LOCKED, 6 CLOSED. Locked and closed documents are not sent again.
     */
    public static int statusCode(String status) {
        // A document made on the device carries no status (-1): it needs no completion.
        if (status == null || status.isEmpty()) {
            return -1;
        }
        // Matching ignores case, so "accepted" gives 3; any other non-empty text gives 0, which
        // isCompletionRequired accepts like PREPARED and ACCEPTED. toUpperCase uses the default
        // locale.
        switch (status.toUpperCase()) {
            case "IN_PROGRESS":
                return 1;
            case "PREPARED":
                return 2;
            case "ACCEPTED":
                return 3;
            case "REJECTED":
                return 4;
            case "LOCKED":
                return 5;
            case "CLOSED":
                return 6;
            default:
                return 0;
        }
    }

    /** Caption shown for a status code (see statusCode). */
    public static int statusCaptionResId(int code) {
        // Codes other than 2, 3 and 4, including -1, 0, 1, 5 and 6, all show the in-progress
        // caption.
        switch (code) {
            case 2:
                return R.string.row_document_status_prepared;
            case 3:
                return R.string.row_document_status_accepted;
            case 4:
                return R.string.row_document_status_rejected;
            default:
                return R.string.row_document_status_inprogress;
        }
    }

    /** Default sign code of a type: 0 hides the prices of purchase documents, 1 shows them. */
    public static int getSignCode(DocumentType docType) {
        // Gives the same value as getStockSign for every type, since no type is both sales and
        // purchase.
        return isPurchaseType(docType) ? 0 : 1;
    }

    /** Purchase documents choose among the purchase price levels (5, 6). */
    public static boolean usesPurchasePriceLevels(DocumentType docType) {
        return isPurchaseType(docType);
    }

    /** Templates and local completions are service documents, not sent as sales. */
    public static boolean isServiceDocument(Document document) {
        // A null document gives false rather than throwing.
        return document != null && (document.documentType == DocumentType.dtTemplate || document.documentType == DocumentType.dtLocalEditCompletion);
    }

    /** Inventory and location documents may be deleted only with the delete permission. */
    public static boolean isRestrictedType(DocumentType docType) {
        // Frozen inventory is included through isInventory.
        return isInventory(docType) || isLocation(docType);
    }

    /** Completion documents (inventory data, local edit completions) can be rejected instead of realized. */
    public static boolean isRejectableType(DocumentType docType) {
        // Same type set as isCompletionType.
        return docType == DocumentType.dtInventData || docType == DocumentType.dtLocalEditCompletion;
    }

    /**
     * The document's due (realization) date, stored as yyyy-MM-dd text; the document date when
     * none is set or the text cannot be read.
     */
    public static CalendarDate getDueDate(Document document) {
        // A null document throws NullPointerException. A missing date and an unreadable one both
        // return operationDate, so callers cannot tell either apart from a document whose due date
        // equals its date.
        if (document.realizationDate == null || document.realizationDate.isEmpty()) {
            return document.operationDate;
        }
        try {
            return DateConverter.parse("yyyy-MM-dd", document.realizationDate);
        } catch (DateParseException e) {
            return document.operationDate;
        }
    }
}
