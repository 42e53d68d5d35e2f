package unnamed;

/** The second of two results to be combined; it is kept whole in the combination. */
public class RightResult {
}
