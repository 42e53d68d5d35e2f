/*
 * Message type with five string fields and two FieldValue sub-messages, plus one shared default
 * instance. The default instance is created and registered when the class loads. dispatch answers
 * numbered requests from the message base with a flag byte, schema info, a new empty message, a
 * builder or that default.
 */
package unnamed;

public final class ProtoMessage7 extends GeneratedMessageBase
    implements ProtoMessage7OrBuilder {
  private int bitField;
  private String title_ = "";
  private String host_ = "";
  private String path_ = "";
  private String scheme_ = "";
  private String query_ = "";
  private FieldValue firstValue;
  private FieldValue secondValue;
  private static final ProtoMessage7 DEFAULT_INSTANCE;

  public static ProtoMessage7 getDefaultInstance() {
    return DEFAULT_INSTANCE;
  }

  @Override
  public final Object dispatch(int method, GeneratedMessageBase other) {
    // Operation codes map as follows: 1 gives byte 1, 3 gives SchemaInfo, 4 gives a new message, 5
    // gives a builder, 6 gives the default instance, and any other code gives null. For example,
    // method 4 makes index 3 and returns new ProtoMessage7().
    int index = method - 1;
    if (index != 0) {
      if (index != 2) {
        if (index != 3) {
          if (index != 4) {
            if (index != 5) {
              return null;
            }
            return DEFAULT_INSTANCE;
          }
          return new ProtoMessageBuilder(DEFAULT_INSTANCE);
        }
        return new ProtoMessage7();
      }
      Object[] objects = {"", "", "", "", "", "", "", ""};
      return new SchemaInfo(DEFAULT_INSTANCE,
          "",
          objects);
    }
    return (byte) 1;
  }

  /**
   * An unset sub-message reads as the FieldValue default instance, so callers never get null here
   * or from getFirstValue.
   */
  public FieldValue getSecondValue() {
    FieldValue secondValue = this.secondValue;
    return secondValue == null ? FieldValue.getDefaultInstance() : secondValue;
  }

  public String getHost() {
    return this.host_;
  }

  public String getPath() {
    return this.path_;
  }

  public FieldValue getFirstValue() {
    FieldValue value = this.firstValue;
    return value == null ? FieldValue.getDefaultInstance() : value;
  }

  public String getScheme() {
    return this.scheme_;
  }

  public String getQuery() {
    return this.query_;
  }

  public String getTitle() {
    return this.title_;
  }

  static {
    // Runs once at class initialization, so DEFAULT_INSTANCE is set before getDefaultInstance or
    // dispatch can be reached.
    ProtoMessage7 instance = new ProtoMessage7();
    DEFAULT_INSTANCE = instance;
    registerDefault(ProtoMessage7.class, instance);
  }
}
