/*
 * Wraps a deliver call on a stored callback and message as a Runnable, so it can be handed to any
 * executor or handler. Both branches of the switch deliver the same payload to the same target.
 */
package unnamed;

public final class CallbackRunnable2 implements Runnable {
    public final int classId;
    public final Message2 payload;
    public final ResultCallback2 target;

    public CallbackRunnable2(ResultCallback2 resultCallback2, Message2 message2, int i) {
        this.classId = i;
        this.target = resultCallback2;
        this.payload = message2;
    }

    @Override // java.lang.Runnable
    public final void run() {
        switch (this.classId) {
            case 0:
                this.target.deliver(this.payload);
                return;
            default:
                this.target.deliver(this.payload);
                return;
        }
    }
}
