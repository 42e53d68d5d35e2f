/*
 * Continuation frame for a suspending call on Owner that keeps the label, last result and saved
 * fields; invokeSuspend stores the resumed value, then re-enters owner.resume with itself.
 */
package unnamed;

import io.reactivex.rxjava3.core.Emitter;

public final class CoroutineContinuation2 extends Continuation2 {
    public final Owner owner;
    public Emitter dispatcher;
    public int label;
    public Object result;
    public Owner state;

    public CoroutineContinuation2(Owner owner, Resumable continuation) {
        super(continuation);
        this.owner = owner;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        // High bit marks this call as a resumption.
        this.label |= Integer.MIN_VALUE;
        return this.owner.resume(null, this);
    }
}
