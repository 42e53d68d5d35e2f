/*
 * Describes one list change as a type code with start, count and an optional payload. toString
 * labels types 1, 2, 4 and 8 as add, rm, up and mv, for example hash[add,s:2c:3,p:null].
 */
package unnamed;

public final class ListUpdateRecord {
   public int type;
   public int start;
   public int count;
   public Object payload;

   /**
    * The types must match. For type 8 records whose start and count differ by one, swapped values
    * also match, so (8, start 3, count 4) equals (8, 4, 3). Otherwise start, count and payload
    * must all be equal, and two null payloads count as equal.
    */
   @Override
   public final boolean equals(Object other) {
      if (this == other) {
         return true;
      } else if (!(other instanceof ListUpdateRecord)) {
         return false;
      } else {
         ListUpdateRecord record = (ListUpdateRecord)other;
         if (this.type != record.type) {
            return false;
         } else if (this.type == 8 && Math.abs(this.count - this.start) == 1 && this.count == record.start && this.start == record.count) {
            return true;
         } else if (this.count != record.count) {
            return false;
         } else if (this.start != record.start) {
            return false;
         } else {
            return this.payload != null ? this.payload.equals(record.payload) : record.payload == null;
         }
      }
   }

   /**
    * Combines type, start and count with factor 31 and leaves out the payload. For example, type
    * 1, start 2, count 3 gives 31 * 33 + 3 = 1026.
    */
   @Override
   public final int hashCode() {
      int result = this.type;
      int partial = 31 * result + this.start;
      result = 31 * partial + this.count;
      return result;
   }

   @Override
   public final String toString() {
      StringBuilder builder = (new StringBuilder(Integer.toHexString(System.identityHashCode(this)))).append("[");
      builder = builder.append(this.type != 1 ? (this.type != 2 ? (this.type != 4 ? (this.type != 8 ? "??" : "mv") : "up") : "rm") : "add").append(",s:").append(this.start).append("c:").append(this.count).append(",p:").append(this.payload).append("]");
      return builder.toString();
   }
}
