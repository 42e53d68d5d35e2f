/*
 * Base for nodes attached to a job. The job field must be set before dispose, getParent, toString
 * or getJob runs, because getJob throws when it is null. dispose detaches this node from that job;
 * isActive is always true and getParentHandle is always null.
 */
package unnamed;

import kotlinx.coroutines.Job;

public abstract class CoroutineJobHolder extends AbstractJob implements JobInterface, ActiveSource {
    public ContinuationNode job;

    @Override
    public final void dispose() {
        getJob().detach(this);
    }

    @Override
    public final AlwaysActiveJob getParentHandle() {
        return null;
    }

    public Job getParent() {
        return getJob();
    }

    @Override
    public final boolean isActive() {
        return true;
    }

    public abstract boolean isCancellable();

    public final ContinuationNode getJob() {
        ContinuationNode anything = this.job;
        if (anything == null) {
            // A missing job is reported lateinit-style: NamedKeyBase is built with this message
            // and code 9, passed through NullCheckSupport.sanitize, then thrown.
            NamedKeyBase lateinitVarName = new NamedKeyBase("lateinit property job has not been initialized", 9);
            NullCheckSupport.sanitize(lateinitVarName, NullCheckSupport.class.getName());
            throw lateinitVarName;
        }
        return anything;
    }

    public abstract void resumeWithException(Throwable exception);

    @Override
    public final String toString() {
        return getClass().getSimpleName() + '@' + DebugStrings.hexId(this) + "[job@" + DebugStrings.hexId(getJob()) + ']';
    }
}
