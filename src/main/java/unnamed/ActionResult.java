package unnamed;

/**
 * A result a document task posts to the edit screen (DocumentViewModel.result, taken once through
 * ValueHolder). CompletionStub is the one the screen acts on.
 */
public abstract class ActionResult {
}
