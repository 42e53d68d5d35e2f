/*
 * Empty collection backed by a freshly created ArrayCollection; the constructor checks that the
 * backing collection is empty and fails through Failures if it is not.
 */
package unnamed;

import java.io.Serializable;

public final class EmptyCollection extends EmptyBase implements Serializable {
  /**
   * Being transient, this field is not written by default serialization, so a deserialized
   * instance has it set to null.
   */
  public final transient ArrayCollection backingSet;

  public EmptyCollection() {
    super(0);
    ArrayCollection backingSet = new ArrayCollection();
    if (!backingSet.isEmpty()) {
       Failures.throwIllegalArgument();
       throw null;
    }
    this.backingSet = backingSet;
  }

}
