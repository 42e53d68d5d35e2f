package unnamed;

import android.view.KeyEvent;
import android.view.View;

import pl.com.galnolix.android.inventapp.ui.dialog.BarcodeDialog;

/**
 * Key listener of a code field. Kind 0: BarcodeDialog with the keyboard-emulation profile; each
 * key event also goes to the dialog's scanner session, which collects the code until Enter. The
 * field still gets the event.
 */
public final class ScanKeyListener implements View.OnKeyListener {
    public final Object target;
    public final int kind;

    public ScanKeyListener(Object target, int kind) {
        this.target = target;
        this.kind = kind;
    }

    @Override
    public boolean onKey(View view, int keyCode, KeyEvent event) {
        BarcodeDialog dialog = (BarcodeDialog) this.target;
        HeaderCallback session = dialog.scanTask;
        if (session != null && dialog.scanEnabled) {
            session.handleKeyEvent(event);
        }
        return false;
    }
}
