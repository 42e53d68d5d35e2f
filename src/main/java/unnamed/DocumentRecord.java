/*
 * Immutable document record read either from a ValueMap of named fields or from a Parcel, and
 * written back to a Parcel in the same field order the Parcel constructor reads. Amounts are held
 * as BigDecimal, the contractor and second option fall back to -1 when missing, and the first
 * option is stored as an entry of StringUtil.ordinals(8) matched by its
 * ProtoHelpers.toRelativeIndex code. Records sort by documentId and print as id;number;time.
 */
package unnamed;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.concurrent.ConcurrentHashMap;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.Locale;

public final class DocumentRecord implements Comparable, Parcelable {
    public static final Parcelable.Creator<DocumentRecord> CREATOR = new ParcelCreatorImpl(9);

    public final int documentType;

    public final int documentId;

    public final String documentNumber;

    public final DateValue documentTime;

    public final int contractorId;

    public final BigDecimal total;

    public final BigDecimal net;

    public final int option1;

    public final int option2;

    public DocumentRecord(ValueMap valueMap) {
        int option2Value;
        this.documentType = valueMap.getInteger("TypDokumentu").intValue();
        int documentIdValue = valueMap.getInteger("DokId").intValue();
        this.documentId = documentIdValue;
        this.documentNumber = valueMap.getString("NrDok");
        this.documentTime = DateConverter.fromValue(valueMap.getDate("CzasDokumentu"));
        // A lookup that throws DataException3 or yields null leaves contractorId at -1.
        Integer num = null;
        try {
            num = valueMap.getInteger("KontrId");
        } catch (DataException3 ignored) {
        }
        this.contractorId = num != null ? num.intValue() : -1;
        // Rounded to two places half-up, so 12.345 becomes 12.35 and 12.344 becomes 12.34.
        this.total = valueMap.getDecimal("Razem").setScale(2, RoundingMode.HALF_UP);
        ConcurrentHashMap fields = valueMap.fields;
        // Presence is checked in the fields map under the upper-cased key; without it net stays
        // null, and writeToParcel then writes a null string.
        if (fields.containsKey("Netto".toUpperCase())) {
            this.net = valueMap.getDecimal("Netto").setScale(2, RoundingMode.HALF_UP);
        } else {
            this.net = null;
        }
        // The stored code is turned back into an option by scanning StringUtil.ordinals(8) for the
        // first entry whose toRelativeIndex equals it; if none matches, option1 defaults to 1.
        int option1Code = valueMap.getInteger("Opcja1").intValue();
        int option1Value = 1;
        int[] options = StringUtil.ordinals(8);
        int length = options.length;
        int i = 0;
        while (true) {
            if (i >= length) {
                break;
            }
            int option = options[i];
            if (ProtoHelpers.toRelativeIndex(option) != option1Code) {
                i++;
            } else {
                option1Value = option;
                break;
            }
        }
        this.option1 = option1Value;
        // A missing Opcja2 gives -1.
        if (fields.containsKey("Opcja2".toUpperCase())) {
            option2Value = valueMap.getInteger("Opcja2").intValue();
        } else {
            option2Value = -1;
        }
        this.option2 = option2Value;
    }

    @Override // java.lang.Comparable
    public final int compareTo(Object obj) {
        // Orders ascending by documentId: id 5 against id 9 gives -4, so 5 sorts first.
        return this.documentId - ((DocumentRecord) obj).documentId;
    }

    @Override // android.os.Parcelable
    public final int describeContents() {
        return 0;
    }

    @Override // java.lang.Object
    public final String toString() {
        // The default locale formats the id; the time is always printed as yyyy-MM-dd HH:mm:ss.
        return String.format(Locale.getDefault(), "%d;%s;%s", Integer.valueOf(this.documentId), this.documentNumber, this.documentTime.format("yyyy-MM-dd HH:mm:ss"));
    }

    @Override // android.os.Parcelable
    public final void writeToParcel(Parcel parcel, int i) {
        // The write order must match the reads in the Parcel constructor field by field; option1
        // is written as its toRelativeIndex code, which that constructor maps back with the same
        // scan.
        parcel.writeInt(this.documentType);
        parcel.writeInt(this.documentId);
        parcel.writeString(this.documentNumber);
        parcel.writeString(this.documentTime.toCompactString());
        parcel.writeInt(this.contractorId);
        parcel.writeString(this.total.toString());
        parcel.writeString(this.net != null ? this.net.toString() : null);
        parcel.writeInt(ProtoHelpers.toRelativeIndex(this.option1));
        parcel.writeInt(this.option2);
    }

    /**
     * Reads fields in exactly the order writeToParcel wrote them.
     */
    public DocumentRecord(Parcel parcel) {
        this.documentType = parcel.readInt();
        this.documentId = parcel.readInt();
        this.documentNumber = parcel.readString();
        DateValue date;
        // An unparseable time string falls back to DateConverter.fromMillis(0L) instead of failing
        // the whole read.
        try {
            date = DateConverter.parse(parcel.readString());
        } catch (Throwable e) {
            date = DateConverter.fromMillis(0L);
        }
        this.documentTime = date;
        this.contractorId = parcel.readInt();
        this.total = new BigDecimal(parcel.readString());
        String netText = parcel.readString();
        // A null string, written when net was absent, restores a null net.
        this.net = netText != null ? new BigDecimal(netText) : null;
        int option1Code = parcel.readInt();
        int option1Value = 1;
        int[] options = StringUtil.ordinals(8);
        int length = options.length;
        int i = 0;
        while (true) {
            if (i >= length) {
                break;
            }
            int option = options[i];
            if (ProtoHelpers.toRelativeIndex(option) != option1Code) {
                i++;
            } else {
                option1Value = option;
                break;
            }
        }
        this.option1 = option1Value;
        this.option2 = parcel.readInt();
    }
}
