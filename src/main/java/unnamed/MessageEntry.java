/*
 * Entry read from a ValueMap through MultiRoleHandler field readers, pairing an integer with a
 * text; either read may throw.
 */
package unnamed;

import java.util.Locale;

public final class MessageEntry {
    public final int meaning;
    public final String text;

    public MessageEntry(MultiRoleHandler miniParser, ValueMap currentMap) throws Exception {
        this.meaning = MultiRoleHandler.readIntegerField(miniParser, "ZNACZENIE", currentMap);
        this.text = MultiRoleHandler.readStringField(miniParser, "TEKST", currentMap);
    }

    @Override
    public String toString() {
        // For example, 3 and "abc" format as "3;abc".
        return String.format(Locale.getDefault(), "%d;%s", this.meaning, this.text);
    }
}
