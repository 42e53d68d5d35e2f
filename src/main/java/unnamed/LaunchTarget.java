package unnamed;

/**
 * What a launcher hands out for every input: one fixed target.
 */
public interface LaunchTarget {
}
