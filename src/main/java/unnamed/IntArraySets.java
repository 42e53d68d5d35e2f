/*
 * Gives a set of int arrays created by IntArraySetSupport.create.
 */
package unnamed;

import java.util.Set;

public abstract class IntArraySets {

    public static Set<int[]> emptyIntArraySet() {
        return IntArraySetSupport.create();
    }
}
