package unnamed;

/** The result stage that a jp stage hands on. */
public interface v71 {
}
