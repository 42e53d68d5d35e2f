/*
 * Implements the CasHelper3 operations with AtomicReferenceFieldUpdater instances supplied by the
 * caller: three compare-and-set methods on AppConfig fields and two lazy writes on ThreadNode
 * fields. Each updater must match the holder and field type it is used on, or its calls throw
 * ClassCastException.
 */
package unnamed;

import java.util.concurrent.atomic.AtomicReferenceFieldUpdater;

public final class AtomicUpdaterHelper extends CasHelper3 {
   public final AtomicReferenceFieldUpdater threadUpdater;
   public final AtomicReferenceFieldUpdater nextUpdater;
   public final AtomicReferenceFieldUpdater headUpdater;
   public final AtomicReferenceFieldUpdater tailUpdater;
   public final AtomicReferenceFieldUpdater stateUpdater;

   public AtomicUpdaterHelper(AtomicReferenceFieldUpdater threadUpdater, AtomicReferenceFieldUpdater nextUpdater, AtomicReferenceFieldUpdater headUpdater, AtomicReferenceFieldUpdater tailUpdater, AtomicReferenceFieldUpdater stateUpdater) {
      this.threadUpdater = threadUpdater;
      this.nextUpdater = nextUpdater;
      this.headUpdater = headUpdater;
      this.tailUpdater = tailUpdater;
      this.stateUpdater = stateUpdater;
   }

  @Override
   public final boolean compareAndSetFirst(AppConfig target, ListenerNode expected, ListenerNode desired) {
      AtomicReferenceFieldUpdater updater;
      // Retries only while the field still holds expected; once another thread has stored a
      // different value, the method returns false instead of looping.
      do {
         updater = this.tailUpdater;
         if (updater.compareAndSet(target, expected, desired)) {
            return true;
         }
      } while(updater.get(target) == expected);

      return false;
   }

  @Override
   public final boolean compareAndSetValue(AppConfig target, Object expected, Object desired) {
      AtomicReferenceFieldUpdater updater;
      // Uses the same retry rule as compareAndSetFirst, applied to the field reached through
      // stateUpdater.
      do {
         updater = this.stateUpdater;
         if (updater.compareAndSet(target, expected, desired)) {
            return true;
         }
      } while(updater.get(target) == expected);

      return false;
   }

  @Override
   public final boolean compareAndSetSecond(AppConfig target, ThreadNode expected, ThreadNode desired) {
      AtomicReferenceFieldUpdater updater;
      do {
         updater = this.headUpdater;
         if (updater.compareAndSet(target, expected, desired)) {
            return true;
         }
      } while(updater.get(target) == expected);

      return false;
   }

  @Override
   public final void setNext(ThreadNode target, ThreadNode node) {
      // lazySet writes without a full fence, so other threads may see the new link later than they
      // would see a volatile write.
      this.nextUpdater.lazySet(target, node);
   }

  @Override
   public final void setThread(ThreadNode target, Thread node) {
      this.threadUpdater.lazySet(target, node);
   }
}
