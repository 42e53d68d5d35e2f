/*
 * Builds the subscriber chain for a buffered lift over the upstream Flowable. subscribeActual
 * first lets OperatorHelper.tryFuse handle the subscriber with the Transformer2. Only when that
 * returns false does it subscribe a BufferingOperatorSubscriber, passing delayError, prefetch and
 * limit through unchanged.
 */
package unnamed;

import io.reactivex.rxjava3.core.Flowable;

public final class BufferedLiftOperator extends BaseOperator {
    public static final int defaultFlag = 0;
	
    public final boolean delayError;
    public final int limit;
	public final int prefetch;
    public final Transformer2 source;

    public BufferedLiftOperator(Flowable flowable, Transformer2 transformer2, boolean delayError, int prefetch, int limit) {
        super(flowable);
        this.source = transformer2;
        this.delayError = delayError;
        this.prefetch = prefetch;
        this.limit = limit;
    }

    @Override
    public final void subscribeActual(Subscriber2 subscriber) {
        if (OperatorHelper.tryFuse(this.flowable, subscriber, this.source)) {
            return;
        }
        this.flowable.subscribeOp(new BufferingOperatorSubscriber(subscriber, this.source, this.delayError, this.prefetch, this.limit));
    }
}
