/*
 * Static helpers that translate between int constants numbered from 1 and their string names,
 * native codes or resource ids, plus small string builders and preference readers. The parse
 * methods match a name exactly and return its constant; a null or unknown name is reported through
 * Checks and gives 0. The reverse switches cover the same numbering and throw NullPointerException
 * on any unlisted value, including 0. reverseLookupSmall and reverseLookupLarge instead search
 * ConstantUtil's value lists and fall back to 1.
 */
package unnamed;

import android.content.SharedPreferences;

import pl.com.galnolix.android.inventapp.main.TAppInvent;
import pl.com.galnolix.android.inventapp.R;

public abstract class EnumCodeMappers {

    /**
     * Inverse of getDeviceClassName: "TCPIP" gives 5 and "UNIX_NB" gives 10. Matching is exact and
     * case-sensitive, so "tcpip" counts as an unknown name.
     */
    public static int parseDeviceClass(String name) {
        // Checking null first avoids the NullPointerException that a switch on a null String would
        // throw.
        if( name == null) {
            Checks.reportNullName("Name is null");
            return 0;
        }

        switch (name) {
            case "Native":
                return 1;
            case "FTDIHost":
                return 2;
            case "FTDIAccessory":
                return 3;
            case "EXAR_XR21V14xx":
                return 4;
            case "TCPIP":
                return 5;
            case "Bluetooth":
                return 6;
            case "CommonUSB":
                return 7;
            case "USBSerial":
                return 8;
            case "UNIX":
                return 9;
            case "UNIX_NB":
                return 10;
            // The method's own result for an unknown name is 0, which getDeviceClassName and
            // getDeviceClassTitleRes both reject with NullPointerException, so callers must handle
            // 0 before passing it on.
            default:
                Checks.reportMissingConstant("No enum constant pl.com.galnolix.android.serialport.ISerialDevice.EDeviceClass." + name);
                return 0;
        }
    }

    /**
     * The cast assumes the entry stored under DataModel.OPTION_INPUT_DYNAMIC_RANGE is a DataModel. Any other
     * value under that key fails with ClassCastException.
     */
    public static DataModel extractDataModel(DataReader reader) {
        DataModel model = (DataModel) reader.getOptionValue(DataModel.OPTION_INPUT_DYNAMIC_RANGE, DataModel.UNSPECIFIED);
        return model;
    }

    /**
     * Linear search that returns the first constant from ConstantUtil.valuesOf(3) whose codeOf
     * equals code. A code that no constant carries yields 1 rather than failing, so an unknown
     * code cannot be told apart from the constant 1.
     */
    public static int reverseLookupSmall(int code) {
        for (int entry : ConstantUtil.valuesOf(3)) {
            if (ConstantUtil.codeOf(entry) == code) {
                return entry;
            }
        }
        return 1;
    }

    /**
     * The document ext-type constant (ordinal + 1) for the code the server sends, which is the
     * ext type's ordinal; a negative code falls back to the first constant.
     */
    public static int extTypeOf(int code) {
        // Code 0 gives 1, code 4 gives 5, and -3 gives 1. Integer.MAX_VALUE overflows to
        // Integer.MIN_VALUE.
        return code < 0 ? 1 : code + 1;
    }

    /**
     * The same search as reverseLookupSmall, run over ConstantUtil.valuesOf(9), with the same
     * fallback of 1 when no code matches.
     */
    public static int reverseLookupLarge(int code) {
        for (int entry : ConstantUtil.valuesOf(9)) {
            if (ConstantUtil.codeOf(entry) == code) {
                return entry;
            }
        }
        return 1;
    }

    /**
     * Inserts the delimiter before every upper-case character except a leading one, keeping case.
     * "fooBarBaz" with '_' gives "foo_Bar_Baz", and "URL" gives "U_R_L" because each capital
     * counts. A null input throws NullPointerException.
     */
    public static String toDelimitedCase(String input, char delimiter) {
        StringBuilder result = new StringBuilder();
        int length = input.length();

        for (int index = 0; index < length; ++index) {
            char current = input.charAt(index);
            // The builder being empty only before the first character is what keeps a leading
            // capital from getting a delimiter.
            if (Character.isUpperCase(current) && result.length() != 0) {
                result.append(delimiter);
            }
            result.append(current);
        }

        return result.toString();
    }

    /**
     * Upper-cases only the first letter, skipping any characters before it that are not letters. "
     * hello" becomes "  Hello" and "3d" becomes "3D". A string with no letter, or whose first
     * letter is already upper case, comes back unchanged.
     */
    public static String capitalizeFirst(String input) {
        int length = input.length();
        int index = 0;

        while (index < length) {
            char current = input.charAt(index);

            if (Character.isLetter(current)) {
                // Returning here leaves all later letters alone, so "Hello wORLD" is returned as
                // is.
                if (Character.isUpperCase(current)) {
                    return input;
                }

                char upper = Character.toUpperCase(current);
                // Both branches build the text before the letter, the upper-cased letter, then the
                // text after it. The index-0 branch just skips the empty prefix.
                return index == 0
                        ? upper + input.substring(1)
                        : input.substring(0, index) + upper + input.substring(index + 1);
            }

            ++index;
        }

        return input;
    }

    /**
     * Returns the string resource for a constant from parseDeviceClass. Only 1 to 9 are mapped; 10
     * ("UNIX_NB") and every other value reach the NullPointerException.
     */
    public static int getDeviceClassTitleRes(int deviceClass) {
        switch (deviceClass) {
            case 1:
                return R.string.device_class_native_serial;
            case 2:
                return R.string.device_class_ftdi_host;
            case 3:
                return R.string.device_class_ftdi_accessory;
            case 4:
                return R.string.device_class_exar;
            case 5:
                return R.string.device_class_tcp_ip;
            case 6:
                return R.string.device_class_bluetooth;
            case 7:
                return R.string.device_class_usb_generic;
            case 8:
                return R.string.device_class_usb_serial;
            case 9:
                return R.string.device_class_unix;
        }
        throw new NullPointerException();
    }

    /**
     * Constants 1 to 4 map to 0 to 3, then the codes jump: 5 gives 9 and 6 gives 9999. Any other
     * value throws NullPointerException.
     */
    public static int toLegacyCode(int value) {
        switch (value) {
            case 1:
                return 0;
            case 2:
                return 1;
            case 3:
                return 2;
            case 4:
                return 3;
            case 5:
                return 9;
            case 6:
                return 9999;
        }
        throw new NullPointerException();
    }

    /**
     * Constants 1 to 20 map to value minus 1. After that the codes are sparse: 21 and 22 keep
     * their value, 23 gives 27, 24 gives 31, 27 gives 37 and 28 gives 9999, so no constant yields
     * 20. Values outside 1 to 28 throw NullPointerException.
     */
    public static int toNativeCode(int value) {
        switch (value) {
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
                return 21;
            case 22:
                return 22;
            case 23:
                return 27;
            case 24:
                return 31;
            case 25:
                return 32;
            case 26:
                return 33;
            case 27:
                return 37;
            case 28:
                return 9999;
        }
        throw new NullPointerException();
    }

    /**
     * Identity for 1 to 4, so it acts as a range check: 0, 5 or a negative value throws
     * NullPointerException instead of passing through.
     */
    public static int mapToLevel(int value) {
        switch (value) {
            case 1:
                return 1;
            case 2:
                return 2;
            case 3:
                return 3;
            case 4:
                return 4;
        }
        throw new NullPointerException();
    }

    /**
     * Index 1 to 15 picks a baud rate in ascending order; for example, 7 gives 9600 and 13 gives
     * 115200. Indexes are not zero-based, so 0 throws NullPointerException, as does 16 or higher.
     */
    public static int baudRateFromIndex(int index) {
        switch (index) {
            case 1:
                return 110;
            case 2:
                return 300;
            case 3:
                return 600;
            case 4:
                return 1200;
            case 5:
                return 2400;
            case 6:
                return 4800;
            case 7:
                return 9600;
            case 8:
                return 14400;
            case 9:
                return 19200;
            case 10:
                return 38400;
            case 11:
                return 56000;
            case 12:
                return 57600;
            case 13:
                return 115200;
            case 14:
                return 128000;
            case 15:
                return 256000;
        }
        throw new NullPointerException();
    }

    /**
     * Only opens the transaction and sets enter and exit animations; the caller must add its
     * operations and commit. This two-argument form leaves the pop animations unset.
     */
    public static androidx.fragment.app.FragmentTransaction beginAnimatedTransaction(androidx.fragment.app.FragmentManager manager, int enterAnim, int exitAnim) {
        androidx.fragment.app.FragmentTransaction transaction = manager.beginTransaction();
        transaction.setCustomAnimations(enterAnim, exitAnim);
        return transaction;
    }

    /**
     * The fragment is appended through String.valueOf, so its toString() text sits between prefix
     * and separator, and a null fragment appears as "null".
     */
    public static String concatWithObject(String prefix, androidx.fragment.app.Fragment value, String separator) {
        return new StringBuilder(prefix).append(value).append(separator).toString();
    }

    /**
     * Plain + concatenation: a null argument becomes the text "null" rather than throwing.
     * concatThree behaves the same way.
     */
    public static String concatTwo(String left, String right) {
        return left + right;
    }

    public static String concatThree(String first, String second, String third) {
        return first + second + third;
    }

    /**
     * Mutates the caller's builder, so the number and text stay appended after return. The result
     * is the builder's whole content, not just the added part.
     */
    public static String appendIntAndString(StringBuilder builder, int number, String text) {
        builder.append(number);
        builder.append(text);
        return builder.toString();
    }

    /**
     * Returns a new builder holding first and then second, ready for more appends; a null part is
     * appended as "null".
     */
    public static StringBuilder startBuilder(String first, String second) {
        return new StringBuilder().append(first).append(second);
    }

    /**
     * Reads from InventApp.getPrefs(). defaultValue applies when the key is missing, while a key
     * stored with a non-boolean type makes getBoolean throw ClassCastException.
     */
    public static boolean getBooleanPreference(TAppInvent app, String key, boolean defaultValue) {
        SharedPreferences prefs = InventApp.getPrefs();
        return prefs.getBoolean(key, defaultValue);
    }

    /** Reads an int from InventApp.getPrefs(); the default when the key is absent. */
    public static int getIntPreference(TAppInvent app, String key, int defaultValue) {
        SharedPreferences prefs = InventApp.getPrefs();
        // A key stored as another type, for example a String, makes getInt throw
        // ClassCastException rather than return the default.
        return prefs.getInt(key, defaultValue);
    }

    /**
     * Unlike concatThree, new StringBuilder(first) throws NullPointerException when first is null;
     * the other two parts are appended as "null".
     */
    public static String joinThree(String first, String second, String third) {
        return new StringBuilder(first).append(second).append(third).toString();
    }

    /**
     * Reverse of parseDocumentSource: constants 1 to 7 give the names that method accepts, for
     * example 4 gives "CAMERA_FRAGMENT". 0, which parse returns for a bad name, throws
     * NullPointerException.
     */
    public static String getDocumentSourceName(int value) {
        switch (value) {
            case 1:
                return "PRODUCT_LIST_FRAGMENT";
            case 2:
                return "DOCUMENT_EDIT_ACTIVITY";
            case 3:
                return "DOCUMENT_ITEM_LIST_FRAGMENT";
            case 4:
                return "CAMERA_FRAGMENT";
            case 5:
                return "OTHER";
            case 6:
                return "DOCUMENT_VIEW_DIALOG";
            case 7:
                return "EMPTY";
        }
        throw new NullPointerException();
    }

    /**
     * Reverse of parseDialogEventType over 1 to 8, for example 2 gives "DISMISS". Out-of-range
     * values, including 0, throw NullPointerException.
     */
    public static String getDialogEventTypeName(int value) {
        switch (value) {
            case 1:
                return "DOCUMENT_ITEM_ADD_DIALOG";
            case 2:
                return "DISMISS";
            case 3:
                return "DOCUMENT_ITEM_ADD_DIALOG_OUTGOING_LOT";
            case 4:
                return "DOCUMENT_ITEM_ADD_DIALOG_FAST";
            case 5:
                return "DOCUMENT_ITEM_ADD_DIALOG_FAST_OUTGOING_LOT";
            case 6:
                return "DOCUMENT_ITEM_EDIT_DIALOG";
            case 7:
                return "RELATED_PRODUCTS_DURING_EXPORT";
            case 8:
                return "ADD_LABEL";
        }
        throw new NullPointerException();
    }

    /**
     * Maps 1 to 41 to FTP command verbs in alphabetical order: 1 gives "ABOR", 24 gives "PWD" and
     * 41 gives "USER". Any other value throws NullPointerException.
     */
    public static String getFtpCommandName(int value) {
        switch (value) {
            case 1:
                return "ABOR";
            case 2:
                return "ACCT";
            case 3:
                return "ALLO";
            case 4:
                return "APPE";
            case 5:
                return "CDUP";
            case 6:
                return "CWD";
            case 7:
                return "DELE";
            case 8:
                return "EPRT";
            case 9:
                return "EPSV";
            case 10:
                return "FEAT";
            case 11:
                return "HELP";
            case 12:
                return "LIST";
            case 13:
                return "MDTM";
            case 14:
                return "MFMT";
            case 15:
                return "MKD";
            case 16:
                return "MLSD";
            case 17:
                return "MLST";
            case 18:
                return "MODE";
            case 19:
                return "NLST";
            case 20:
                return "NOOP";
            case 21:
                return "PASS";
            case 22:
                return "PASV";
            case 23:
                return "PORT";
            case 24:
                return "PWD";
            case 25:
                return "QUIT";
            case 26:
                return "REIN";
            case 27:
                return "REST";
            case 28:
                return "RETR";
            case 29:
                return "RMD";
            case 30:
                return "RNFR";
            case 31:
                return "RNTO";
            case 32:
                return "SITE";
            case 33:
                return "SIZE";
            case 34:
                return "SMNT";
            case 35:
                return "STAT";
            case 36:
                return "STOR";
            case 37:
                return "STOU";
            case 38:
                return "STRU";
            case 39:
                return "SYST";
            case 40:
                return "TYPE";
            case 41:
                return "USER";
        }
        throw new NullPointerException();
    }

    /**
     * Maps constants 1 to 74 to entity names; for example, 9 gives "Product", 47 gives "Store" and
     * 74 gives "PosOdbProd". Values outside 1 to 74 throw NullPointerException.
     */
    public static String getEntityTableName(int value) {
        switch (value) {
            case 1:
                return "Config";
            case 2:
                return "Pos";
            case 3:
                return "PosGroup";
            case 4:
                return "Operator";
            case 5:
                return "OperatorConfig";
            case 6:
                return "OperatorProfile";
            case 7:
                return "Barcode";
            case 8:
                return "ProductDescription";
            case 9:
                return "Product";
            case 10:
                return "ProductGroup";
            case 11:
                return "VatRate";
            case 12:
                return "VatRateLtr";
            case 13:
                return "UnitName";
            case 14:
                return "ReceiptDescription";
            case 15:
                return "ReceiptItem";
            case 16:
                return "ReceiptItemIndex";
            case 17:
                return "ReceiptItemRule";
            case 18:
                return "ReceiptCurrency";
            case 19:
                return "ReceiptPayment";
            case 20:
                return "ReceiptPaymentBon";
            case 21:
                return "ReceiptVat";
            case 22:
                return "ReceiptPoints";
            case 23:
                return "ReceiptPointsParam";
            case 24:
                return "Receipt";
            case 25:
                return "ReceiptToReceipt";
            case 26:
                return "PaymentPlan";
            case 27:
                return "GastroElement";
            case 28:
                return "GastroElementList";
            case 29:
                return "ProductGroupTree";
            case 30:
                return "PosDocCounter";
            case 31:
                return "FiscalReportVat";
            case 32:
                return "FiscalReport";
            case 33:
                return "OperatorShift";
            case 34:
                return "Currency";
            case 35:
                return "PaymentForm";
            case 36:
                return "BarcodeFormat";
            case 37:
                return "ProfileConfig";
            case 38:
                return "Customer";
            case 39:
                return "CustomerDescription";
            case 40:
                return "FiscalReportECopy";
            case 41:
                return "GastroTransition";
            case 42:
                return "CustomerCardFormat";
            case 43:
                return "DiscountLevel";
            case 44:
                return "DiscountDefined";
            case 45:
                return "Country";
            case 46:
                return "RadDiscountDefinition";
            case 47:
                return "Store";
            case 48:
                return "Stock";
            case 49:
                return "CustomerCard";
            case 50:
                return "CustomerAccount";
            case 51:
                return "PointsRule";
            case 52:
                return "PointsRuleParam";
            case 53:
                return "PointsRuleProduct";
            case 54:
                return "PointsRuleProductCode";
            case 55:
                return "Image";
            case 56:
                return "ImageParam";
            case 57:
                return "ImageRelation";
            case 58:
                return "Phrase";
            case 59:
                return "LogTypeDef";
            case 60:
                return "LogOperation";
            case 61:
                return "LogValChangeNum";
            case 62:
                return "LogValChangeTxt";
            case 63:
                return "CodeDefinition";
            case 64:
                return "CodeDefinitionElement";
            case 65:
                return "ProdOpak";
            case 66:
                return "FrakcjaDRS";
            case 67:
                return "PosOpakDRS";
            case 68:
                return "PosDaneOpakDRS";
            case 69:
                return "PosKuponDRS";
            case 70:
                return "LotControlProfile";
            case 71:
                return "PosNumDok";
            case 72:
                return "Ingredient";
            case 73:
                return "PosOdbiorca";
            case 74:
                return "PosOdbProd";
        }
        throw new NullPointerException();
    }

    /**
     * Inverse of parseDeviceClass over 1 to 10, so a name parsed there maps back to the same text.
     * Unlike getDeviceClassTitleRes, this also accepts 10. 0 and other values throw
     * NullPointerException.
     */
    public static String getDeviceClassName(int value) {
        switch (value) {
            case 1:
                return "Native";
            case 2:
                return "FTDIHost";
            case 3:
                return "FTDIAccessory";
            case 4:
                return "EXAR_XR21V14xx";
            case 5:
                return "TCPIP";
            case 6:
                return "Bluetooth";
            case 7:
                return "CommonUSB";
            case 8:
                return "USBSerial";
            case 9:
                return "UNIX";
            case 10:
                return "UNIX_NB";
        }
        throw new NullPointerException();
    }

    /**
     * Exact, case-sensitive match against the names getDocumentSourceName returns; for example,
     * "OTHER" gives 5. A null or unknown name is reported through Checks and gives 0.
     */
    public static int parseDocumentSource(String name) {
        if( name == null) {
            Checks.reportNullName("Name is null");
            return 0;
        }

        switch (name) {
            case "PRODUCT_LIST_FRAGMENT":
                return 1;
            case "DOCUMENT_EDIT_ACTIVITY":
                return 2;
            case "DOCUMENT_ITEM_LIST_FRAGMENT":
                return 3;
            case "CAMERA_FRAGMENT":
                return 4;
            case "OTHER":
                return 5;
            case "DOCUMENT_VIEW_DIALOG":
                return 6;
            case "EMPTY":
                return 7;
            default:
                Checks.reportMissingConstant("No enum constant pl.com.galnolix.android.inventapp.ui.document.DocumentDialogEvent.Source." + name);
                return 0;
        }
    }

    /**
     * Exact match against getDialogEventTypeName's names, for example "ADD_LABEL" gives 8. Names
     * that share a prefix, such as "DOCUMENT_ITEM_ADD_DIALOG" and "DOCUMENT_ITEM_ADD_DIALOG_FAST",
     * are separate constants because only whole strings match. Null or unknown gives 0 after
     * reporting.
     */
    public static int parseDialogEventType(String name) {
        if( name == null) {
            Checks.reportNullName("Name is null");
            return 0;
        }
        switch (name) {
            case "DOCUMENT_ITEM_ADD_DIALOG":
                return 1;
            case "DISMISS":
                return 2;
            case "DOCUMENT_ITEM_ADD_DIALOG_OUTGOING_LOT":
                return 3;
            case "DOCUMENT_ITEM_ADD_DIALOG_FAST":
                return 4;
            case "DOCUMENT_ITEM_ADD_DIALOG_FAST_OUTGOING_LOT":
                return 5;
            case "DOCUMENT_ITEM_EDIT_DIALOG":
                return 6;
            case "RELATED_PRODUCTS_DURING_EXPORT":
                return 7;
            case "ADD_LABEL":
                return 8;
            default:
                Checks.reportMissingConstant("No enum constant pl.com.galnolix.android.inventapp.ui.document.DocumentDialogEvent.Type." + name);
                return 0;
        }
    }

    /**
     * The strings "no_password", "by_password" and "by_cardCode" map to 1, 2 and 3. Matching is
     * case-sensitive, so "by_cardcode" is reported as a missing constant and gives 0.
     */
    public static int parseLoginModeSecurityType(String name) {
        if( name == null) {
            Checks.reportNullName("Name is null");
            return 0;
        }
        switch (name) {
            case "no_password":
                return 1;
            case "by_password":
                return 2;
            case "by_cardCode":
                return 3;
            default:
                Checks.reportMissingConstant("No enum constant pl.com.galnolix.android.inventapp.settings.GeneralPreferenceFragment.LoginModeSecurityType." + name);
                return 0;
        }
    }

    /** Appends the number and then the text to the builder and returns the whole text. */
    public static String appendNumberAndText(StringBuilder builder, int number, String text) {
        builder.append(number);
        builder.append(text);
        return builder.toString();
    }
}
