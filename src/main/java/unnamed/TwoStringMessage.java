/*
 * Declares a message class with an int and two string fields, whose default instance is created
 * and registered with GeneratedMessageBase when the class loads. dynamicMethod answers operation
 * numbers 1 and 3 to 6 with a byte 1, schema info, a new instance, a TaggedBuilder and the default
 * instance; other numbers give null.
 */
package unnamed;

public final class TwoStringMessage extends GeneratedMessageBase implements MessageContract {
    private static final TwoStringMessage zzb;

    private int zzd;

    static {
        zzb = new TwoStringMessage();
        GeneratedMessageBase.registerDefaultInstance(TwoStringMessage.class, zzb);
    }

    private String zze = "";

    private String zzf = "";

    @Override
    public final Object dynamicMethod(int i, GeneratedMessageBase messageLite) {
        switch (i - 1) {
            case 0:
                return (byte) 1;
            case 2:
                Object[] objArray = new Object[]{"", "", ""};
                return new MessageSchemaInfo(zzb, "", objArray);
            case 3:
                return new TwoStringMessage();
            case 4:
                return new TaggedBuilder(16, zzb);
            case 5:
                return zzb;
            default:
                return null;
        }
    }
}
