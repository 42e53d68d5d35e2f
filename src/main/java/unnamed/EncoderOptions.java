package unnamed;

/**
 * Options of a log event's encoding: JSON or the binary form, and whether encoding is strict.
 */
public final class EncoderOptions {
    public Boolean useJson;
    public Boolean strict;
}
