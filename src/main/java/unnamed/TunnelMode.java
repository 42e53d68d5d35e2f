/*
 * Labelled constant that also acts as a JSch UserInfo supplying no credentials. toString returns
 * the label for kind 0 and the default Object text for any other kind. fromFlags builds a kind 3
 * instance whose label has any trailing comma removed.
 */
package unnamed;

import com.jcraft.jsch.UserInfo;

public final class TunnelMode implements UserInfo {
   public final int kind;
   /**
    * Set only by the two-argument constructor; the one-argument constructor leaves it null.
    */
   public String label;
   public static final TunnelMode HALF_OPENED = new TunnelMode("HALF_OPENED", 0);
   public static final TunnelMode FLAT = new TunnelMode("FLAT", 0);

   public TunnelMode(String label, int kind) {
      this.kind = kind;
      this.label = label;
   }

   public TunnelMode(int kind) {
      this.kind = kind;
   }

   @Override
   public String toString() {
      String result;
      switch(this.kind) {
      case 0:
         result = this.label;
         break;
      default:
         result = super.toString();
      }

      return result;
   }

   public static TunnelMode fromFlags() {
      StringBuilder builder = EnumCodeMappers.startBuilder("0,", "1,");
      // Drops a single trailing comma, so a text such as "a,b," becomes "a,b".
      if (builder.toString().endsWith(",")) {
         builder.deleteCharAt(builder.length() - 1);
      }

      return new TunnelMode(builder.toString(), 3);
   }

   // A tunnel mode asks nothing of the user: no password, no passphrase, every question answered no.
   @Override
   public String getPassphrase() {
      return null;
   }

   @Override
   public String getPassword() {
      return null;
   }

   @Override
   public boolean promptPassword(String message) {
      return false;
   }

   @Override
   public boolean promptPassphrase(String message) {
      return false;
   }

   @Override
   public boolean promptYesNo(String message) {
      return false;
   }

   @Override
   public void showMessage(String message) {
   }
}
