package unnamed;

/**
 * Pairs an ArgType with its arguments. The varargs array is kept as passed, not copied.
 */
public final class TypedArgs {

    public final ArgType type;
    public final Object[] args;

    public TypedArgs(ArgType type, Object... args) {
        this.type = type;
        this.args = args;
    }
}
