/*
 * Bit set held in one long that Gson exposes for both directions; callers test or change single
 * bits.
 */
package unnamed;

public final class FlagHolder {
   @com.google.gson.annotations.Expose(
           deserialize = true,
           serialize = true
   )
   private long flags = 0L;

   public final long getFlags() {
      return this.flags;
   }

   public final void setFlags(long flags) {
      this.flags = flags;
   }

   public final boolean isBit2Set() {
      boolean set;
      if ((4L & this.flags) > 0L) {
         set = true;
      } else {
         set = false;
      }

      return set;
   }

   public final void setFlag(long flag, boolean set) {
      // Example: with flags 5, setFlag(4, false) gives 5 & ~4 = 1, and setFlag(2, true) then gives
      // 3.
      this.flags = set ? (this.flags | flag) : (this.flags & (flag ^ -1L));
   }
}
