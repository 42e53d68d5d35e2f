/*
 * Produces the next document number for a document type and index. create looks up a numbering
 * pattern stored under DocFormatNumber for that type and index. build takes the stored counter
 * plus one and picks a symbol resource by the type's ordinal. It fills the pattern with the
 * counter, the current time and the shop number, or formats the symbol, counter and short year
 * when there is no pattern or filling fails; prefixes may then be prepended. The type field
 * records which constructor made the object, and toString depends on it.
 */
package unnamed;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.Locale;

import pl.com.galnolix.android.inventapp.main.TAppInvent;
import pl.com.galnolix.android.inventapp.R;

public final class DocumentNumber {
    /**
     * Counter the number was built from; it is 0 when building failed.
     */
    public int counter;
    public String docNumber;
    public final int type;

    public DocumentNumber(int counter, String docNumber) {
        this.type = 0;
        this.counter = counter;
        this.docNumber = docNumber;
    }

    /**
     * Any exception while reading the format is caught by the outer handler, including the
     * DataException2 wrapped inside. A read failure therefore only means build runs with a null
     * format and uses the fallback.
     */
    public static DocumentNumber create(DocumentType documentType, int i, PosRepository posRepository, Context context, boolean prefixed) {
        DocumentNumberFormat documentNumberFormat = null;
        try {
            posRepository.getClass();
            try {
                String configValue = posRepository.getConfigValue("DocFormatNumber", PosRepository.formatIndexedName(documentType, i));
                // When no pattern is stored, the format stays null, which selects the fallback in
                // build.
                if (configValue != null) {
                    documentNumberFormat = new DocumentNumberFormat(documentType, i, configValue);
                }
            } catch (Exception e) {
                throw new DataException2(InventApp.app.getApplicationContext().getString(R.string.error_read_document_numbering_format), (Throwable) e);
            }
        } catch (Exception unused) {
        }
        return build(documentNumberFormat, i, documentType, posRepository, context, prefixed);
    }

    public static DocumentNumber build(DocumentNumberFormat documentNumberFormat, int i, DocumentType documentType, PosRepository posRepository, Context context, boolean prefixed) {
        int formatResId;
        DocumentNumberFormat documentNumberFormat2 = documentNumberFormat;
        try {
            Integer docCounter = posRepository.getDocCounter(documentType, i);
            // A missing counter counts as 0, so the first document gets 1; a stored 41 gives 42.
            int intValue = (docCounter != null ? docCounter.intValue() : 0) + 1;
            Calendar gregorianCalendar = new GregorianCalendar();
            gregorianCalendar.setFirstDayOfWeek(2);
            int shopNumber = posRepository.getShopData().shopNumber;
            // Any ordinal not listed falls to doc_symbol_default.
            switch (documentType.ordinal()) {
                case 13:
                    formatResId = R.string.doc_symbol_order_from_customer;
                    break;
                case 14:
                    formatResId = R.string.doc_symbol_template;
                    break;
                case 18:
                    formatResId = R.string.doc_symbol_external_delivery;
                    break;
                case 21:
                    formatResId = R.string.doc_symbol_return_to_supplier;
                    break;
                case 22:
                    formatResId = R.string.doc_symbol_order_to_supplier;
                    break;
                case 23:
                    formatResId = R.string.doc_symbol_wz;
                    break;
                case 25:
                    formatResId = R.string.doc_symbol_rw;
                    break;
                case 27:
                    formatResId = R.string.doc_symbol_mw;
                    break;
                case 29:
                    formatResId = R.string.doc_symbol_mp;
                    break;
                case 30:
                    formatResId = R.string.doc_symbol_pw;
                    break;
                case 33:
                    formatResId = R.string.doc_symbol_return_from_customer;
                    break;
                case 34:
                    // For this type, the index i selects a variant. The value whose ordinal equals
                    // i picks the inventory, purchase-price or sale-price symbol for ordinals 0, 1
                    // and 2; when no value matches, the value 1 is used instead.
                    int[] values = StringUtil.enumValues(3);
                    int length = values.length;
                    int index = 0;
                    int value;
                    while (true) {
                        if (index >= length) {
                            value = 1;
                            break;
                        }
                        value = values[index];
                        if (StringUtil.ordinalOf(value) == i) {
                            break;
                        }
                        index++;
                    }
                    int kindOrdinal = StringUtil.ordinalOf(value);
                    if (kindOrdinal != 0) {
                        if (kindOrdinal != 1) {
                            if (kindOrdinal != 2) {
                                // Only ordinals 0 to 2 are handled. Any other ordinal throws
                                // IncompatibleClassChangeError, which the DataException2 handler
                                // does not catch.
                                throw new IncompatibleClassChangeError();
                            }
                            formatResId = R.string.doc_symbol_inventory_sale_prices;
                            break;
                        } else {
                            formatResId = R.string.doc_symbol_inventory_purchase_prices;
                            break;
                        }
                    } else {
                        formatResId = R.string.doc_symbol_inventory;
                        break;
                    }
                case 37:
                    formatResId = R.string.doc_symbol_invent_data;
                    break;
                case 41:
                    formatResId = R.string.doc_symbol_location;
                    break;
                case 42:
                    formatResId = R.string.doc_symbol_local_completion;
                    break;
                default:
                    formatResId = R.string.doc_symbol_default;
                    break;
            }
            String str = null;
            if (documentNumberFormat2 != null) {
                try {
                    // The handler carries the three template inputs: the counter, a DateValue
                    // holding the current time, and the shop number.
                    UdrPacketHandler handler = new UdrPacketHandler(6);
                    handler.holder = null;
                    handler.source = null;
                    handler.extra = null;
                    handler.holder = Integer.valueOf(intValue);
                    DateValue dateValue = new DateValue();
                    dateValue.calendar.setTimeInMillis(gregorianCalendar.getTimeInMillis());
                    handler.source = dateValue;
                    handler.extra = Integer.valueOf(shopNumber);
                    String replace = documentNumberFormat2.pattern.replace("", "");
                    documentNumberFormat2.pattern = replace;
                    // A failure while filling the template is swallowed and leaves str null, which
                    // falls through to the fallback format.
                    str = TemplateFormatter.fillTemplate(replace, handler);
                } catch (Exception unused) {
                }
            }
            if (str == null) {
                // The fallback receives the symbol text, the counter and the year without its
                // first two digits, so a four-digit year contributes its last two.
                str = String.format(Locale.getDefault(), "", context.getString(formatResId), Integer.valueOf(intValue), String.valueOf(gregorianCalendar.get(Calendar.YEAR)).substring(2));
            }
            if (prefixed) {
                str = "".concat(str);
            }
            ((TAppInvent) InventApp.app).getClass();
            SharedPreferences prefs = InventApp.getPrefs();
            // When the preference switch is on, or was never stored, the saved prefix goes in
            // front of everything built so far, including the prefixed variant.
            if (prefs.getBoolean("AppStart/DocumentPrefixSwitch", true)) {
                str = prefs.getString("AppStart/DocumentPrefix", "").concat(str);
            }
            return new DocumentNumber(intValue, str);
        } catch (DataException2 unused2) {
            return new DocumentNumber(0, "");
        }
    }

    @Override
    public String toString() {
        // Objects made by the no-argument constructor have type 1 and fall back to Object's
        // default text.
        switch (this.type) {
            case 0:
                return String.format(Locale.getDefault(), "DocCounter: %d, DocNo: \"%s\"", Integer.valueOf(this.counter), this.docNumber);
            default:
                return super.toString();
        }
    }

    /**
     * Leaves counter at 0 and docNumber null.
     */
    public DocumentNumber() {
        this.type = 1;
    }
}
