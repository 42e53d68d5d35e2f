package unnamed;

import java.util.ArrayList;

/**
 * A request waiting for the user to pick items in a list dialog: the scanned-code request it came
 * from, the mode (2 adds the picked items to the document), the quantity to use, and the callback
 * told when it is done. The picked items are stored in {@code items}.
 */
public final class DocumentAction {
    public final DocumentRequest request;
    public final int mode;
    public final Decimal quantity;
    public final TaskCallback callback;
    public ArrayList items;

    public DocumentAction(DocumentRequest request, int mode, Decimal quantity, TaskCallback callback) {
        this.request = request;
        this.mode = mode;
        this.quantity = quantity;
        this.callback = callback;
    }
}
