/*
 * Leaf ContinuationNode that works out, once in its constructor, whether any ancestor reports
 * itself as a root. The search follows getParent() through CoroutineStateMachine jobs.
 * isRootNode() then returns that cached answer, so descendants of this node also see a root.
 */
package unnamed;

public class TopLevelNode extends ContinuationNode {
    public final boolean topLevel;

    @Override // unnamed.ContinuationNode
    public final boolean isRootNode() {
        return this.topLevel;
    }

    @Override // unnamed.ContinuationNode
    public final boolean isLeafNode() {
        return true;
    }

    public TopLevelNode() {
        super(true);
        boolean found;
        // The ancestor search begins at the parent's job, not at this node, whose flag is not yet
        // set.
        attach(null);
        // Walk up through the parent handles; the flag is set when some ancestor reports isRootNode().
        Object parent = getParent();
        CoroutineStateMachine topLevelJob = parent instanceof CoroutineStateMachine ? (CoroutineStateMachine) parent : null;
        if (topLevelJob != null) {
            ContinuationNode node = topLevelJob.getJob();
            while (true) {
                if (node.isRootNode()) {
                    found = true;
                    break;
                }
                Object parent2 = node.getParent();
                CoroutineStateMachine topLevelJob2 = parent2 instanceof CoroutineStateMachine ? (CoroutineStateMachine) parent2 : null;
                // The walk ends with false as soon as a parent is not a CoroutineStateMachine,
                // including a null parent.
                if (topLevelJob2 == null) {
                    found = false;
                    break;
                }
                node = topLevelJob2.getJob();
            }
        } else {
            found = false;
        }
        this.topLevel = found;
    }
}
