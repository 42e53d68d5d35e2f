/*
 * A FocusNotifier that only keeps a reference to the attached DocumentEditActivity. Attaching
 * stores it, and detaching clears it only when the same owner is passed. Release clears it in
 * every case, and disconnect and start do nothing.
 */
package unnamed;

import pl.com.galnolix.android.inventapp.ui.document.DocumentEditActivity;

public final class NullBarcodeReader implements FocusNotifier {
    public DocumentEditActivity activity;

    @Override
    public final void attachActivity(DocumentEditActivity owner) {
        this.activity = owner;
    }

    @Override
    public final void detachActivity(DocumentEditActivity owner) {
        if (this.activity == owner) {
            this.activity = null;
        }
    }

    @Override
    public final void release() {
        this.activity = null;
    }

    @Override
    public final void disconnect() {
    }

    @Override
    public final void start() {
    }
}
