/*
 * Extends BaseRange with a source reference and five int settings, stored exactly as given. The
 * superclass gets offset in both its first and third positions and length plus extent in its
 * fourth, e.g. offset 4, length 10, extent 2 pass 4, 10, 4, 12, then type, flags and depth.
 */
package unnamed;

public final class RangeWindow extends BaseRange {
    public final ReferenceField source;

    public final int startIndex;

    public final int endIndex;

    public final int stride;

    public final int offset;

    public final int limit;
    public RangeWindow(int offset, int length, int extent, int type, int flags, int depth, int startIndex, int endIndex, int reserved, int stride, int offsetParam, int limitParam, ReferenceField source) {
        super(offset, length, offset, length + extent, type, flags, depth);
        
        this.source = source;
        this.startIndex = startIndex;
        this.endIndex = endIndex;
        this.stride = stride;
        // The field named offset takes offsetParam, not the constructor's first argument.
        this.offset = offsetParam;
        this.limit = limitParam;
    }
}
