package unnamed;

import pl.com.galnolix.android.inventapp.R;

/**
 * Product type (Product.ProductType column): the number is the code stored in the database and
 * sent to the back office.
 */
public enum PackageType {
    v00_ARTICLE(0, R.string.product_type_article),
    v01_PACKAGE(1, R.string.product_type_package),
    v02_SERVICE(2, R.string.product_type_service),
    v03_PREPAID(3, R.string.product_type_prepaid),
    v04_FUEL(4, R.string.product_type_fuel),
    v05_VIGNETTE(5, R.string.product_type_vignette),
    v06_GASTROSET(6, R.string.product_type_gastroset),
    v08_PACKAGE_DISP(8, R.string.product_type_package_disp),
    v10_PACKAGE_DRS(10, R.string.product_type_package_drs);

    public final int code;
    /** String resource of the type's name. */
    public final int label;

    PackageType(int code, int label) {
        this.code = code;
        this.label = label;
    }

    public final int getCode() {
        return code;
    }

    public final int getValue() {
        return code;
    }

    /** The type with this code; an unknown code throws IllegalArgumentException. */
    public static PackageType fromCode(int code) {
        for (PackageType type : values()) {
            if (type.code == code) {
                return type;
            }
        }
        throw new IllegalArgumentException("Unknown product type " + code);
    }


    public static PackageType fromValue(int value) {
        return fromCode(value);
    }
}
