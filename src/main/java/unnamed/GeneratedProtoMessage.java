/*
 * Message class built on GeneratedMessageBase whose behaviour is the dynamicMethod dispatch; one
 * default instance is created and registered with GeneratedMessageBase when the class loads, and
 * several operations hand out that shared instance.
 */
package unnamed;

public final class GeneratedProtoMessage extends GeneratedMessageBase implements hg3 {
    private static final GeneratedProtoMessage DEFAULT_INSTANCE;
    // Field names are read reflectively by the message schema.
    private int zzd;
    private int zze;
    private int zzf;
    private int zzg;
    /**
     * zzh starts at 2 in every new instance, the default one included; the other int fields start
     * at 0.
     */
    private int zzh = 2;

    static  {
        GeneratedProtoMessage generatedProtoMessage = new GeneratedProtoMessage();
        DEFAULT_INSTANCE = generatedProtoMessage;
        GeneratedMessageBase.registerDefaultInstance(GeneratedProtoMessage.class, generatedProtoMessage);
    }

    @Override // unnamed.GeneratedMessageBase
    public final Object dynamicMethod(int i, GeneratedMessageBase message) {
        // Operation codes are one-based, hence i - 1: code 1 returns the byte 1, 3 the schema
        // info, 4 a new instance, 5 a ProtoTemplate, 6 the default instance; 2 and any other code
        // return null.
        switch (i - 1) {
            case 0:
                return (byte) 1;
            case 1:
            default:
                return null;
            case 2:
                return new MessageInfoBuilder(DEFAULT_INSTANCE, "", new Object[]{"", "", MessageFieldConstants.ENUM_VERIFIER, "", "", ""});
            case 3:
                return new GeneratedProtoMessage();
            case 4:
                return new ProtoTemplate(20, DEFAULT_INSTANCE);
            case 5:
                return DEFAULT_INSTANCE;
        }
    }
}
