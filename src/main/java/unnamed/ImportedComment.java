package unnamed;

/** A comment of an imported document line: type 0 = comment 1, type 13 = comment 2. */
public final class ImportedComment {
    public final int type;
    public final String text;

    public ImportedComment(int type, String text) {
        this.type = type;
        this.text = text;
    }
}
