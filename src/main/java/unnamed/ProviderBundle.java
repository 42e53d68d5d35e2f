/*
 * Immutable action result that carries a document request, a product and a document context, each
 * set once in the constructor.
 */
package unnamed;

public final class ProviderBundle extends ActionResult {
    public final DocumentRequest service;
    public final Product settings;
    public final DocumentContext reporter;

    public ProviderBundle(DocumentRequest documentRequest, Product product, DocumentContext documentContext) {
        this.service = documentRequest;
        this.settings = product;
        this.reporter = documentContext;
    }
}
