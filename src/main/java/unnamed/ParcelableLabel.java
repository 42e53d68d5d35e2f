/*
 * Carries one product's label data through a Parcel: one constructor builds it from a Product and
 * a single quantity, the other reads it back in exactly the order writeToParcel writes it.
 * Quantities travel as decimal strings and are turned back into Decimal values with
 * MoneyConstants.parse.
 */
package unnamed;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

/**
 * One product on a label list (label buffer, device product lists): its id, name and barcode,
 * and the quantities to print (the first is the label count).
 */
public final class ParcelableLabel implements Parcelable {
    public static final Parcelable.Creator<ParcelableLabel> CREATOR = new Parcelable.Creator<ParcelableLabel>() {
        @Override
        public ParcelableLabel createFromParcel(Parcel in) {
            return new ParcelableLabel(in);
        }

        @Override
        public ParcelableLabel[] newArray(int size) {
            return new ParcelableLabel[size];
        }
    };

    /** Quantities of a label; at(i) is the i-th one. */
    public static final class QuantityList extends ArrayList<Decimal> {
        public final Decimal at(int index) {
            return get(index);
        }
    }

    public final int productId;
    public final String name;
    public final String description;
    public final QuantityList quantities = new QuantityList();

    public ParcelableLabel(Product product, Decimal quantity) {
        // A product without an id is given 0.
        this.productId = product.productId != null ? product.productId.intValue() : 0;
        this.name = product.name;
        this.description = product.defaultBarcode;
        this.quantities.add(quantity);
    }

    /**
     * Reads the id, name, description, a count, then that many quantity strings; changing this
     * order on one side only would misalign every later read.
     */
    public ParcelableLabel(Parcel in) {
        this.productId = in.readInt();
        this.name = in.readString();
        this.description = in.readString();
        int count = in.readInt();
        for (int i = 0; i < count; i++) {
            this.quantities.add(MoneyConstants.parse(in.readString()));
        }
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(productId);
        dest.writeString(name);
        dest.writeString(description);
        dest.writeInt(quantities.size());
        for (Decimal quantity : quantities) {
            // toPlainString writes no exponent, so 1E+2 goes out as "100".
            dest.writeString(quantity.toBigDecimal().toPlainString());
        }
    }
}
