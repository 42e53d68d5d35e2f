/*
 * Message class with two int fields whose presence is recorded in bitField, plus two float lists,
 * built through MessageBuilder. The static setters and adders write into a given instance
 * directly. dynamicMethod answers numbered requests: 1 returns 1 as a byte, 3 returns the field
 * info, 4 a new instance, 5 a new builder and 6 the shared default instance; anything else returns
 * null. The static block creates and registers that default instance.
 */
package unnamed;

import java.util.Arrays;

public final class SettingsMessage extends GeneratedMessageBase implements MessageLiteOrBuilder {
    private static final SettingsMessage DEFAULT_INSTANCE;

    /**
     * Bit 1 marks pageCount as set and bit 2 marks pageIndex.
     */
    private int bitField;
    private int pageCount;
    private int pageIndex;
    private int flags;
    private int version;
    private ProtoList xValues;
    /**
     * Both lists start out as the shared FloatArrayList.EMPTY; the chained assignment sets xValues
     * as well.
     */
    private ProtoList yValues = xValues = FloatArrayList.EMPTY;


    public static MessageBuilder newBuilder() {
        return (MessageBuilder) DEFAULT_INSTANCE.createBuilder();
    }

    public static void setPageIndex(SettingsMessage message, int value) {
        message.bitField |= 2;
        message.pageIndex = value;
    }

    public static void addXValue(SettingsMessage message, float val) {
        // A list that is not mutable is first copied into a new mutable one, sized 10 when empty
        // and double its size otherwise; for example, 6 elements give capacity 12.
        if (!((ProtoMutability) message.xValues).isMutable) {
            FloatArrayList list = (FloatArrayList) message.xValues;
            int size = list.size;
            int capacity;
            if (size == 0) {
                capacity = 10;
            } else {
                capacity = size + size;
            }

            // Doubling a size above Integer.MAX_VALUE / 2 overflows to a negative capacity, which
            // this check catches.
            if (capacity < size) {
                Failures.throwIllegalArgument();
                return;
            } else {
                message.xValues = new FloatArrayList(Arrays.copyOf(list.values, capacity), list.size, true);
            }
        }
        ((FloatArrayList) message.xValues).add(val);
    }

    public static void addYValue(SettingsMessage message, float val) {
        // Same copy-then-grow step as addXValue, applied to yValues.
        if (!((ProtoMutability) message.yValues).isMutable) {
            FloatArrayList list = (FloatArrayList) message.yValues;
            int size = list.size;
            int capacity;
            if (size == 0) {
                capacity = 10;
            } else {
                capacity = size + size;
            }

            if (capacity < size) {
                Failures.throwIllegalArgument();
                return;
            } else {
                message.yValues = new FloatArrayList(Arrays.copyOf(list.values, capacity), list.size, true);
            }
        }

        ((FloatArrayList) message.yValues).add(val);
    }

    public static void setPageCount(SettingsMessage message, int value) {
        message.bitField |= 1;
        message.pageCount = value;
    }

    @Override
    public final Object dynamicMethod(int opcode, GeneratedMessageBase other) {
        switch (opcode) {
            case 1:
                return (byte) 1;
            case 3:
                Object[] fieldInfo = new Object[]{"", "", "", "", "", "", ""};
                return new MessageInfoBuilder(DEFAULT_INSTANCE, "", fieldInfo);
            case 4:
                return new SettingsMessage();
            case 5:
                return new MessageBuilder(DEFAULT_INSTANCE);
            case 6:
                return DEFAULT_INSTANCE;
            default:
                return null;
        }
    }

    static {
        DEFAULT_INSTANCE = new SettingsMessage();
        registerDefaultInstance(SettingsMessage.class, DEFAULT_INSTANCE);
    }

}
