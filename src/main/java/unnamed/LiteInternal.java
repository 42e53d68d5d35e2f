package unnamed;

import java.nio.charset.Charset;

/** Shared constants of the datastore protobuf runtime. */
public final class LiteInternal {
    public static final Charset UTF_8 = Charset.forName("UTF-8");

    private LiteInternal() {
    }
}
