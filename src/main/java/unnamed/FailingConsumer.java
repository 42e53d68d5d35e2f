/*
 * A consumer whose accept never stores anything: every call ends by throwing, and one shared
 * instance is kept in accept.
 */
package unnamed;

public final class FailingConsumer implements AdapterContract {
  public static final FailingConsumer accept = new FailingConsumer();

  static {

    ProtoHelpers.copyUnmodifiable(ProtoHelpers.mapOfRecord(FieldMetadata.class, new BindingFactory(1)));
  }

  @Override
  public final void accept(Object serialized, Object value) {
    throw UiHelpers.newClassCastException(serialized);
  }
}
