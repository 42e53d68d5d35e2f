package unnamed;

/** A policy switch of a context resource, identified by its code. */
public final class PolicyOption {
    public final int code;

    public PolicyOption(int code) {
        this.code = code;
    }
}
