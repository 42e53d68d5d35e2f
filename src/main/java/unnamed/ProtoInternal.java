package unnamed;

import java.nio.charset.Charset;

/** Shared constants of the vision protobuf runtime. */
public final class ProtoInternal {
    public static final Charset UTF_8 = Charset.forName("UTF-8");

    private ProtoInternal() {
    }
}
