/*
 * Encoder that writes a FormatMessage's format value under FORMAT_FIELD, a descriptor built once
 * in the static initializer with a FieldTag of 1.
 */
package unnamed;

import java.io.IOException;
import java.util.HashMap;

public final class FormatSerializer implements AdapterContract {

    public static final gl0 FORMAT_FIELD;

    static {
        HashMap properties = MapHelpers.mapOf(FieldTag.class, new FieldTagImpl(1));
        FORMAT_FIELD = new gl0("format", MapHelpers.toUnmodifiable(properties));
    }

    public static final FormatSerializer INSTANCE = new FormatSerializer();

    @Override
    public final void encode(Object obj, Object writer) throws IOException{
        // The casts require a FormatMessage and an mj1 writer, and any other type throws
        // ClassCastException.
        FormatMessage application = (FormatMessage) obj;
        mj1 context = (mj1) writer;
        context.a(FORMAT_FIELD, application.format);
    }
}
