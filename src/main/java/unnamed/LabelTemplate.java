package unnamed;

import java.util.ArrayList;

/**
 * A parsed label template (see {@link PathUtils#parse}): the label size in millimetres and its
 * elements in drawing order.
 */
public final class LabelTemplate {
    /** Kinds of elements. */
    public static final int TEXT = 0;
    public static final int FIELD = 1;
    public static final int BARCODE = 2;
    public static final int QR = 3;
    public static final int LINE = 4;

    public static final class Element {
        public final int kind;
        public final float x;
        public final float y;
        public final float width;
        public final float height;
        /** The literal text of a TEXT element. */
        public final String text;
        /** The product field of FIELD, BARCODE and QR elements. */
        public final ReferenceField field;

        public Element(int kind, float x, float y, float width, float height, String text, ReferenceField field) {
            this.kind = kind;
            this.x = x;
            this.y = y;
            this.width = width;
            this.height = height;
            this.text = text;
            this.field = field;
        }
    }

    public final String name;
    public float width = 50f;
    public float height = 30f;
    public final ArrayList<Element> elements = new ArrayList<>();

    public LabelTemplate(String name) {
        this.name = name;
    }
}
