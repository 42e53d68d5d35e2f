package unnamed;

public final class ThrowingBiConsumer4
		implements AdapterContract {

	public static final ThrowingBiConsumer4 INSTANCE = new ThrowingBiConsumer4();
	
	static {
		ProtoHelpers.register(ProtoHelpers.wrap(DataType.class,
				ProtoHelpers.repeat(ProtoHelpers
						.wrap(DataType.class,
							new ConstantProvider(1)),
								2)));
	}
	
	@Override
	public void accept(Object first, Object second) {
		// accept never completes normally; it always throws.
		throw UiHelpers.failure(first);
	}
}
