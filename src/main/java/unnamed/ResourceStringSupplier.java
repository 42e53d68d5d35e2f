/*
 * Defers reading the label_unknown string until get is called. kind chooses which owner type the
 * resource is read through.
 */
package unnamed;

import java.util.function.Supplier;

import pl.com.galnolix.android.inventapp.ui.document.DocumentViewDialog;
import pl.com.galnolix.android.inventapp.R;

/**
 * Supplies the same string resource, read through the owner selected by kind.
 */
public final class ResourceStringSupplier implements Supplier {
    public final int kind;
    public final Object source;

    public ResourceStringSupplier(int kind, Object source) {
        this.kind = kind;
        this.source = source;
    }

    @Override
    public final Object get() {
        int kind = this.kind;
        Object source = this.source;
        // Kind 0 reads through a DocumentSaveRunnable's activity, and 1 through a
        // DocumentViewDialog directly. Any other kind reads through a MenuMainClickListener's
        // fragment. A source of the wrong type fails with ClassCastException.
        switch (kind) {
            case 0:
                return ((DocumentSaveRunnable) source).activity.getString(R.string.label_unknown);
            case 1:
                return ((DocumentViewDialog) source).getString(R.string.label_unknown);
            default:
                return ((MenuMainClickListener) source).fragment.getString(R.string.label_unknown);
        }
    }
}
