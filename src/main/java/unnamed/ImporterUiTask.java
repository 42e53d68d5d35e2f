package unnamed;

import androidx.recyclerview.widget.RecyclerView;

/** After an import: the list the importer was given (an adapter) shows the documents again. */
public final class ImporterUiTask implements Runnable {
    public final int kind;
    public final ReceiptImporter importer;

    public ImporterUiTask(int kind, ReceiptImporter importer) {
        this.kind = kind;
        this.importer = importer;
    }

    @Override
    public void run() {
        if (importer.listener instanceof RecyclerView.Adapter) {
            ((RecyclerView.Adapter) importer.listener).notifyDataSetChanged();
        }
    }
}
