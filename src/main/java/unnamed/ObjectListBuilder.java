/*
 * A growable Object array that hands its contents to ImmutableObjectList and shares the array
 * until the next write. The same class also acts as a listener, where elements holds a CipherState
 * or an ActionBarContextView and size is the visibility that commit applies.
 */
package unnamed;

import android.view.View;

import androidx.appcompat.widget.ActionBarContextView;

import java.util.Arrays;

public final class ObjectListBuilder implements StateCallbacks, CustomerPickedListener {
   // Holds the list contents, or the object this instance acts on as a listener.
   public Object elements;
   public int size;
   public boolean shared;

  @Override
   public void onEvent(Customer customer) {
      (new PriorityThread(new PostRunnable(11, this, customer))).start();
      // After the thread is started, any pending Cancellable on the CipherState is cancelled; a
      // null one is skipped.
      Cancellable cancellable = ((CipherState)this.elements).cancellable;
      if (cancellable != null) {
         cancellable.cancel();
      }
   }

  @Override
   public void markShared() {
      this.shared = true;
   }

  @Override
   public void reset() {
      ((ActionBarContextView)this.elements).setVisibility(View.VISIBLE);
      this.shared = false;
   }

  @Override
   public void commit() {
      if (!this.shared) {
         // setVisibility of the bar drops the finished animation and applies the final visibility.
         ((ActionBarContextView)this.elements).setVisibility(this.size);
      }
   }

   public ObjectListBuilder() {
      this.elements = new Object[4];
      this.size = 0;
   }

   public void add(Object element) {
      // Rejects null with a NullPointerException before any growth happens.
      element.getClass();
      this.ensureCapacity(this.size + 1);
      Object[] elements = (Object[])this.elements;
      int i = this.size++;
      elements[i] = element;
   }

   public void ensureCapacity(int minCapacity) {
      Object[] currentElements = (Object[])this.elements;
      int oldCapacity = currentElements.length;
      if (oldCapacity < minCapacity) {
         // Grows by half plus one, so capacity 4 needing 5 becomes 7. If that is still short, the
         // next power of two at or above minCapacity is used, so 4 needing 20 becomes 32; a result
         // that overflows becomes Integer.MAX_VALUE.
         int newCapacity = oldCapacity + (oldCapacity >> 1) + 1;
         if (newCapacity < minCapacity) {
            newCapacity = Integer.highestOneBit(minCapacity - 1) << 1;
         }

         if (newCapacity < 0) {
            newCapacity = Integer.MAX_VALUE;
         }

         this.elements = Arrays.copyOf(currentElements, newCapacity);
         this.shared = false;
      } else if (this.shared) {
         this.elements = (Object[])currentElements.clone();
         this.shared = false;
      }

   }

   public ImmutableObjectList build() {
      this.shared = true;
           Object[] contents = (Object[])this.elements;
           int size = this.size;
           IndexedListIterator iterator = AbstractImmutableList.EMPTY_ITERATOR;
           // An empty builder yields the shared ImmutableObjectList.empty.
           return (ImmutableObjectList)(size == 0 ? ImmutableObjectList.empty : new ImmutableObjectList(contents, size));
   }

   // Leaves all fields at their defaults.
   public ObjectListBuilder(int unused) {
   }
}
