package unnamed;

/** Shared executors. */
public final class qk3 {
    private static final d70 DIRECT = new d70();

    private qk3() {
    }

    /** The executor that runs tasks on the calling thread. */
    public static d70 a() {
        return DIRECT;
    }
}
