package unnamed;

/**
 * Unchecked failure of the bundled Kotlin runtime code; kind tells which: 6 a when-expression
 * without a matching branch (kotlin.NoWhenBranchMatchedException), 9 a lateinit property read
 * before it was set (kotlin.UninitializedPropertyAccessException), 2 a failed validation.
 */
public class NamedKeyBase extends RuntimeException {
    public final int kind;

    public NamedKeyBase(int kind) {
        this.kind = kind;
    }

    public NamedKeyBase(String message, int kind) {
        super(message);
        this.kind = kind;
    }
}
