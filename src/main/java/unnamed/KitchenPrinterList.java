package unnamed;

import java.util.ArrayList;

/**
 * Numbers of the kitchen printers a product is printed on (Product.KitchenPrinterNumbers), kept as
 * text: the numbers joined with ','.
 */
public final class KitchenPrinterList extends ArrayList<Integer> {
    /** Replaces the list with the numbers of text; parts that are not numbers are skipped. */
    public final void parseFrom(String text) {
        clear();
        if (text == null) {
            return;
        }
        for (String part : text.split(",")) {
            String trimmed = part.trim();
            if (trimmed.isEmpty()) {
                continue;
            }
            try {
                add(Integer.valueOf(trimmed));
            } catch (NumberFormatException ignored) {
            }
        }
    }

    @Override
    public String toString() {
        StringBuilder text = new StringBuilder();
        for (int i = 0; i < size(); i++) {
            if (i > 0) {
                text.append(',');
            }
            text.append(get(i));
        }
        return text.toString();
    }
}
