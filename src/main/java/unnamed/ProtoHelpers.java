/*
 * Static helpers with no shared state, grouped loosely by use. Several switches turn small integer
 * codes into names or indexes. The receipt-field and message-type lookups answer the text "null"
 * for unknown codes, while the other switches throw NullPointerException. Typed getters read
 * options from a DataReader, passing 0 or false as the default where the option is optional.
 * readJsonNumber and parseJsonDouble turn Gson JsonReader tokens into numbers, and the remaining
 * methods build small maps, records and descriptors or release resources.
 */
package unnamed;

import android.content.ContentProviderClient;
import android.content.res.TypedArray;
import android.drm.DrmManagerClient;
import android.graphics.drawable.ColorDrawable;
import android.media.MediaDrm;
import android.media.MediaMetadataRetriever;
import android.view.Window;

import com.google.gson.JsonParseException;
import com.google.gson.internal.LazilyParsedNumber;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.MalformedJsonException;

import java.io.IOException;
import java.math.BigDecimal;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.concurrent.ExecutorService;

public abstract class ProtoHelpers {
    public static BindingFactory createFieldRecord(HashMap map, int type) {
        Collections.unmodifiableMap(new HashMap(map));
        return new BindingFactory(type);
    }

    /**
     * Two entries go in through putInteger, number keyed to str and then boxedNumber keyed to
     * value; addIntAndStringEntries does the same for its first pair but uses putString for the
     * second.
     */
    public static void addIntAndIntegerEntries(int number, ValueMap valueMap, String str,
            String value, Integer boxedNumber) {
        valueMap.putInteger(number, str);
        valueMap.putInteger(boxedNumber, value);
    }

    public static void addIntAndStringEntries(int number, ValueMap valueMap, String str,
            String value, String value2) {
        valueMap.putInteger(number, str);
        valueMap.putString(value, value2);
    }

    /**
     * A ColorDrawable of the given ARGB color replaces the window background.
     */
    public static void setWindowBackgroundColor(int color, Window w) {
        w.setBackgroundDrawable(new ColorDrawable(color));
    }

    /**
     * A non-null argument is closed through close(); null matches none of the instanceof checks
     * and reaches Failures.throwIllegalArgument.
     */
    public static void releaseResource(AutoCloseable closeable) throws Exception {
        if (closeable instanceof AutoCloseable) {
            closeable.close();
        } else if (closeable instanceof ExecutorService) {
            ExecutorSupport.shutdownAndAwaitService(
                    (ExecutorService) closeable);
        } else if (closeable instanceof TypedArray) {
            ((TypedArray) closeable).recycle();
        } else if (closeable instanceof MediaMetadataRetriever) {
            ((MediaMetadataRetriever) closeable).release();
        } else if (closeable instanceof MediaDrm) {
            ((MediaDrm) closeable).release();
        } else if (closeable instanceof DrmManagerClient) {
            ((DrmManagerClient) closeable).release();
        } else if (closeable instanceof ContentProviderClient) {
            ((ContentProviderClient) closeable).release();
        } else {
            Failures.throwIllegalArgument();
        }
    }

    /**
     * Returns quietly for null; any other value leads to Checks.fail().
     */
    public static void throwIfNotNull(Object thing) {
        if (thing == null) {
            return;
        }
        Checks.fail();
    }

    public static void copyUnmodifiable(HashMap map) {
        Collections.unmodifiableMap(new HashMap(map));
    }

    /**
     * Maps receipt filter codes 1 to 35 to field names, for example 12 to DATE_PERIOD. Any other
     * code returns the four-letter string "null", not a null reference, so a null check cannot
     * spot an unknown code.
     */
    public static String getReceiptFieldName(int i) {
        switch (i) {
            case 1:
                return "RECEIPT_ID";
            case 2:
                return "RECEIPT_IDS";
            case 3:
                return "OPERATOR_ID";
            case 4:
                return "DOC_TYPE";
            case 5:
                return "DOC_TYPES";
            case 6:
                return "EXT_TYPES";
            case 7:
                return "IS_ACTIVE";
            case 8:
                return "IS_ACTIVE_IN";
            case 9:
                return "VATMARKUP_IN";
            case 10:
                return "PAYMENT_COMPLETED_IN";
            case 11:
                return "NIP_ENTERED";
            case 12:
                return "DATE_PERIOD";
            case 13:
                return "PRINTER_STATUS";
            case 14:
                return "PRINTER_NUMBER";
            case 15:
                return "PRINTER_REPORTNUMBER";
            case 16:
                return "PRINTER_PRINTOUTNUMBER";
            case 17:
                return "PAYMENT_FORMS_ARRAY";
            case 18:
                return "ASSORTMENT_ID";
            case 19:
                return "CUSTOMER_ID";
            case 20:
                return "EXTERNAL_ID";
            case 21:
                return "WITHOUT_EXTERNAL_ID";
            case 22:
                return "LASTUPDATE_AFTER";
            case 23:
                return "CREATED_AFTER";
            case 24:
                return "CREATED_BEFORE";
            case 25:
                return "HAS_INVOICE";
            case 26:
                return "ONLY_STORNO";
            case 27:
                return "VALUE_MIN";
            case 28:
                return "VALUE_MAX";
            case 29:
                return "CUSTOMER_TYPE_NIP";
            case 30:
                return "GASTRO_ORDER_NO";
            case 31:
                return "PRODUCT_ID";
            case 32:
                return "PRODUCT_ID_IN";
            case 33:
                return "DOC_NR";
            case 34:
                return "WITHOUT_TARGET_DOC_TYPE";
            case 35:
                return "WITHOUT_DOC_TYPES";
            default:
                return "null";
        }
    }

    /**
     * Codes 1 to 15 name message types, for example 9 gives Result; other codes give the string
     * "null" as in getReceiptFieldName.
     */
    public static String getMessageTypeName(int i) {
        switch (i) {
            case 1:
                return "None";
            case 2:
                return "RegisterResource";
            case 3:
                return "PingRequest";
            case 4:
                return "PingResponse";
            case 5:
                return "LockResource";
            case 6:
                return "ReleaseResource";
            case 7:
                return "UdrData";
            case 8:
                return "CloseConnection";
            case 9:
                return "Result";
            case 10:
                return "Response";
            case 11:
                return "Message";
            case 12:
                return "IteratorData";
            case 13:
                return "NextIteratorData";
            case 14:
                return "IteratorResponse";
            case 15:
                return "StopServer";
            default:
                return "null";
        }
    }

    /**
     * The enum option is read with getRequiredOption and cast to UseCaseType; a stored value of
     * another type throws ClassCastException.
     */
    public static UseCaseType getEnumField(DataReader reader) {
        return (UseCaseType) reader.getRequiredOption(DataReader.ENUM_FIELD_OPTION);
    }

    /**
     * The option is cast to Integer and unboxed, with 0 passed as the default. A stored value of
     * another type throws ClassCastException, and a null result would throw NullPointerException
     * on unboxing.
     */
    public static int getRetryCount(DataReader reader) {
        return (Integer) reader.getOptionValue(DataReader.RETRY_COUNT_OPTION, 0);
    }

    /**
     * Same pattern as getRetryCount, for the priority option; getSortOrder follows it too.
     */
    public static int getPriority(DataReader reader) {
        return (Integer) reader.getOptionValue(DataReader.PRIORITY_OPTION, 0);
    }

    /**
     * Both string getters read TargetConfig.TARGET_NAME: this one requires it, while
     * getStringValueOrDefault passes str as the default.
     */
    public static String getStringValue(DataReader reader) {
        return (String) reader.getRequiredOption(TargetConfig.TARGET_NAME);
    }

    public static String getStringValueOrDefault(DataReader reader, String str) {
        return (String) reader.getOptionValue(TargetConfig.TARGET_NAME, str);
    }

    public static int getSortOrder(DataReader reader) {
        return (Integer) reader.getOptionValue(DataReader.SORT_ORDER_OPTION, 0);
    }

    /**
     * Boolean.FALSE is passed as the default and the result unboxed; isActiveFlag does the same
     * for the active option.
     */
    public static boolean isEnabledFlag(DataReader reader) {
        return (Boolean) reader.getOptionValue(DataReader.ENABLED_OPTION, Boolean.FALSE);
    }

    public static boolean isActiveFlag(DataReader reader) {
        return (Boolean) reader.getOptionValue(DataReader.ACTIVE_OPTION, Boolean.FALSE);
    }

    /**
     * Token 1 reads a double, 2 wraps the text in a LazilyParsedNumber, 3 tries a long and then a
     * double, and any other token reads a BigDecimal.
     */
    public static Number readJsonNumber(int jsonToken, JsonReader jsonReader) throws IOException {
        if (jsonToken == 1) {
            return jsonReader.nextDouble();
        }
        if (jsonToken == 2) {
            return new LazilyParsedNumber(jsonReader.nextString());
        }
        // Any token other than 1, 2 or 3 goes to BigDecimal, which keeps the exact decimal text.
        // Unparsable text becomes a JsonParseException carrying the reader's previous path.
        if (jsonToken != 3) {
            String text = jsonReader.nextString();
            try {
                return new BigDecimal(text);
            } catch (NumberFormatException e) {
                throw new JsonParseException(
                        "Cannot parse " + text + "; at path " + jsonReader.getPreviousPath(), e);
            }
        } else {
            String text = jsonReader.nextString();
            // 46 is the character code of '.', so text with a decimal point skips the long
            // attempt. Example: "12.5" gives Double 12.5 and "12" gives Long 12, while "1e3" fails
            // Long.parseLong and falls back to 1000.0.
            if (text.indexOf(46) >= 0) {
                return parseJsonDouble(text, jsonReader);
            }
            try {
                return Long.parseLong(text);
            } catch (NumberFormatException e) {
                return parseJsonDouble(text, jsonReader);
            }
        }
    }

    /**
     * NaN and infinities are rejected unless the reader is lenient. Text that does not parse
     * raises JsonParseException with the reader path.
     */
    public static Double parseJsonDouble(String numberToParse, JsonReader context)
            throws MalformedJsonException {
        try {
            // Double.parseDouble accepts "NaN" and "Infinity", so the check below is what enforces
            // the rule. The MalformedJsonException is not a NumberFormatException, so it passes
            // through the catch unchanged.
            Double value = Double.valueOf(Double.parseDouble(numberToParse));
            if ((!value.isInfinite() && !value.isNaN())
                    || context.isLenient()) {
                return value;
            }
            throw new MalformedJsonException(
                    "JSON forbids NaN and infinities: " + value + "; at path "
                            + context.getPreviousPath());
        } catch (NumberFormatException e) {
            throw new JsonParseException(
                    "Cannot parse " + numberToParse + "; at path " + context.getPreviousPath(), e);
        }
    }

    // Codes from 24 on map four places further than the ones before them.
    public static int toZeroBasedIndex(int constantValue) {
        // Codes 1 to 23 give code minus 1 and codes 24 to 44 give code plus 3, so 23 maps to 22
        // and 24 to 27, and indexes 23 to 26 are never returned. Any other code reaches throw
        // null, which throws NullPointerException.
        switch (constantValue) {
            case 1:
                return 0;
            case 2:
                return 1;
            case 3:
                return 2;
            case 4:
                return 3;
            case 5:
                return 4;
            case 6:
                return 5;
            case 7:
                return 6;
            case 8:
                return 7;
            case 9:
                return 8;
            case 10:
                return 9;
            case 11:
                return 10;
            case 12:
                return 11;
            case 13:
                return 12;
            case 14:
                return 13;
            case 15:
                return 14;
            case 16:
                return 15;
            case 17:
                return 16;
            case 18:
                return 17;
            case 19:
                return 18;
            case 20:
                return 19;
            case 21:
                return 20;
            case 22:
                return 21;
            case 23:
                return 22;
            case 24:
                return 27;
            case 25:
                return 28;
            case 26:
                return 29;
            case 27:
                return 30;
            case 28:
                return 31;
            case 29:
                return 32;
            case 30:
                return 33;
            case 31:
                return 34;
            case 32:
                return 35;
            case 33:
                return 36;
            case 34:
                return 37;
            case 35:
                return 38;
            case 36:
                return 39;
            case 37:
                return 40;
            case 38:
                return 41;
            case 39:
                return 42;
            case 40:
                return 43;
            case 41:
                return 44;
            case 42:
                return 45;
            case 43:
                return 46;
            case 44:
                return 47;
            default:
                throw null;
        }
    }

    /**
     * Returns codes 1 to 8 unchanged and throws NullPointerException through throw null for
     * anything else, so it also acts as a range check.
     */
    public static int normalizeMode(int constantValue) {
        switch (constantValue) {
            case 1:
                return 1;
            case 2:
                return 2;
            case 3:
                return 3;
            case 4:
                return 4;
            case 5:
                return 5;
            case 6:
                return 6;
            case 7:
                return 7;
            case 8:
                return 8;
            default:
                throw null;
        }
    }

    /**
     * Names status codes 1 to 8, for example 4 gives DONE. Unlike the receipt and message lookups,
     * an unknown code throws NullPointerException instead of returning "null".
     */
    public static String getStatusName(int constantValue) {
        switch (constantValue) {
            case 1:
                return "NOTSENT";
            case 2:
                return "REQUESTED";
            case 3:
                return "WAITING";
            case 4:
                return "DONE";
            case 5:
                return "PARTIALDONE";
            case 6:
                return "NULL";
            case 7:
                return "ERROR_KITCHEN_CONNECTION";
            case 8:
                return "ERROR_GASTRO_CONNECTION";
            default:
                throw null;
        }
    }

    /**
     * Identity for 1 to 3; other values throw NullPointerException. mapSelectionTwo behaves the
     * same.
     */
    public static int mapSelectionOne(int constantValue) {
        if (constantValue == 1) {
            return 1;
        }
        if (constantValue == 2) {
            return 2;
        }
        if (constantValue == 3) {
            return 3;
        }
        throw null;
    }

    public static int mapSelectionTwo(int constantValue) {
        if (constantValue == 1) {
            return 1;
        }
        if (constantValue == 2) {
            return 2;
        }
        if (constantValue == 3) {
            return 3;
        }
        throw null;
    }

    /**
     * Identity for 1 and 2 only; anything else throws NullPointerException.
     */
    public static int mapBinaryChoice(int constantValue) {
        if (constantValue == 1) {
            return 1;
        }
        if (constantValue == 2) {
            return 2;
        }
        throw null;
    }

    /**
     * Shifts codes down by two: 1 gives -1, 2 gives 0 and 8 gives 6. Codes outside 1 to 8 throw
     * NullPointerException.
     */
    public static int toRelativeIndex(int constantValue) {
        if (constantValue == 1) {
            return -1;
        }
        if (constantValue == 2) {
            return 0;
        }
        if (constantValue == 3) {
            return 1;
        }
        if (constantValue == 4) {
            return 2;
        }
        if (constantValue == 5) {
            return 3;
        }
        if (constantValue == 6) {
            return 4;
        }
        if (constantValue == 7) {
            return 5;
        }
        if (constantValue == 8) {
            return 6;
        }
        throw null;
    }

    /**
     * A plain sum on top of VarintSizes.sizeOf(value), with no mixing, so different inputs with
     * equal totals give the same result and large values wrap on int overflow.
     */
    public static int hashThree(int value, int value2, int value3) {
        return VarintSizes.sizeOf(value) + value2 + value3;
    }

    /**
     * Same as hashThree with one more addend.
     */
    public static int hashFour(int value, int value2, int value3, int value4) {
        int size = VarintSizes.sizeOf(value);
        return size + value2 + value3 + value4;
    }

    /**
     * Mutates builder: creates its properties map when null and puts a new BindingFactory for type
     * under FieldMetadata.class, replacing any earlier entry. The descriptor gets builder.name and
     * an unmodifiable copy of the properties, so later changes to builder do not show through it.
     */
    public static FieldDescriptor buildRecord(int type, ImportLogger builder) {
        BindingFactory rec = new BindingFactory(type);
        if ((HashMap) builder.properties == null) {
            builder.properties = new HashMap();
        }
        ((HashMap) builder.properties).put(FieldMetadata.class, rec);
        return new FieldDescriptor((String) builder.name,
                (HashMap) builder.properties == null ? Collections.EMPTY_MAP
                        : Collections.unmodifiableMap(
                                new HashMap((HashMap) builder.properties)));
    }

    /**
     * Advances the iterator by one, so an exhausted iterator throws NoSuchElementException here.
     * The ClassCastException is returned, not thrown, and the caller must throw it.
     */
    public static ClassCastException castFailure(Iterator iterator) {
        iterator.next();
        return new ClassCastException();
    }

    /**
     * Example: "item" and 42 give "item42"; a negative value keeps its minus sign.
     */
    public static String concatLong(String str, long value) {
        return new StringBuilder(str).append(value).toString();
    }

    /**
     * Returns a new mutable HashMap with one entry; mapOfRecord does the same for a BindingFactory
     * value.
     */
    public static HashMap mapOf(Class cls, ConstantProvider constantProvider) {
        HashMap map = new HashMap();
        map.put(cls, constantProvider);
        return map;
    }

    public static HashMap mapOfRecord(Class cls, BindingFactory rec) {
        HashMap map = new HashMap();
        map.put(cls, rec);
        return map;
    }

    /**
     * Copies first, so later changes to map do not appear in the returned view, which rejects
     * writes with UnsupportedOperationException.
     */
    public static Map unmodifiableCopy(HashMap map) {
        return Collections.unmodifiableMap(new HashMap(map));
    }

    public static ConstantProvider createTypeToken(
            HashMap map, int type) {
        Collections.unmodifiableMap(new HashMap(map));
        return new ConstantProvider(type);
    }
}
