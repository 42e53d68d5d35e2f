/*
 * Presents a window of a parent immutable list without copying. It shares the parent's backing
 * array and shifts each index by offset after checking it against length.
 */
package unnamed;

public final class ImmutableSubList extends AbstractImmutableList {
   public final AbstractImmutableList parent;
   public final transient int offset;
   public final transient int length;

   public ImmutableSubList(AbstractImmutableList parent, int offset, int length) {
      this.parent = parent;
      this.offset = offset;
      this.length = length;
   }

   @Override
   public final int internalArrayEnd() {
      // The bounds are relative to the shared array. A parent starting at 2 with offset 3 and
      // length 4 gives start 5 and exclusive end 9.
      return this.parent.internalArrayStart() + this.offset + this.length;
   }

   @Override
   public final int internalArrayStart() {
      return this.parent.internalArrayStart() + this.offset;
   }

   @Override
   public final Object[] internalArray() {
      return this.parent.internalArray();
   }

   @Override
   public final Object get(int index) {
      Preconditions2.checkElementIndex(index, this.length);
      return this.parent.get(index + this.offset);
   }

   @Override
   public final AbstractImmutableList subList(int fromIndex, int toIndex) {
      Preconditions2.checkRangeIndex(fromIndex, toIndex, this.length);
      AbstractImmutableList parent = this.parent;
      int offset = this.offset;
      // Asks the parent for the shifted range, rather than wrapping this view, so nested sublists
      // never stack on top of each other.
      return parent.subList(fromIndex + offset, toIndex + offset);
   }

   @Override
   public final int size() {
      return this.length;
   }
}
