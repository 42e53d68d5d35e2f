/*
 * Resolves a guideline's single position inside a graph of dependency nodes. applyResolution wires
 * this run's start node to the parent run on the guideline's axis: the horizontal run when
 * orientation is 1, the vertical run otherwise. The node sits at a fixed offset from the parent's
 * start or end, or, when neither offset is set, at a fraction of the parent's end value that apply
 * computes later. It also makes the widget's own start and end nodes depend on that start node,
 * and updateState copies the resolved value into the widget's x or y.
 */
package unnamed;

public final class ChainConstraintHelper extends WidgetRun {
    public ChainConstraintHelper(final ConstraintWidget widget) {
        super(widget);
    }

    /**
     * Adds the edge in both directions: node becomes a dependent of this run's start node, and the
     * start node becomes one of node's targets.
     */
    public final void linkAnchor(final DependencyNode node) {
        this.startNode.dependents.add(node);
        node.targets.add(this.startNode);
    }

    @Override
    public final void applyResolution() {
        final ConstraintWidget widget = this.widget;
        final Guideline guideline = (Guideline)widget;
        final int guideBegin = guideline.guideBegin;
        final int guideEnd = guideline.guideEnd;
        final int orientation = guideline.orientation;
        final DependencyNode startNode = this.startNode;
        if (orientation == 1) {
            if (guideBegin != -1) {
                startNode.targets.add(widget.parent.horizontalRun.startNode);
                this.widget.parent.horizontalRun.startNode.dependents.add(startNode);
                startNode.margin = guideBegin;
            }
            else if (guideEnd != -1) {
                startNode.targets.add(widget.parent.horizontalRun.endNode);
                this.widget.parent.horizontalRun.endNode.dependents.add(startNode);
                // An offset from the end is stored as a negative margin, so the guideline sits
                // guideEnd units before the parent's end node.
                startNode.margin = -guideEnd;
            }
            else {
                // With both offsets at -1 the position is a percentage: the node is marked
                // delegated and targets the parent's end node, whose value apply scales.
                startNode.delegated = true;
                startNode.targets.add(widget.parent.horizontalRun.endNode);
                this.widget.parent.horizontalRun.endNode.dependents.add(startNode);
            }
            this.linkAnchor(this.widget.horizontalRun.startNode);
            this.linkAnchor(this.widget.horizontalRun.endNode);
        }
        else {
            if (guideBegin != -1) {
                startNode.targets.add(widget.parent.verticalRun.startNode);
                this.widget.parent.verticalRun.startNode.dependents.add(startNode);
                startNode.margin = guideBegin;
            }
            else if (guideEnd != -1) {
                startNode.targets.add(widget.parent.verticalRun.endNode);
                this.widget.parent.verticalRun.endNode.dependents.add(startNode);
                startNode.margin = -guideEnd;
            }
            else {
                startNode.delegated = true;
                startNode.targets.add(widget.parent.verticalRun.endNode);
                this.widget.parent.verticalRun.endNode.dependents.add(startNode);
            }
            this.linkAnchor(this.widget.verticalRun.startNode);
            this.linkAnchor(this.widget.verticalRun.endNode);
        }
    }

    @Override
    public final void apply(final Dependency dependency) {
        final DependencyNode startNode = this.startNode;
        // Only a node that is ready and not yet resolved is computed; otherwise the call does
        // nothing, so repeated calls are harmless.
        if (!startNode.ready) {
            return;
        }
        if (startNode.resolved) {
            return;
        }
        final DependencyNode target = (DependencyNode) startNode.targets.get(0);
        final Guideline guideline = (Guideline)this.widget;
        // Rounds by adding 0.5 before truncating: an end value of 10 with guidePercent 0.25 gives
        // 2.5 + 0.5 = 3, while 0.125 gives 1.25 + 0.5, truncated to 1.
        startNode.resolve((int)(target.value * guideline.guidePercent + 0.5f));
    }

    @Override
    public final boolean isResolved() {
        return false;
    }

    @Override
    public final void resolveDependencies() {
        this.startNode.clear();
    }

    @Override
    public final void updateState() {
        final ConstraintWidget widget = this.widget;
        if (((Guideline)widget).orientation == 1) {
            // The resolved position goes to x for orientation 1, matching the horizontal runs
            // wired in applyResolution, and to y otherwise.
            widget.x = this.startNode.value;
        }
        else {
            widget.y = this.startNode.value;
        }
    }
}
