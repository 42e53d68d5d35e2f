package unnamed;

import kotlin.jvm.internal.TypeIntrinsics;

import java.util.Collection;

/**
 * Type checks of the compiled Kotlin and library code.
 */
public final class TypeChecks {
    private TypeChecks() {
    }

    /** Checks that a function object takes the given number of arguments before it is cast. */
    public static Object checkFunctionArity(int arity, Object function) {
        return TypeIntrinsics.beforeCheckcastToFunctionOfArity(function, arity);
    }

    public static boolean isCollection(Object value) {
        return value instanceof Collection;
    }

    /** A value was not of the expected type: fails with the message and the value. */
    public static void reportUnexpectedType(Object value, String message) {
        throw new IllegalStateException(message + value);
    }
}
