package unnamed;

/** Inner state of a buffered codec. */
public final class InnerCodec {
}
