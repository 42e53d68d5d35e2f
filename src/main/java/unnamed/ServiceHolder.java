package unnamed;

/** The emulated printer (EscPosView) of the running NoviPrinterService. */
public final class ServiceHolder {
    public static volatile EscPosView engine;
}
