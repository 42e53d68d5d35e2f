/*
 * Represents the initial viewport hint, handing its four counts to the base constructor. Its
 * toString puts item counts before and after and first and last page offsets on labelled lines,
 * then passes that text through fd2.a.
 */
package unnamed;

public final class ViewportHintInitial extends ViewportHint {

    @Override
    public final String toString() {
        return fd2.a("ViewportHint.Initial(\n            |    presentedItemsBefore=" + this.presentedItemsBefore + ",\n            |    presentedItemsAfter=" + this.presentedItemsAfter + ",\n            |    originalPageOffsetFirst=" + this.originalPageOffsetFirst + ",\n            |    originalPageOffsetLast=" + this.originalPageOffsetLast + ",\n            |)");
    }

    public ViewportHintInitial(int i, int i2, int i3, int i4) {
        super(i, i2, i3, i4);
    }
}
