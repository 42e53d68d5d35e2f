/*
 * Immutable Identifier holding one int; it is compared and hashed by that value and is never
 * empty.
 */
package unnamed;

public final class IntWrapper implements Identifier {
   public final int integerValue;

   public IntWrapper(int value) {
      this.integerValue = value;
   }

   @Override
   public final Identifier copy() {
      return new IntWrapper(this.integerValue);
   }

   @Override
   public final boolean isEmpty() {
      return false;
   }

   @Override
   public final int hashCode() {
      // The value itself is the hash, so IntWrapper(7) hashes to 7.
      return this.integerValue;
   }

   @Override
   public final boolean equals(Object other) {
      // Instances of other Identifier types never equal an IntWrapper, even when they hold the
      // same number.
      return other instanceof IntWrapper && ((IntWrapper) other).integerValue == this.integerValue;
   }

   @Override
   public final String toString() {
      return (new Integer(this.integerValue)).toString();
   }
}
