package unnamed;

/**
 * Declares no members; all behaviour comes from ActionResult.
 */
public final class CompletionStub extends ActionResult {
}
