/*
 * Wraps a downstream listener so that a held value goes to the consumer once, whichever of
 * complete, error or dispose comes first. The value is taken by getAndSet(this), which leaves the
 * object itself behind as a taken marker, so every later attempt sees this and skips the consumer.
 * The only constructor sets consumeOnTerminate to true, so the value is consumed before the
 * downstream hears of completion or error, and before the upstream is disposed.
 */
package unnamed;

import io.reactivex.rxjava3.exceptions.Exceptions;

import io.reactivex.rxjava3.plugins.RxJavaPlugins;

import java.util.concurrent.atomic.AtomicReference;

/**
 * Holds a value that is handed to the consumer exactly once, when the
 * stream terminates or is disposed.
 */
public final class DisposableAtomicConsumer extends AtomicReference<Object> implements ListenerCallback, Releasable {

	/**
	 * Set by onSubscribe, then replaced by DISPOSED on termination or disposal.
	 */
	public Releasable upstream;

	public final ListenerCallback downstream;

	public final ListenerAdapter consumer;

	public final boolean consumeOnTerminate;

	public DisposableAtomicConsumer(final ListenerCallback downstream, final Object initialValue, final ListenerAdapter consumer) {
		super(initialValue);
			this.downstream = downstream;
			this.consumer = consumer;
			this.consumeOnTerminate = true;
	}

	/**
	 * Hands the held value to the consumer unless it was already taken.
	 */
	public final void consumeValue() {
		// The swap is atomic, so when dispose and a terminal call race, only one of them receives
		// the value.
		final Object v = this.getAndSet(this);
		if (v != this) {
			try {
				this.consumer.accept(v);
			}
			catch (final Throwable e) {
					Exceptions.throwIfFatal(e);
					// This path has no downstream to report to, so fatal errors are rethrown and
					// the rest go to the global RxJava error handler.
					RxJavaPlugins.onError(e);
			}
		}
	}

	@Override
	public final void dispose() {
		final boolean cot = this.consumeOnTerminate;
		final DisposableStates disposed = DisposableStates.DISPOSED;

		if (cot) {
			this.consumeValue();

			this.upstream.dispose();
			this.upstream = disposed;
		}
		else {
			this.upstream.dispose();
			this.upstream = disposed;

			this.consumeValue();
		}
	}

	@Override
	public final void onSubscribe(final Releasable d) {
		// The disposable is stored only if validate accepts it. This wrapper is then passed
		// downstream in its place, so a downstream dispose runs through this object.
		if (DisposableStates.validate(this.upstream, d)) {
			this.upstream = d;
			this.downstream.onSubscribe(this);
		}
	}

	@Override
	public final void onComplete() {
		this.upstream = DisposableStates.DISPOSED;

		final ListenerCallback a = this.downstream;
		final boolean cot = this.consumeOnTerminate;

		if (cot) {
			final Object v = this.getAndSet(this);
			// The value was already taken by dispose, so the downstream gets no completion.
			if (v == this) {
				return;
			}

			try {
				this.consumer.accept(v);
			}
			catch (final Throwable e) {
				Exceptions.throwIfFatal(e);
				// A failing consumer turns completion into an error for the downstream.
				a.onError(e);
				return;
			}
		}

		a.onComplete();
		if (!cot) {
			this.consumeValue();
		}
	}

	@Override
	public final void onError(Throwable t) {
		this.upstream = DisposableStates.DISPOSED;

		final boolean cot = this.consumeOnTerminate;
		if (cot) {
			final Object v = this.getAndSet(this);
			// The value was already taken, so the error is dropped instead of being forwarded.
			if (v == this) {
				return;
			}

			try {
				this.consumer.accept(v);
			}
			catch (final Throwable e) {
				Exceptions.throwIfFatal(e);
				// Both failures reach the downstream in one CombinedException, with the stream's
				// own error first.
				t = new CombinedException(t, e);
			}
		}

		this.downstream.onError(t);
		if (!cot) {
			this.consumeValue();
		}
	}

}
