/*
 * Implements RequestFactory by returning null for every request spec and index.
 */
package unnamed;

public final class NullRequestFactory implements RequestFactory {
    @Override // unnamed.RequestFactory
    public final OptionSource create(RequestSpec requestSpec, int i) {
        return null;
    }
}
