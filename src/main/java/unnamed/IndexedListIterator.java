/*
 * Read-only ListIterator over an AbstractImmutableList: the cursor sits between elements, next
 * reads at the cursor then moves right, previous moves left then reads, and add and set throw
 * UnsupportedOperationException. The size is captured once at construction, so the bounds do not
 * follow later size changes.
 */
package unnamed;

import java.util.ListIterator;

public final class IndexedListIterator extends IteratorBase implements ListIterator {
   public final AbstractImmutableList list;
   public final int size;
   public int cursor;

   public IndexedListIterator(AbstractImmutableList list, int index) {
      super(3);
      int listSize = list.size();
      // The start index may equal the size, placing the cursor after the last element; e.g. a
      // 3-element list accepts 0 through 3.
      if(index >= 0 && index <= listSize) {
         this.size = listSize;
         this.cursor = index;
         this.list = list;
      } else {
         String message = Preconditions2.formatIndexError(index, listSize, "index");
         Checks.throwIndexOutOfBounds(message);
         // Ends this path for the compiler; should the helper return, throw null raises a
         // NullPointerException.
         throw null;
      }
   }

   @Override
   public final void add(Object element) {
      throw new UnsupportedOperationException();
   }

   public final Object getElement(int index) {
      return this.list.get(index);
   }

   @Override
   public final boolean hasNext() {
      boolean result;
      if(this.cursor < this.size) {
         result = true;
      } else {
         result = false;
      }

      return result;
   }

   @Override
   public final boolean hasPrevious() {
      boolean result;
      if(this.cursor > 0) {
         result = true;
      } else {
         result = false;
      }

      return result;
   }

   @Override
   public final Object next() {
      Object element;
      if(this.hasNext()) {
         // Post-increment: with cursor 0, next returns element 0 and leaves the cursor at 1.
         int index = this.cursor++;
         element = this.getElement(index);
      } else {
         element = null;
         Assertions.throwNoSuchElement();
      }

      return element;
   }

   @Override
   public final int nextIndex() {
      return this.cursor;
   }

   @Override
   public final Object previous() {
      Object element;
      if(this.hasPrevious()) {
         // Pre-decrement: with cursor 1, previous returns element 0 and leaves the cursor at 0, so
         // a following next returns that element again.
         int index = --this.cursor;
         element = this.getElement(index);
      } else {
         element = null;
         Assertions.throwNoSuchElement();
      }

      return element;
   }

   @Override
   public final int previousIndex() {
      // Gives -1 when the cursor is at the start.
      return this.cursor - 1;
   }

   @Override
   public final void set(Object element) {
      throw new UnsupportedOperationException();
   }
}
