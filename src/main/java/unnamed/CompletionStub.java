package unnamed;

/**
 * Declares no members; all behaviour comes from StubBase.
 */
public final class CompletionStub extends StubBase {
}
