package unnamed;

import java.util.Comparator;

/**
 * Orders licences by name, ignoring case; the kind only tells the comparators of this class
 * apart.
 */
public final class LicenseComparator implements Comparator<Object> {
    public final int kind;

    public LicenseComparator(int kind) {
        this.kind = kind;
    }

    @Override
    public int compare(Object a, Object b) {
        String first = ((LicenseInfo) a).name;
        String second = ((LicenseInfo) b).name;
        return String.CASE_INSENSITIVE_ORDER.compare(first == null ? "" : first, second == null ? "" : second);
    }
}
