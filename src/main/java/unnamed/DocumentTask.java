package unnamed;

import android.app.Activity;

import java.util.HashMap;

/**
 * A document handed to the rule checkers before it is sent: the document, its source document id
 * (position) and numbering series (count), the screen and its wait dialog, and the products the
 * checks found changed (product id to new id).
 */
public final class DocumentTask {
    public final Document receipt;
    public final int position;
    public final int count;
    public final Activity activity;
    public final DocumentHandle handle;
    public final HashMap productIdMap = new HashMap();

    public DocumentTask(Document receipt, int position, int count, Activity activity, DocumentHandle handle) {
        this.receipt = receipt;
        this.position = position;
        this.count = count;
        this.activity = activity;
        this.handle = handle;
    }
}
