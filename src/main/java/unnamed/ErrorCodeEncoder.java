/*
 * Encodes a ConfigHolder2 by writing its config value to a Writer under a single field descriptor
 * named errorCode. The descriptor's metadata bindings are built once in the static initializer.
 * The class has no instance fields, so the shared INSTANCE can serve every call.
 */
package unnamed;

import java.io.IOException;
import java.util.HashMap;

/** Writes the error code field. */
public final class ErrorCodeEncoder implements AdapterContract {

    public static final ErrorCodeEncoder INSTANCE = new ErrorCodeEncoder();

    public static final FieldDescriptor ERROR_CODE_FIELD;

    static {
        final HashMap bindings = ProtoHelpers.mapOfRecord(
                FieldMetadata.class, new BindingFactory(1)
        );
        ERROR_CODE_FIELD = new FieldDescriptor(
                "errorCode",
                ProtoHelpers.unmodifiableCopy(bindings)
        );
    }

    @Override
    public final void accept(final Object o, final Object encoderContract) throws IOException {
        // Both casts assume the caller passes a ConfigHolder2 and a Writer; any other type throws
        // ClassCastException.
        final ConfigHolder2 config = (ConfigHolder2) o;
        ((Writer) encoderContract).write(ERROR_CODE_FIELD, config.config);
    }
}
