/*
 * Carries one scan result, a barcode string and its BarcodeType, through a Parcel as a single map
 * keyed by 1 and 2. Setters write into the map and writeToParcel sends the whole map; the Parcel
 * constructor, reached through CREATOR.createFromParcel, first seeds both keys with null and then
 * reads the sent entries over them.
 */
package pl.dorlavio.ipc.barcode.scanner.model;

import kotlin.Pair;
import kotlin.collections.MapsKt;
import kotlin.jvm.internal.DefaultConstructorMarker;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.Map;


public final class ScanIpcResponse implements Parcelable {
    // Keyed by BARCODE and BARCODE_TYPE; the barcode type is stored by its enum name.
    private Map<Integer, Object> fields;
    private static final int BARCODE = 1;
    private static final int BARCODE_TYPE = 2;
    public static final CREATOR CREATOR = new CREATOR((DefaultConstructorMarker)null);

    public static final class CREATOR implements Parcelable.Creator<ScanIpcResponse> {
        private CREATOR() {
        }

        @Override
        public ScanIpcResponse createFromParcel(Parcel parcel) {
            return new ScanIpcResponse(parcel);
        }

        @Override
        public ScanIpcResponse[] newArray(int size) {
            return new ScanIpcResponse[size];
        }

        public final ScanIpcResponse build(String barcode, BarcodeType barcodeType) {
            ScanIpcResponse response = new ScanIpcResponse();
            response.setBarcode(barcode);
            response.setBarcodeType(barcodeType);
            return response;
        }

        public CREATOR(DefaultConstructorMarker marker) {
            this();
        }
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeMap(this.fields);
    }

    public final void readFromParcel(Parcel parcel) {
        // readMap adds entries to the existing map, replacing values under keys already present
        // instead of clearing it.
        parcel.readMap(this.fields, Map.class.getClassLoader());
    }

    public final String getBarcode() {
        return (String)this.fields.get(1);
    }

    public final void setBarcode(String barcode) {
        this.fields.put(1, barcode);
    }

    public final BarcodeType getBarcodeType() {
        Object barcodeType = this.fields.get(2);
        // The stored string is an enum name, so this is Enum.valueOf: "UPC_A" gives UPC_A, and a
        // name no constant has throws IllegalArgumentException.
        return barcodeType != null ? BarcodeType.valueOf((String)barcodeType) : null;
    }

    public final void setBarcodeType(BarcodeType barcodeType) {
        // Stores name(), not getValue(), so UPC_A is kept as "UPC_A" rather than "UPC-A"; null
        // keeps the key with a null value.
        this.fields.put(2, barcodeType != null ? barcodeType.name() : null);
    }

    public ScanIpcResponse() {
        super();
        this.fields = MapsKt.mutableMapOf(new Pair(1, null), new Pair(2, null));
    }

    public ScanIpcResponse(Parcel parcel) {
        this();
        parcel.readMap(this.fields, Map.class.getClassLoader());
    }
}
