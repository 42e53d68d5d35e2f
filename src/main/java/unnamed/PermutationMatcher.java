/*
 * Matches a list of candidates one-to-one against stored requirement items by brute force over
 * every permutation. addItem fills the items list. findMatchingOrder tries index permutations in
 * lexicographic order and returns the first one that fits.
 */
package unnamed;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.List;

public final class PermutationMatcher {
    public final ArrayList items = new ArrayList();

    /**
     * Fills current from index onward with values below count not already used. Each full array is
     * cloned because current is reused. Count 3 yields six arrays, starting 0,1,2 then 0,2,1.
     */
    public static void generatePermutations(ArrayList out, int count,
            int[] current, int index) {
        if (index >= current.length) {
            out.add(current.clone());
            return;
        }

        for (int i = 0; i < count; i++) {
            boolean used = false;
            for (int j = 0; j < index; j++) {
                if (i == current[j]) {
                    used = true;
                    break;
                }
            }
            if (used) {
                continue;
            }
            current[index] = i;
            generatePermutations(out, count, current, index + 1);
        }
    }

    public final void addItem(ConfigEntry item) {
        items.add(item);
    }

    // Returns the items in the order that fits the candidates, or null when no order fits.
    public final List findMatchingOrder(List candidates) {
        boolean matches;

        if (candidates.isEmpty()) {
            return new ArrayList();
        }
        if (candidates.size() != items.size()) {
            return null;
        }

        int size = items.size();
        ArrayList permutations = new ArrayList();
        // All size! permutations are built up front: 4 items give 24, 8 give 40320.
        generatePermutations(permutations, size, new int[size], 0);
        ConfigEntry[] ordered = new ConfigEntry[candidates.size()];
        Iterator it = permutations.iterator();

        while (it.hasNext()) {
            int[] permutation = (int[]) it.next();
            matches = true;

            for (int i = 0; i < items.size(); i++) {
                if (permutation[i] < candidates.size()) {
                    ConfigEntry requirement = (ConfigEntry) items.get(i);
                    ConfigEntry candidate = (ConfigEntry) candidates.get(permutation[i]);
                    // Item i fits candidate permutation[i] when the candidate's size rank is not
                    // above the item's and the types are equal by ==. Example: items A(X, rank 2)
                    // and B(Y, rank 1) against c0(Y, 1) and c1(X, 1) fail on 0,1 but match on 1,0,
                    // returning [B, A].
                    matches = matches && candidate.size.rank <= requirement.size.rank
                            && candidate.type == requirement.type;
                    if (!matches) {
                        break;
                    }
                    ordered[permutation[i]] = (ConfigEntry) items.get(i);
                }
            }

            if (matches) {
                return Arrays.asList(ordered);
            }
        }

        return null;
    }
}
