/*
 * Message type built on GeneratedMessageBase, with one default instance that is made and
 * registered when the class loads.
 */
package unnamed;

public final class ProtoMessage extends GeneratedMessageBase implements hg3 {
	private static final ProtoMessage DEFAULT_INSTANCE;
	private int bitField0;
	private int fieldCount;
	private MetadataMessage metadata;
	private ExtraMessage extraField;
	private NestedMessage innerMessage;

	@Override
	public final Object m(final int methodToPerform, final GeneratedMessageBase arg) {
		byte b = 0;
		// The code is shifted by one: 1 returns the byte 1, 3 an info builder over
		// DEFAULT_INSTANCE, 4 a new empty message, 5 a vq3 over DEFAULT_INSTANCE, 6 the shared
		// default, and 2 or any other value returns null.
		switch (methodToPerform - 1) {
			case 0:
				b = (byte) 1;
				return b;
			case 1:
				return null;
			case 2:
				return new MessageInfoBuilder(DEFAULT_INSTANCE, "", new Object[]{"", "", MessageFieldConstants.NAME, "", "", ""});
			case 3:
				return new ProtoMessage();
			case 4:
				return new vq3(15, DEFAULT_INSTANCE);
			case 5:
				return DEFAULT_INSTANCE;


			default:
		}
		return null;
	}

	static {
		// Created before h is called, because the class and this instance are passed to it
		// together.
		DEFAULT_INSTANCE = new ProtoMessage();
		GeneratedMessageBase.h(ProtoMessage.class, DEFAULT_INSTANCE);
	}
}
