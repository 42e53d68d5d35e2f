/*
 * Orders Size values by pixel area: ascending, or descending when reverse is set.
 */
package unnamed;

import android.util.Size;

import java.util.Comparator;

public final class ReverseSizeComparator implements Comparator {
    public final boolean reverse;

    public ReverseSizeComparator(boolean reverse) {
        this.reverse = reverse;
    }

    @Override
    public final int compare(Object first, Object second) {
        Size size = (Size) first;
        Size size2 = (Size) second;
        // The long arithmetic prevents int overflow. For example, 4000x3000 against 1920x1080
        // gives 12000000 - 2073600, signum 1.
        int signum = Long.signum((((long) size.getWidth()) * ((long) size.getHeight())) - (((long) size2.getWidth()) * ((long) size2.getHeight())));
        return this.reverse ? signum * -1 : signum;
    }
}
