package unnamed;

/** A step run over a document before it is submitted (AppErrorHandler.syncAndSave runs them in order). */
public interface DocumentSubmitStep {
    void execute(Document document) throws Exception;

    default void handle(Document document) throws Exception {
        execute(document);
    }
}
