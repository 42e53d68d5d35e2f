package unnamed;

/** One registered component of a component set (looked up as a set by its class). */
public interface ComponentEntry {
}
