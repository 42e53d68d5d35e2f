package unnamed;

import java.util.ArrayList;

/**
 * The elements of a gastronomy set as read from GastroElement (each row with its
 * GastroSetProducts table), walked row by row by OrderList.
 */
public final class GastroSetBuilder {
    public ArrayList<ValueMap> elements = new ArrayList<>();
    public int selectedIndex = -1;

    /** Moves to the next element; false past the last one. */
    public final boolean next() {
        if (selectedIndex + 1 < elements.size()) {
            selectedIndex++;
            return true;
        }
        return false;
    }

    public final ValueMap row() {
        return elements.get(selectedIndex);
    }
}
