package unnamed;

/** Told when a processing request has finished. */
public interface qh {
    void d(g74 result);
}
