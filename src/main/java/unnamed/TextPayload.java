/*
 * Immutable holder tying a prefixed name to its text and Decimal value; the constructor accepts
 * only a String, stored as a CharSequence.
 */
package unnamed;

public final class TextPayload {
   public final PrefixedName name;
   public final CharSequence text;
   public final Decimal value;

   public TextPayload(PrefixedName name, String text, Decimal value) {
      this.name = name;
      this.text = text;
      this.value = value;
   }
}
