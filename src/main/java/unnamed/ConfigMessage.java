/*
 * Declares a message class whose single default instance, created in the static block, is
 * registered with GeneratedMessageBase under ConfigMessage.class. Its behavior is reached through
 * dynamicMethod, which maps an operation number to a result: a byte 1, a schema description, a
 * fresh instance, a TaggedBuilder or the default instance.
 */
package unnamed;

public final class ConfigMessage extends GeneratedMessageBase implements MessageContract {
    private static final ConfigMessage zzb;

    private int zze;
    private PeerList zzf;

    private SettingsProto zzh;

    private String zzi;

    private NodeList zzl;

    private String zzm;

    private int zzd;

    private int zzj;

    private int zzk;

    private int zzn;

    private int zzg;


    static {
        zzb = new ConfigMessage();
        GeneratedMessageBase.registerDefaultInstance(ConfigMessage.class, zzb);
    }

    public ConfigMessage() {
        // Reference fields start at empty values rather than null, and zzg starts at -1.
        zzf = ZeroGen.EMPTY;
        zzg = -1;
        zzi = "";
        zzl = ZeroGen2.EMPTY;
        zzm = "";
    }

    @Override
    public final Object dynamicMethod(int i, GeneratedMessageBase messageLite) {
        // Numbers are shifted down by one, so operation 1 hits case 0 and 6 hits case 5; operation
        // 2 and anything outside 1 to 6 return null.
        switch (i - 1) {
            case 0:
                return (byte) 1;
            case 2:
                Object[] objArray = new Object[]{"", "", StringConstants.typeVerifier, "", ConfigEntry.class, "", "", "", "",
                        StringConstants.statusVerifier, "", StringConstants.modeVerifier, "", "", "", StringConstants.kindVerifier};
                return new MessageSchemaInfo(zzb, "", objArray);
            case 3:
                return new ConfigMessage();
            case 4:
                return new TaggedBuilder(24, zzb);
            case 5:
                return zzb;
            default:
                return null;
        }
    }
}
