package unnamed;

/** Logging of the ML Kit detector base (tag "MobileVisionBase"), e.g. when a model fails to preload. */
public final class ModelLoader {
    public static final BluetoothConnector LOG_INFO = new BluetoothConnector("MobileVisionBase", "");

    private ModelLoader() {
    }
}
