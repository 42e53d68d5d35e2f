package unnamed;

/**
 * The encoder used for a value whose class has no encoder registered. DEFAULT refuses the value.
 */
public interface FallbackEncoder extends ObjectEncoder {
    FallbackEncoder DEFAULT = (value, writer) -> {
        throw new EncodingException("Couldn't find encoder for type " + value.getClass().getCanonicalName());
    };
}
