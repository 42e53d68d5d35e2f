package unnamed;

import io.reactivex.rxjava3.disposables.Disposable;

import java.util.concurrent.atomic.AtomicInteger;
import java.util.concurrent.atomic.AtomicLong;

/**
 * wip counts pending emissions. Only the caller that moves it from 0 to 1 emits directly; others
 * queue and leave the drain to that caller.
 */
public abstract class DrainingEmitter extends BasePublisher implements Subscriber2 {
	public volatile boolean failed;
	public volatile boolean finished;
	public final AtomicInteger wip = new AtomicInteger();
	public final AtomicLong requested = new AtomicLong();
	public final Downstream downstream;
	public final ImportLogger queue;
	public DrainingEmitter(Downstream downstream,ImportLogger queue) {
		this.downstream = downstream;
		this.queue = queue;
	}
	public final boolean enter() {
		return wip.getAndIncrement() == 0;
	}
	public final void emit(Object object, Disposable disposable) {
		var downstream = this.downstream;
		var queue = this.queue;
		// short circuit the emission by queuing it if there is an undergoing drain operation
		var wip = this.wip;
		if (wip.get() != 0 || !wip.compareAndSet(0, 1)) {
			queue.offer(object);
			if (!enter()) return;
			DrainHelper.drainLoop(queue, downstream, disposable, this);
			return;
		}
		var requested = this.requested;
		var r = requested.get();
		// An empty request count is a terminal error, and failed is set before downstream sees it.
		if (r == 0) {
			failed = true;
			disposable.dispose();
			downstream.onError(new MissingBackpressureException("Could not emit value due to lack of requests"));
			return;
		}
		// if there are undelivered objects in the queue, lets try to deliver those first
		if (!queue.isEmpty()) {
			queue.offer(object);
		} else { // if the queue is empty, just emit the value as is
			emitItem(downstream, object);
			// Long.MAX_VALUE means unbounded demand, so it is never counted down.
			if (r != Long.MAX_VALUE) {
				requested.addAndGet(-1L);
			}
			// leave if no other emission arrived meanwhile
			if (wip.addAndGet(-1) == 0) return;
		}
		DrainHelper.drainLoop(queue, downstream, disposable, this);
	}
	public abstract void emitItem(ResultObserver p0, Object p1);
}
