package unnamed;

/**
 * Pairs a task with its arguments. The varargs array is kept as passed, not copied.
 */
public final class TypedArgs {

    public final ImportViewModelHolder type;
    public final Object[] args;

    public TypedArgs(ImportViewModelHolder type, Object... args) {
        this.type = type;
        this.args = args;
    }
}
