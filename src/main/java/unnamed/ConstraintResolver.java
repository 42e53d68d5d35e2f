/*
 * Resolves a widget's position directly, without the solver having to search, when its behavior on
 * an axis is 4 and the container's behavior on that axis is not 2. For each such axis it creates
 * solver variables for both edge anchors, fixes them with equalities, and copies the position and
 * size onto the widget. hasFlag is a bit-mask test helper.
 */
package unnamed;

public abstract class ConstraintResolver {

    public static final boolean[] flags = new boolean[3];

    public static void applyDirectResolution(ConstraintContainer container, LinearSystem system, ConstraintWidget widget) {
        // Both resolutions are reset to -1 first, so an axis that does not qualify is left marked
        // as unresolved. A qualifying axis ends at 2.
        widget.horizontalResolution = -1;
        widget.verticalResolution = -1;

        int horizontalDimension = widget.behaviors[0];
        int verticalDimension = widget.behaviors[1];

         if (container.behaviors[0] != 2 && horizontalDimension == 4) {
            int size = widget.left.location;
            // The far edge is measured from the container's far side. For example, container width
            // 500, left location 20 and right location 30 give edges at 20 and 470, a width of
            // 450. A minWidth of 480 raises the width to 480 without moving either equality.
            int end_size = container.getWidth() - widget.right.location;
            widget.left.solverVariable = system.createVariable(widget.left);
            widget.right.solverVariable = system.createVariable(widget.right);
            system.addEquality(widget.left.solverVariable, size);
            system.addEquality(widget.right.solverVariable, end_size);
            widget.horizontalResolution = 2;
            widget.x = size;
            int width = end_size - size;
            widget.width = width;
            int minimumWidth = widget.minWidth;
            if (width < minimumWidth) {
                widget.width = minimumWidth;
            }
        }
         if (container.behaviors[1] != 2 && verticalDimension == 4) {
            int top = widget.top.location;
            int bottom = container.getHeight() - widget.bottom.location;
            widget.top.solverVariable = system.createVariable(widget.top);
            widget.bottom.solverVariable = system.createVariable(widget.bottom);
            system.addEquality(widget.top.solverVariable, top);
            system.addEquality(widget.bottom.solverVariable, bottom);
            // The baseline is pinned only when the widget has a positive baseline distance or
            // visibility 8, at top plus that distance.
            if (widget.baselineDistance > 0 || widget.visibility == 8) {
                widget.baseline.solverVariable = system.createVariable(widget.baseline);
                system.addEquality(widget.baseline.solverVariable, top + widget.baselineDistance);
            }
            widget.verticalResolution = 2;
            widget.y = top;
            int height = bottom - top;
            widget.height = height;
            int minimumHeight = widget.minHeight;
            if (height < minimumHeight) {
                widget.height = minimumHeight;
            }
        }
     }

    public static final boolean hasFlag(int flags, int flag) {

        // True only if every bit of flag is present. For example, flags 6 with flag 2 gives true,
        // but flag 3 gives false because 6 & 3 is 2.
        return ((flags & flag) == flag);
    }

}
