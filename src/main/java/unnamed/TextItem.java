package unnamed;

/** A free text attached to a customer (remark, extra texts). */
public final class TextItem {
    public String text;

    public TextItem(String text) {
        this.text = text == null ? "" : text;
    }

    @Override
    public String toString() {
        return text;
    }
}
