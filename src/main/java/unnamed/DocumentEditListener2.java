package unnamed;

import pl.com.galnolix.android.inventapp.ui.document.DocumentEditActivity;

public final class DocumentEditListener2 implements FocusNotifier {
    public DocumentEditActivity activity;

    @Override
    public final void attach(DocumentEditActivity owner) {
        this.activity = owner;
    }

    /**
     * Clears only when owner is the attached activity, so a late detach from an older activity
     * keeps the newer one.
     */
    @Override
    public final void detach(DocumentEditActivity owner) {
        if (this.activity == owner) {
            this.activity = null;
        }
    }

    @Override
    public final void clear() {
        // Drops the activity unconditionally.
        this.activity = null;
    }

    @Override
    public final void disconnect() {
    }

    @Override
    public final void onResume() {
    }
}
