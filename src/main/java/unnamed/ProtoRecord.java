/*
 * Defines a protobuf-lite message whose single default instance is registered when the class
 * loads. Runtime requests go through dynamicMethod, which is keyed by a one-based method number.
 */
package unnamed;

public final class ProtoRecord extends GeneratedMessageBase
    implements MessageLiteOrBuilder {

  private static final ProtoRecord DEFAULT_INSTANCE = new ProtoRecord();

  private int flags;
  private ProtoConfig config;
  private boolean enabled;

  static {
    GeneratedMessageBase.registerDefaultInstance(ProtoRecord.class, DEFAULT_INSTANCE);
  }

  /**
   * Obsługa metod dynamicznych wiadomości Protobuf-Lite; numer metody jest liczony od 1.
   */
  @Override
  public final Object dynamicMethod(int method, GeneratedMessageBase arg0) {
    // Subtracting 1 shifts the numbering: method 1 returns byte 1, method 3 the message info, 4 a
    // new instance, 5 a builder and 6 the default instance. Method 2 and any other number return
    // null.
    switch (method - 1) {
      case 0:
        return (byte) 1;
      case 2: {
        Object[] objects = new Object[] {
            "",
            "",
            "",
        };
        return new RawMessageInfo(DEFAULT_INSTANCE, "", objects);
      }
      case 3:
        return new ProtoRecord();
      case 4:
        return new MessageBuilder(DEFAULT_INSTANCE);
      case 5:
        return DEFAULT_INSTANCE;
      default:
        return null;
    }
  }
}
