/*
 * Generated protocol buffer message holding a name and a kind enum. A shared default instance is
 * registered with the base class when the class loads.
 */
package unnamed;

public final class ProductProto extends GeneratedMessageBase implements ProtoMessageOrBuilder {
    private static final ProductProto DEFAULT_INSTANCE = new ProductProto();
    private int bitField0_;
    private int kind_;
    private String name_ = "";

    static {
        GeneratedMessageBase.registerDefaultInstance(ProductProto.class, DEFAULT_INSTANCE);
    }

    public static ProductProto getDefaultInstance() {
        return DEFAULT_INSTANCE;
    }

    @Override
    public final Object dynamicMethod(int method, GeneratedMessageBase arg) {
        // The method code is shifted down by one. Method 1 returns the byte 1, 3 returns the field
        // description, 4 a new message, 5 a builder and 6 the default instance; 2 and any other
        // code return null.
        int i = method - 1;
        if (i != 0) {
            if (i != 2) {
                if (i != 3) {
                    if (i == 4) {
                        return new ProtoBuilder(11, DEFAULT_INSTANCE);
                    }
                    if (i != 5) {
                        return null;
                    }
                    return DEFAULT_INSTANCE;
                }
                return new ProductProto();
            }
            return new MessageInfoBuilder(DEFAULT_INSTANCE, "", new Object[]{"", "", MessageFieldConstants.ENUM_VERIFIER, ""});
        }
        return (byte) 1;
    }

    public final String getName() {
        return this.name_;
    }

    public final int getKindValue() {
        int i = this.kind_;
        int i2 = 1;
        // Stored kinds 0 to 4 map to 1 to 5, so kind 2 gives 3. Any other stored value maps to 0,
        // which the return then replaces with 1.
        if (i != 0) {
            if (i == 1) {
                i2 = 2;
            } else if (i == 2) {
                i2 = 3;
            } else if (i == 3) {
                i2 = 4;
            } else if (i != 4) {
                i2 = 0;
            } else {
                i2 = 5;
            }
        }
        return i2 == 0 ? 1 : i2;
    }
}
