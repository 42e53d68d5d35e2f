/*
 * Tagged state with one shared NONE instance at index -1.
 */
package unnamed;

public final class NoValueState extends TaggedBase {
   public static final NoValueState NONE = new NoValueState(-1);

   public NoValueState(int index) {
      super(index);
   }
}
