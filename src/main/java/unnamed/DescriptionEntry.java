/*
 * Builds a description row from a ValueMap, then finds the DocumentDescriptionKey whose code
 * matches its type.
 */
package unnamed;

/** One row of ReceiptDescription: its type (key), part index and text, for its document. */
public final class DescriptionEntry {
    public Document owner;
    public final DocumentDescriptionKey key;
    public final int descType;
    public final int index;
    public String text;

    public DescriptionEntry(Document owner, ValueMap row) {
        this.owner = owner;
        Integer type = row.getInteger("DescType");
        Integer ordinal = row.getInteger("Ordinal");
        // A missing DescType or Ordinal becomes 0, and a missing Description becomes empty text.
        this.descType = type == null ? 0 : type.intValue();
        this.index = ordinal == null ? 0 : ordinal.intValue();
        String description = row.getString("Description");
        this.text = description == null ? "" : description;
        this.key = keyOf(this.descType);
    }

    private DescriptionEntry(Document owner, DocumentDescriptionKey key, int descType, int index, String text) {
        this.owner = owner;
        this.key = key;
        this.descType = descType;
        this.index = index;
        this.text = text;
    }

    /**
     * Scans every enum value in turn. A code with no match maps to DescNotKnown, for example a
     * missing type (0) when no key has code 0.
     */
    private static DocumentDescriptionKey keyOf(int code) {
        for (DocumentDescriptionKey key : DocumentDescriptionKey.values()) {
            if (key.code == code) {
                return key;
            }
        }
        return DocumentDescriptionKey.DescNotKnown;
    }

    /**
     * The copy keeps the same owner and key. Later changes to its text or owner leave the original
     * as it is.
     */
    public DescriptionEntry copy() {
        return new DescriptionEntry(owner, key, descType, index, text);
    }
}
