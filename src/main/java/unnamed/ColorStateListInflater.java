/*
 * Reads the <item> children of the element the XML parser is on and appends one entry per item to
 * the parallel arrays stateSpecs and colors, counted by stateCount. Each item's first attrIds37
 * attribute becomes a dimension or fraction value, and its remaining attributes become a state
 * set. stateSpecs and colors must be non-null and of equal length before inflate is called.
 */
package unnamed;

import android.content.Context;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.content.res.XmlResourceParser;
import android.util.AttributeSet;
import android.util.StateSet;
import android.util.TypedValue;

import java.io.IOException;

import org.xmlpull.v1.XmlPullParserException;

public final class ColorStateListInflater {
    public int stateCount;
    public TaskDispatcher defaultColor;
    public int[][] stateSpecs;
    public TaskDispatcher[] colors;

    public final void inflate(Context context, XmlResourceParser xmlResourceParser, AttributeSet attributeSet, Resources.Theme theme)
            throws IOException, XmlPullParserException {
        // Items are taken only one level below the starting element. For example, entry depth 1
        // accepts <item> at depth 2 and ignores tags nested at depth 3.
        int depth = xmlResourceParser.getDepth() + 1;
        while (true) {
            int next = xmlResourceParser.next();
            if (next == 1) {
                return;
            }
            int currentDepth = xmlResourceParser.getDepth();
            // 1 is END_DOCUMENT and 3 is END_TAG. An end tag shallower than the item level closes
            // the parent element and ends the read.
            if (currentDepth < depth && next == 3) {
                return;
            }
            if (next == 2 && currentDepth <= depth && xmlResourceParser.getName().equals("item")) {
                Resources resources = context.getResources();
                int[] attrs = AttrIdTable.attrIds37;
                TypedArray typedArray;
                if (theme == null) {
                    typedArray = resources.obtainAttributes(attributeSet, attrs);
                } else {
                    typedArray = theme.obtainStyledAttributes(attributeSet, attrs, 0, 0);
                }
                TypedValue peekValue = typedArray.peekValue(0);
                IndexedValue value;
                if (peekValue != null) {
                    int type = peekValue.type;
                    // Dimensions are stored with tag 2 as pixels, so 8dp at density 2.0 gives 16.
                    // Fractions are stored with tag 1 as a float, so 50% gives 0.5. Any other
                    // type, or no value, leaves value null.
                    if (type == TypedValue.TYPE_DIMENSION) {
                        value = new IndexedValue(2,
                                TypedValue.complexToDimensionPixelSize(peekValue.data,
                                        typedArray.getResources().getDisplayMetrics()));
                    } else if (type == TypedValue.TYPE_FRACTION) {
                        value = new IndexedValue(1, peekValue.getFraction(1.0F, 1.0F));
                    } else {
                        value = null;
                    }
                } else {
                    value = null;
                }
                typedArray.recycle();
                int attributeCount = attributeSet.getAttributeCount();
                int[] stateSet = new int[attributeCount];
                int stateSize = 0;
                for (int i = 0; i < attributeCount; i++) {
                    int attributeNameResource = attributeSet.getAttributeNameResource(i);
                    // One attribute id is skipped. Every other attribute adds its id when its
                    // boolean value is true, and the negated id when false, so id n set to false
                    // stores -n.
                    if (attributeNameResource != 2130970081) {
                        int nextSize = stateSize + 1;
                        if (!attributeSet.getAttributeBooleanValue(i, false)) {
                            attributeNameResource = -attributeNameResource;
                        }
                        stateSet[stateSize] = attributeNameResource;
                        stateSize = nextSize;
                    }
                }
                int[] trimmedStates = StateSet.trimStateSet(stateSet, stateSize);
                TaskDispatcher entry = new TaskDispatcher(29);
                entry.target = value;
                int count = this.stateCount;
                // The first item, or any item without states, becomes defaultColor. A later
                // stateless item replaces an earlier one.
                if (count == 0 || trimmedStates.length == 0) {
                    this.defaultColor = entry;
                }
                int[][] specs = this.stateSpecs;
                // When full, both arrays grow together by 10 slots, copying the first count
                // entries, so index k stays paired across them.
                if (count >= specs.length) {
                    int length = count + 10;
                    int[][] copy = new int[length][];
                    System.arraycopy(specs, 0, copy, 0, count);
                    this.stateSpecs = copy;
                    TaskDispatcher[] copy2 = new TaskDispatcher[length];
                    System.arraycopy(this.colors, 0, copy2, 0, count);
                    this.colors = copy2;
                }
                int index = this.stateCount;
                this.stateSpecs[index] = trimmedStates;
                this.colors[index] = entry;
                this.stateCount = index + 1;
            }
        }
    }
}
