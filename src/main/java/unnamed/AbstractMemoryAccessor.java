/*
 * Abstract subclass of ForwardingSource whose only constructor passes 0 to the superclass.
 */
package unnamed;

public abstract class AbstractMemoryAccessor extends ForwardingSource {
   protected AbstractMemoryAccessor() {
      super(0);
   }
}
