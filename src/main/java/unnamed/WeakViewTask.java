/*
 * Deferred action on a view held only through a weak reference, so a pending task does not keep
 * the view from being collected. execute hands an EditText to EditTextHelper.reprocess, or calls
 * c() on a SwitchCompat. runTask does only the switch part and skips a switch that has been
 * collected.
 */
package unnamed;

import android.widget.EditText;

import androidx.appcompat.widget.SwitchCompat;

import java.lang.ref.WeakReference;

public final class WeakViewTask extends LoadCallback {

    /**
     * 0 for an EditText and 1 for a SwitchCompat, set by the constructor.
     */
    public final int type;

    public final WeakReference viewRef;

    public WeakViewTask(SwitchCompat compat) {
        this.type = 1;
        this.viewRef = new WeakReference(compat);
    }

    public WeakViewTask(EditText editText) {
        this.type = 0;
        this.viewRef = new WeakReference(editText);
    }

    @Override
	public final void execute() {
		switch (this.type) {
            case 0:
                // The EditText is not null-checked, so after collection reprocess receives null.
                EditTextHelper.reprocess((EditText) this.viewRef.get(), 1);
                return;
            default:
                SwitchCompat switchCompat = (SwitchCompat) this.viewRef.get();
                if (switchCompat != null) {
                    switchCompat.c();
                    return;
                }
                return;
        }
	}

    @Override
    public void runTask() {
        switch (this.type) {
            case 1:
                SwitchCompat switchCompat = (SwitchCompat) this.viewRef.get();
                if (switchCompat != null) {
                    switchCompat.c();
                }
                return;
            default:
                return;
        }
    }
}
