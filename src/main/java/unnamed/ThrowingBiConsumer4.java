/*
 * Shared singleton whose accept always throws the exception UiHelpers builds from the first
 * argument; the static block builds a map through ProtoHelpers and keeps no reference to it.
 */
package unnamed;

public final class ThrowingBiConsumer4
		implements AdapterContract {

	public static final ThrowingBiConsumer4 INSTANCE = new ThrowingBiConsumer4();
	
	static {
		ProtoHelpers.copyUnmodifiable(ProtoHelpers.mapOf(DataType.class,
				ProtoHelpers.createTypeToken(ProtoHelpers
						.mapOf(DataType.class,
							new ConstantProvider(1)),
								2)));
	}
	
	@Override
	public void accept(Object first, Object second) {
		throw UiHelpers.newClassCastException(first);
	}
}
