/*
 * Runnable with two behaviours chosen by kind. Kind 0 passes the argument to the CipherState's
 * execute. Any other kind prepares a document load. It asks for confirmation with a count taken
 * from the document options or its type, and stops unless the answer is YES. It then reads an
 * option and looks up the document's customer. A main document type with no customer posts a
 * CustomerPromptRunnable to the UI thread; otherwise proceed is called directly.
 */
package unnamed;

import java.util.logging.Level;

import pl.com.galnolix.android.inventapp.main.TAppInvent;

public final class LoadTaskRunnable implements Runnable {
    public final int kind;
    public final CipherState handler;
    public final int argument;

    public LoadTaskRunnable(CipherState cipherState, int i, int i2) {
        this.kind = i2;
        this.handler = cipherState;
        this.argument = i;
    }

    @Override
    public final void run() {
        switch (this.kind) {
            case 0:
                this.handler.execute(this.argument);
                return;
            default:
                Document document = (Document) this.handler.document;
                try {
                    int count = DocumentUtils.resolveCount(document.typeCode);
                    // Options are split on semicolons; for example, "a;b;5" gives parts[2] = "5",
                    // so confirm receives 5.
                    String[] parts = ThreadUtil.split(document.options, ";");
                    // The third option, when present, overrides the default count.
                    if (this.handler.confirm(parts.length >= 3 ? Integer.parseInt(parts[2]) : count) == DialogResult2.YES) {
                        boolean option = this.handler.readOption();
                        Customer customer;
                        try {
                            customer = ((TAppInvent) InventApp.app).database.findCustomer(document.customerId);
                        } catch (DataException2 e) {
                            InventApp.logger.log(Level.SEVERE, e.getMessage(), e);
                            customer = null;
                        }
                        if (DocumentUtils.isMainDocumentType((DocumentType) this.handler.documentType) && customer == null) {
                            ((androidx.fragment.app.FragmentActivity) this.handler.activity).runOnUiThread(new CustomerPromptRunnable(this.handler, option, this.argument));
                        } else {
                            this.handler.proceed(customer, option, this.argument);
                        }
                    }
                } catch (Throwable th) {
                    // Any failure, such as a non-numeric third option or a failed customer lookup,
                    // is logged and the load goes no further.
                    InventApp.logger.log(Level.SEVERE, th.getMessage(), th);
                }
                return;
        }
    }
}
