package unnamed;

/** The result of an asynchronous transform step. */
public interface TransformResult {
}
