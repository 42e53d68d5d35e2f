/*
 * Maps each queued upstream item to a Source and subscribes to one inner source at a time, so
 * results reach downstream in item order. The wip counter makes drainLoop run on one thread only,
 * and calls that arrive meanwhile make it loop again. Upstream demand is refilled in batches of
 * limit, except in sourceMode 1. Sources of type ServiceApiBase are read directly with get().
 * Every error path cancels upstream or the inner subscriber, records the error in the shared
 * Controller, and lets the Controller terminate downstream.
 */
package unnamed;

import java.util.Objects;

import java.util.concurrent.atomic.AtomicInteger;

public final class FlatMapSubscriber2 extends ConcatMapSubscriberBase {

   public final ResultObserver downstream;
      
   public final AtomicInteger wip;

   public FlatMapSubscriber2(ResultObserver downstream, Mapper mapper, int prefetch) {
      super(mapper, prefetch);
      this.downstream = downstream;
      this.wip = new AtomicInteger();
   }

   @Override
   public final void drainLoop() {
      // Only the call that moves wip from 0 runs the loop; other calls just raise wip.
      if (this.wip.getAndIncrement() == 0) {
         while(true) {
            if (this.cancelled) {
               return;
            }

            // While an inner source is active, the queue is not polled, so only one inner source
            // runs at a time.
            if (!this.active) {
               // done is read before polling, so an empty poll after done means no items remain
               // and downstream completes.
               boolean isDone = this.done;

               Object item;
               boolean empty;
               try {
                  item = this.queue.poll();
                  empty = item == null;
               } catch (Throwable e) {
                  ErrorChecks.throwIfFatal(e);
                  this.upstream.cancel();
                  this.errors.addError(e);
                  this.errors.terminate(this.downstream);
                  return;
               }

               if (isDone && empty) {
                  this.downstream.onComplete();
                  return;
               }

               if (!empty) {
                  Source source;
                  try {
                     Object mapped = this.mapper.apply(item);
                     Objects.requireNonNull(mapped, "The mapper returned a null Publisher");
                     source = (Source)mapped;
                  } catch (Throwable e) {
                     ErrorChecks.throwIfFatal(e);
                     this.upstream.cancel();
                     this.errors.addError(e);
                     this.errors.terminate(this.downstream);
                     return;
                  }

                  // Outside sourceMode 1, every limit consumed items request that many more. For
                  // example, with limit 3 the third item triggers request(3) and resets the count
                  // to 0.
                  if (this.sourceMode != 1) {
                     int consumed = this.consumed + 1;
                     if (consumed == this.limit) {
                        this.consumed = 0;
                        this.upstream.request((long)consumed);
                     } else {
                        this.consumed = consumed;
                     }
                  }

                  // A ServiceApiBase source is read synchronously. A null value skips the item,
                  // and an unbounded inner emits the value directly. Otherwise the value is
                  // wrapped in a SingleItemSubscription so it respects inner demand.
                  if (source instanceof ServiceApiBase) {
                     ServiceApiBase supplier = (ServiceApiBase)source;

                     try {
                        item = supplier.get();
                     } catch (Throwable e) {
                        ErrorChecks.throwIfFatal(e);
                        this.upstream.cancel();
                        this.errors.addError(e);
                        this.errors.terminate(this.downstream);
                        return;
                     }

                     if (item != null) {
                        if (this.inner.unbounded) {
                           boolean emitted = SerializedEmitter.emitNext(this.downstream, item, this, this.errors);
                           // When emitNext returns false, the loop stops without decrementing wip.
                           if (emitted) {
                              continue;
                           }

                           return;
                        }

                        this.active = true;
                        this.inner.setSubscription(new SingleItemSubscription(this.inner, item));
                     } else {
                        continue;
                     }
                  } else {
                     this.active = true;
                     source.subscribe(this.inner);
                  }
               }
            }

            // A non-zero result means more signals arrived during this pass, so the loop runs
            // again.
            if (this.wip.decrementAndGet() == 0) {
               return;
            }
         }
      }
   }

   @Override
   public final void onNextError(Throwable error) {
      this.upstream.cancel();
      Controller errors = this.errors;
      // The subscriber's own counter, which is separate from wip, must move from 0 before
      // downstream is terminated.
      if (errors.addError(error) && this.getAndIncrement() == 0) {
         errors.terminate(this.downstream);
      }
   }

   @Override
   public final void innerNext(Object value) {
      SerializedEmitter.emitNext(this.downstream, value, this, this.errors);
   }

   @Override
   public final void cancel() {
      if (!this.cancelled) {
         this.cancelled = true;
         this.inner.cancel();
         this.upstream.cancel();
         // Errors are cleared only on the first cancel, after both subscriptions are cancelled.
         this.errors.clear();
      }
   }

   @Override
   public final void onSubscribe() {
      this.downstream.onSubscribe(this);
   }

   @Override
   public final void onError(Throwable error) {
      this.inner.cancel();
      Controller errors = this.errors;
      if (errors.addError(error) && this.getAndIncrement() == 0) {
         errors.terminate(this.downstream);
      }
   }

   @Override
   public final void request(long n) {
      // Downstream demand goes to the inner subscriber, not upstream.
      this.inner.request(n);
   }
}
