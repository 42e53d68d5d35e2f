package unnamed;

import android.content.DialogInterface;

import pl.com.galnolix.android.inventapp.ui.dialog.PrefetchDialogFragment;

/** kind 4: once the dialog of a PrefetchDialogFragment shows, its prefetch step runs. */
public final class ShowListener implements DialogInterface.OnShowListener {
    public final Object target;
    public final int kind;

    public ShowListener(Object target, int kind) {
        this.target = target;
        this.kind = kind;
    }

    @Override
    public void onShow(DialogInterface dialog) {
        ((PrefetchDialogFragment) this.target).prefetch();
    }
}
