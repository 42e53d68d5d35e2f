package unnamed;

import java.util.List;

/**
 * Finds the documents that belong to a document (its source documents on the server or in the
 * database) and builds the copy to print or send from them.
 */
public interface DocumentBuilder {
    List findLinkedDocuments(Document document);

    List findDocuments(Document document, DocumentHandle handle) throws Exception;

    Document copyDocument(Document source, List documents);
}
