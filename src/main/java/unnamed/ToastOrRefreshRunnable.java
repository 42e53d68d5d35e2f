package unnamed;

import android.widget.Toast;

import pl.com.galnolix.android.inventapp.ui.document.DocumentEditActivity;

public final class ToastOrRefreshRunnable implements Runnable {
    public final int kind;
    public final DocumentSaveRunnable host;

    public ToastOrRefreshRunnable(DocumentSaveRunnable documentSaveRunnable, int i) {
        this.kind = i;
        this.host = documentSaveRunnable;
    }

    @Override
    public final void run() {
        int i = this.kind;
        DocumentSaveRunnable documentSaveRunnable = this.host;
        switch (i) {
            case 0:
                Toast.makeText(documentSaveRunnable.activity, 2131951711, Toast.LENGTH_LONG).show();
                return;
            case 1:
                Toast.makeText(documentSaveRunnable.activity, 2131951712, Toast.LENGTH_LONG).show();
                return;
            default:
                DocumentEditActivity documentEditActivity = documentSaveRunnable.activity;
                int i2 = DocumentEditActivity.DEFAULT_DOC_MODE;
                documentEditActivity.goBack();
                return;
        }
    }
}
