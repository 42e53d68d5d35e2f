/*
 * Static array helpers: asList picks a list shape by array length, the copy methods null-check
 * both arrays and pass a half-open [start, end) range to System.arraycopy, and copyOfRangeChecked
 * validates the end index before copying.
 */
package unnamed;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public abstract class ArrayUtils extends IndexRanges {
   public static List asList(Object[] array) {
      int length = array.length;
      List result;
      if(length != 0) {
         if(length != 1) {
            // Two or more elements go into a new ArrayList filled through a CollectionView over
            // the array, starting at index 0.
            ArrayList list = new ArrayList<>(new CollectionView(0, array));
            result = list;
         } else {
            result = CollectionsHelper.listOf(array[0]);
         }
      } else {
         result = EmptyListHolder.EMPTY;
      }

      return result;
   }

   public static void copyBytes(byte[] source, int destinationOffset, int startIndex, byte[] destination, int endIndex) {
      // The getClass() calls act as null checks, so a null array throws NullPointerException
      // before any copying.
      source.getClass();
      destination.getClass();
      // Copies endIndex - startIndex elements; e.g. start 2 and end 5 copy source[2..4] into
      // destination[offset..offset+2].
      System.arraycopy(source, startIndex, destination, destinationOffset, endIndex - startIndex);
   }

   public static void copyInts(int[] source, int destinationOffset, int[] destination, int startIndex, int endIndex) {
      source.getClass();
      destination.getClass();
      System.arraycopy(source, startIndex, destination, destinationOffset, endIndex - startIndex);
   }

   public static void copyObjects(Object[] source, Object[] destination, int destinationOffset, int startIndex, int endIndex) {
      source.getClass();
      destination.getClass();
      System.arraycopy(source, startIndex, destination, destinationOffset, endIndex - startIndex);
   }

   public static void copyObjectsFromStart(Object[] source, Object[] destination, int startIndex, int endIndex, int defaultsMask) {
      // Bit 4 of the mask means the start index was left at its default of 0
      int start = 0;
      if((defaultsMask & 4) == 0) {
         start = startIndex;
      }

      // The destination offset is always 0 here, so the copied range lands at the front of
      // destination.
      copyObjects(source, destination, 0, start, endIndex);
   }

   public static Object[] copyOfRangeChecked(int fromIndex, int toIndex, Object[] array) {
      array.getClass();
      // toIndex is checked against the array length first; Arrays.copyOfRange alone would pad a
      // range past the end with nulls instead of failing.
      IndexRanges.checkToIndex(toIndex, array.length);
      Object[] copy = Arrays.copyOfRange(array, fromIndex, toIndex);
      copy.getClass();
      return copy;
   }
}
