/*
 * Places a layout guide line through a single anchor: top when orientation is 0, where the solved
 * value becomes y, and left when it is 1, where it becomes x. applyConstraints positions that
 * anchor in the LinearSystem from guideBegin (offset from the parent's start), guideEnd (offset
 * from its end) or guidePercent, checked in that order, with -1 meaning unset. resolveAnchors then
 * reads the solved value back and stretches the line across the parent. setMargin fixes the anchor
 * to a final value and sets dirty, so the next applyConstraints uses that value directly and
 * clears the flag.
 */
package unnamed;

public final class Guideline extends ConstraintWidget
{
    /**
     * Set by setMargin and cleared only in the final-value path of applyConstraints. Both
     * needsUpdate and needsMeasure report it.
     */
    public boolean dirty;
    public float guidePercent;
    public int guideBegin;
    public int guideEnd;
    public ConstraintAnchor anchor;
    public int orientation;
    
    public Guideline() {
        this.guidePercent = -1.0f;
        this.guideBegin = -1;
        this.guideEnd = -1;
        // The anchors list and every listAnchors slot point at the one anchor, so any anchor
        // lookup on this widget yields it.
        this.anchor = this.top;
        this.orientation = 0;
        this.anchors.clear();
        this.anchors.add(this.anchor);
        for (int length = this.listAnchors.length, i = 0; i < length; ++i) {
            this.listAnchors[i] = this.anchor;
        }
    }
    
    @Override
    public boolean needsUpdate() {
        return this.dirty;
    }
    
    @Override
    public boolean needsMeasure() {
        return this.dirty;
    }
    
    @Override
    public void resolveAnchors(final LinearSystem linearSystem, final boolean b) {
        if (this.parent == null) {
            return;
        }
        final ConstraintAnchor anchor = this.anchor;
        // Fails with NullPointerException if no LinearSystem is passed.
        linearSystem.getClass();
        final int n = LinearSystem.getVariableValue(anchor);
        // Vertical line: x is the solved value, the height matches the parent's and the width is
        // 0. The other branch mirrors this along y.
        if (this.orientation == 1) {
            this.x = n;
            this.y = 0;
            this.setHeight(this.parent.getHeight());
            this.setWidth(0);
        }
        else {
            this.x = 0;
            this.y = n;
            this.setWidth(this.parent.getWidth());
            this.setHeight(0);
        }
    }
    
    public void setMargin(final int l) {
        this.anchor.setFinalValue(l);
        this.dirty = true;
    }
    
    public void setOrientation(final int orientation) {
        // Setting the current orientation again is a no-op, so the anchor lists are rebuilt only
        // when the orientation actually changes.
        if (this.orientation == orientation) {
            return;
        }
        this.orientation = orientation;
        this.anchors.clear();
        if (this.orientation == 1) {
            this.anchor = this.left;
        }
        else {
            this.anchor = this.top;
        }
        this.anchors.add(this.anchor);
        for (int length = this.listAnchors.length, i = 0; i < length; ++i) {
            this.listAnchors[i] = this.anchor;
        }
    }
    
    @Override
    public void applyConstraints(final LinearSystem linearSystem, boolean b) {
        final ConstraintContainer constraintContainer = (ConstraintContainer)this.parent;
        if (constraintContainer == null) {
            return;
        }
        ConstraintAnchor constraintAnchor = constraintContainer.getAnchor(2);
        ConstraintAnchor constraintAnchor2 = constraintContainer.getAnchor(4);
        // The incoming b is discarded. It becomes true when the parent's dimension behaviour on
        // this axis equals 2, and only then are the guide's bounds against the parent edges added.
        b = (this.parent != null && this.parent.dimensionBehaviors[0] == 2);
        // Parent anchors 2 and 4 bound a vertical guide. For a horizontal guide, 3 and 5 replace
        // them along with the vertical-axis behaviour check.
        if (this.orientation == 0) {
            constraintAnchor = constraintContainer.getAnchor(3);
            constraintAnchor2 = constraintContainer.getAnchor(5);
            b = (this.parent != null && this.parent.dimensionBehaviors[1] == 2);
        }
        // With a final value from setMargin, the variable is set directly instead of being derived
        // from the offsets. The offsets only decide which bounds to add.
        if (this.dirty && this.anchor.hasFinalValue) {
            final SolverVariable variable = linearSystem.createVariable(this.anchor);
            linearSystem.setValue(variable, this.anchor.getFinalValue());
            if (this.guideBegin != -1) {
                if (b) {
                    linearSystem.addGreaterThan(linearSystem.createVariable(constraintAnchor2), variable, 0, 5);
                }
            }
            else if (this.guideEnd != -1 && b) {
                final SolverVariable endVariable = linearSystem.createVariable(constraintAnchor2);
                linearSystem.addGreaterThan(variable, linearSystem.createVariable(constraintAnchor), 0, 5);
                linearSystem.addGreaterThan(endVariable, variable, 0, 5);
            }
            this.dirty = false;
            return;
        }
        if (this.guideBegin != -1) {
            final SolverVariable variable2 = linearSystem.createVariable(this.anchor);
            // Example: guideBegin 24 ties the guide to the parent's start plus 24 with strength 8.
            linearSystem.addEquality(variable2, linearSystem.createVariable(constraintAnchor), this.guideBegin, 8);
            if (b) {
                linearSystem.addGreaterThan(linearSystem.createVariable(constraintAnchor2), variable2, 0, 5);
            }
        }
        else if (this.guideEnd != -1) {
            final SolverVariable variable3 = linearSystem.createVariable(this.anchor);
            final SolverVariable endVariable2 = linearSystem.createVariable(constraintAnchor2);
            // Example: guideEnd 16 ties the guide to the parent's far edge minus 16.
            linearSystem.addEquality(variable3, endVariable2, -this.guideEnd, 8);
            if (b) {
                linearSystem.addGreaterThan(variable3, linearSystem.createVariable(constraintAnchor), 0, 5);
                linearSystem.addGreaterThan(endVariable2, variable3, 0, 5);
            }
        }
        else if (this.guidePercent != -1.0f) {
            final SolverVariable variable4 = linearSystem.createVariable(this.anchor);
            final SolverVariable endVariable3 = linearSystem.createVariable(constraintAnchor2);
            final float guidePercent = this.guidePercent;
            final ArrayRow row = linearSystem.createRow();
            // The row has coefficient -1 on the guide and guidePercent on the far edge. It uses no
            // start variable or constant, so the guide tracks a fraction of the far edge's
            // position.
            row.variables.put(variable4, -1.0f);
            row.variables.put(endVariable3, guidePercent);
            linearSystem.addConstraint(row);
        }
    }
    
    @Override
    public boolean allowsResolution() {
        return true;
    }
    
    @Override
    public ConstraintAnchor getAnchor(final int n) {
        // Cases 1 and 3 answer only for a vertical guide and cases 2 and 4 only for a horizontal
        // one. Every other case, and a mismatched orientation, gives null.
        switch (StringUtil.ordinalOf(n)) {
            default: {
                return null;
            }
            case 1:
            case 3: {
                if (this.orientation == 1) {
                    return this.anchor;
                }
                return null;
            }
            case 2:
            case 4: {
                if (this.orientation == 0) {
                    return this.anchor;
                }
                return null;
            }
        }
    }
}
