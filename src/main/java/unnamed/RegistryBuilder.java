package unnamed;

/**
 * A log event of an image analysis being built: whether the thick or thin module ran it and the
 * metadata of the inference. It is encoded like the other session events.
 */
public final class RegistryBuilder extends SessionRegistry {
    public Object thickness;
    public Object metadata;
}
