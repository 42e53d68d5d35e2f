/*
 * Deep-copies a DataArray into a new one of the same element type, choosing the copy method per
 * item from the type's ordinal. Scalar values are rebuilt as new objects and nulls stay null.
 * ValueMap rows go through Rows.copyOf, and nested arrays are copied recursively through this
 * constructor. An ordinal outside 0 to 7 throws DataException3 on the first item, so an empty list
 * of such a type still copies without error.
 */
package unnamed;

import java.math.BigDecimal;
import java.util.Date;

/**
 * Głęboka kopia listy wartości.
 */
public final class ValueListCopy extends DataArray {

    public ValueListCopy(DataArray sourceList) throws DataException3 {
        super(sourceList.type);

        for (int i = 0; i < sourceList.items.size(); i++) {
            Object copy;

            switch (sourceList.type.ordinal()) {
                case 0:
                    // Unlike the other scalar cases there is no null check here, so a null item
                    // throws NullPointerException.
                    copy = ((Identifier) sourceList.get(i)).copy();
                    break;
                case 1:
                    if (sourceList.get(i) == null)
                        copy = null;
                    else {
                        copy = (Date) sourceList.get(i);
                        copy = new Date(((Date) copy).getTime());
                    }
                    break;
                case 2:
                    if (sourceList.get(i) == null)
                        copy = null;
                    else {
                        copy = (BigDecimal) sourceList.get(i);
                        // Rebuilding from unscaledValue and scale keeps both the value and the
                        // scale, e.g. 1.50 stays 1.50 rather than becoming 1.5.
                        copy = new BigDecimal(((BigDecimal) copy).unscaledValue(), ((BigDecimal) copy).scale());
                    }
                    break;
                case 3:
                    if (sourceList.get(i) == null)
                        copy = null;
                    else {
                        // The constructor gives a distinct object instead of a cached Boolean or
                        // Integer instance.
                        copy = new Boolean(((Boolean) sourceList.get(i)).booleanValue());
                    }
                    break;
                case 4:
                    if (sourceList.get(i) == null)
                        copy = null;
                    else {
                        copy = new Integer(((Integer) sourceList.get(i)).intValue());
                    }
                    break;
                case 5:
                    if (sourceList.get(i) == null)
                        copy = null;
                    else {
                        copy = new String((String) sourceList.get(i));
                    }
                    break;
                case 6:
                    copy = Rows.copyOf((ValueMap) sourceList.get(i));
                    break;
                case 7:
                    // Recursion goes as deep as the nesting; a null nested list fails when its
                    // type is read in the super call.
                    copy = new ValueListCopy((DataArray) sourceList.get(i));
                    break;
            default:
                    throw new DataException3("Nierozpoznany typ pola");
            }

            add(copy);
        }
    }
}
