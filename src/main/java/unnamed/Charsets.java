package unnamed;

import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;

/** The character sets of the encoded messages: UTF-8 throughout. */
public final class Charsets {
    public static final Charset UTF_8 = StandardCharsets.UTF_8;
    public static final Charset charset = UTF_8;
    public static final Charset DEFAULT = UTF_8;

    private Charsets() {
    }
}
