/*
 * Value holder whose produce call returns the same object it was built with every time; the tag
 * goes to the superclass.
 */
package unnamed;

public final class ConstantResult extends ValueHolder5 {
  public final Object value;

  public ConstantResult(int tag, Object value) {
    super(tag);
    this.value = value;
  }

  @Override
  public final Object produce() {
    return this.value;
  }
}
