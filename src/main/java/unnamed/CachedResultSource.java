/*
 * Caches one upstream outcome and shares it with many observers. Observers sit in a copy-on-write
 * array held in an AtomicReference, and the first subscriber makes this subscribe once to the
 * upstream source. When upstream delivers a result, error or completion, the array is swapped for
 * TERMINATED and each observer not disposed is signalled. Later subscribers find TERMINATED and
 * get the stored error or value replayed, or completion if neither is set. EMPTY and TERMINATED
 * are distinct zero-length arrays compared by identity, so an empty array alone never means
 * terminated.
 */
package unnamed;

import java.util.concurrent.atomic.AtomicReference;

public final class CachedResultSource extends ResultSource implements ResultObserver {
   public static final ObserverEntry[] EMPTY;
   public static final ObserverEntry[] TERMINATED;
   public Object value;
   public final AtomicReference source;
   public final AtomicReference observers;
   public Throwable error;

   static {
      ObserverEntry[] empty = new ObserverEntry[0];
      EMPTY = empty;
      // A separate instance, so reference identity tells the terminated state apart from EMPTY.
      ObserverEntry[] terminated = new ObserverEntry[0];
      TERMINATED = terminated;
   }

   public CachedResultSource(RefCounter upstream) {
      // Held until the first subscriber takes it with getAndSet(null), which makes the upstream
      // subscription happen once.
      this.source = new AtomicReference<>(upstream);
      this.observers = new AtomicReference<>(EMPTY);
   }

   @Override
   public final void onComplete() {
      // getAndSet hands the live observers to this terminal call alone; any later subscriber finds
      // TERMINATED and takes the replay path.
      ObserverEntry[] entries = (ObserverEntry[])observers.getAndSet(TERMINATED);
      int count = entries.length;

      for(int index = 0; index < count; ++index) {
         ObserverEntry entry = entries[index];
         if(!entry.isDisposed()) {
            entry.downstream.onComplete();
         }
      }

   }

   @Override
   public final void onError(Throwable throwable) {
      // The error is stored before the swap, so a subscriber that sees TERMINATED can replay it.
      this.error = throwable;
      ObserverEntry[] entries = (ObserverEntry[])observers.getAndSet(TERMINATED);
      int count = entries.length;

      for(int index = 0; index < count; ++index) {
         ObserverEntry entry = entries[index];
         if(!entry.isDisposed()) {
            entry.downstream.onError(throwable);
         }
      }

   }

   @Override
   public final void onResult(Object result) {
      // The value is stored before the swap for the same reason, letting late subscribers replay
      // it.
      this.value = result;
      ObserverEntry[] entries = (ObserverEntry[])observers.getAndSet(TERMINATED);
      int count = entries.length;

      for(int index = 0; index < count; ++index) {
         ObserverEntry entry = entries[index];
         if(!entry.isDisposed()) {
            entry.downstream.onResult(result);
         }
      }

   }

   @Override
   public final void onSubscribe(SubscriptionHandle handle) {}

   public final void removeObserver(ObserverEntry entry) {
      while(true) {
         AtomicReference ref = observers;
         ObserverEntry[] current = (ObserverEntry[])ref.get();
         int length = current.length;
         // EMPTY and TERMINATED both have length 0, so removal stops here in either state.
         if(length == 0) {
            return;
         }

         int found = -1;
         for(int index = 0; index < length; ++index) {
            if(current[index] == entry) {
               found = index;
               break;
            }
         }

         if(found < 0) {
            return;
         }

         ObserverEntry[] updated;
         if(length == 1) {
            updated = EMPTY;
         } else {
            updated = new ObserverEntry[length - 1];
            // Copies around the found slot; e.g. length 3 with found 1 copies element 0, then
            // element 2, into a 2-slot array.
            System.arraycopy(current, 0, updated, 0, found);
            System.arraycopy(current, found + 1, updated, found, length - found - 1);
         }

         // The CAS is retried only while the array is unchanged; if another thread replaced it,
         // the outer loop rescans the new array.
         do {
            if(ref.compareAndSet(current, updated)) {
               return;
            }
         } while(ref.get() == current);
      }
   }

   @Override
   public final void subscribeActual(ResultObserver observer) {
      ObserverEntry entry = new ObserverEntry(observer, this);
      // The entry reaches the observer before it is added, so it may be disposed early; that case
      // is checked after the CAS.
      observer.onSubscribe(entry);

      while(true) {
         AtomicReference ref = observers;
         ObserverEntry[] current = (ObserverEntry[])ref.get();
         if(current == TERMINATED) {
            break;
         }

         int length = current.length;
         // Appends to a fresh copy, so arrays already taken by the notify loops are never
         // modified.
         ObserverEntry[] updated = new ObserverEntry[length + 1];
         System.arraycopy(current, 0, updated, 0, length);
         updated[length] = entry;

         do {
            if(ref.compareAndSet(current, updated)) {
               // If disposed during subscription, the entry is removed again and the method
               // returns without touching the upstream.
               if(entry.isDisposed()) {
                  this.removeObserver(entry);
                  return;
               }

               // The first subscriber triggers the one-time subscription to the upstream source
               ResultSource upstream = (ResultSource)source.getAndSet(null);
               if(upstream != null) {
                  upstream.subscribe(this);
               }
               return;
            }
         } while(ref.get() == current);
      }

      // Already terminated: replay the cached outcome
      if(!entry.isDisposed()) {
         // A stored error wins over a value; no error and a null value means plain completion.
         Throwable cachedError = this.error;
         if(cachedError != null) {
            observer.onError(cachedError);
            return;
         }

         Object cachedValue = this.value;
         if(cachedValue != null) {
            observer.onResult(cachedValue);
            return;
         }

         observer.onComplete();
      }
   }
}
