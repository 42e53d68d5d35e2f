/*
 * Lists the supported symbologies, pairing each constant with a display string that can differ
 * from its name in case and spacing, such as CODABAR with "CodaBar" or QR_CODE with "QR CODE".
 * Companion.fromValue turns a display string back into a constant and throws when none matches,
 * and getAllAsList returns every constant.
 */
package pl.dorlavio.ipc.barcode.scanner.model;

import kotlin.collections.CollectionsKt;
import kotlin.enums.EnumEntries;
import kotlin.enums.EnumEntriesKt;
import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

import java.util.Iterator;
import java.util.List;


public enum BarcodeType {
    AZTEC("AZTEC"),
    C11("C11"),
    C128("C128"),
    C39("C39"),
    C93("C93"),
    CHINAPOST("CHINAPOST"),
    CODABAR("CodaBar"),
    CODEBLOCK_F("CODEBLOCK F"),
    DATA_MATRIX("DATA MATRIX"),
    DATA_MATRIX_IINVERSE("DATA MATRIX Inverse"),
    EAN8("EAN-8"),
    EAN13("EAN-13"),
    GS1_DATABAR("GS1 DATABAR"),
    HAXIN("HAXIN"),
    I25_0_UPC_E("I25:0 UPC-E"),
    I25("I25"),
    MATRIX25("MATRIX 25"),
    MAXICODE("MAXICODE"),
    MICROPDF("MICROPDF"),
    MSI("MSI"),
    NEC25("NEC25"),
    PDF417("PDF417"),
    QR_CODE("QR CODE"),
    QR_CODE_INVERSE("QR CODE Inverse"),
    STRAIGHT25("STRAIGHT 25"),
    TELEPEN("TELEPEN"),
    TRIOPTIC("TRIOPTIC"),
    UPC_A("UPC-A"),
    UPC_E("UPC-E"),
    AZ_INVERSE("AZ Inverse"),
    US_POSTAL("US POSTAL");

    private static final EnumEntries $ENTRIES = EnumEntriesKt.enumEntries(values());
    public static final BarcodeType.Companion Companion = new BarcodeType.Companion((DefaultConstructorMarker)null);
    private final String value;

    private BarcodeType(String value) {
        this.value = value;
    }

    public static EnumEntries getEntries() {
        return $ENTRIES;
    }

    public final String getValue() {
        return this.value;
    }

    public static final class Companion {
        private Companion() {
        }

        /**
         * Matching is exact and case-sensitive on the display string: "EAN-13" yields EAN13, but
         * "EAN13" or "CODABAR" reaches the end of the entries and throws an Exception whose
         * message begins with that value. Null throws too, since no constant has a null display
         * string.
         */
        public final BarcodeType fromValue(String value) throws Exception {
            Iterator iterator = BarcodeType.getEntries().iterator();

            Object entry;
            do {
                if (!iterator.hasNext()) {
                    entry = null;
                    break;
                }

                entry = iterator.next();
            } while (!Intrinsics.areEqual(((BarcodeType)entry).getValue(), value));

            BarcodeType it = (BarcodeType)entry;
            if (it == null) {
                throw new Exception(value + " cannot be map to BarcodeType");
            } else {
                return it;
            }
        }

        /**
         * Returns the entries as a List in declaration order, from AZTEC through US_POSTAL.
         */
        public final List<BarcodeType> getAllAsList() {
            return CollectionsKt.toList(BarcodeType.getEntries());
        }

        public Companion(DefaultConstructorMarker marker) {
            this();
        }
    }
}
