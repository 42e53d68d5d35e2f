/*
 * Gives side-sheet geometry for one edge, where kind picks left or right. Each method returns that
 * edge's version of an extent, hidden offset, edge distance, side code or margin, computed from
 * the sheet's layout values. Extents are clamped at zero so they never come out negative.
 */
package unnamed;

import android.view.View;
import android.view.ViewGroup;

import com.google.android.material.sidesheet.SideSheetBehavior;

public final class SideSheetEdge {

    public final SideSheetBehavior sheet;
    public final int kind; // 0 = left edge, otherwise right edge

    public SideSheetEdge(SideSheetBehavior sheet, int kind) {
        this.sheet = sheet;
        this.kind = kind;
    }

    public final int getExtent() {
        SideSheetBehavior s = this.sheet;
        switch (kind) {
            // If the sum is negative, for example -5, the extent is 0.
            case 0: return Math.max(0, s.n + s.o);
            // Example: m 1080, l 400 and o 16 give 1080 - 400 - 16 = 664.
            default: return Math.max(0, s.m - s.l - s.o);
        }
    }

    public final int getHiddenOffset() {
        SideSheetBehavior s = this.sheet;
        switch (kind) {
            // The left edge gives a negative offset built from l and o, while the right edge
            // returns m unchanged.
            case 0: return -s.l - s.o;
            default: return s.m;
        }
    }

    public final int getEdgeDistance(View view) {
        SideSheetBehavior s = this.sheet;
        switch (kind) {
            case 0: return view.getRight() + s.o;
            // The right edge subtracts o from the view's left, mirroring the left edge, which adds
            // o to the view's right.
            default: return view.getLeft() - s.o;
        }
    }

    public final int getSide() {
        switch (kind) {
            case 0: return 1;
            default: return 0;
        }
    }

    /**
     * Only the margin on this edge is written, and the opposite margin keeps its value.
     */
    public final void setMargin(ViewGroup.MarginLayoutParams p, int v) {
        switch (kind) {
            case 0: p.leftMargin = v; break;
            default: p.rightMargin = v; break;
        }
    }
}
