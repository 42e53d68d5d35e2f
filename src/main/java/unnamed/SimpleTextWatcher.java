package unnamed;

import android.text.Editable;
import android.text.TextWatcher;

/**
 * Text watcher of the settings dialogs' input fields (kind 1: data exchange host, 2: host tab,
 * 3: label size). The fields' input filters do the checking, so the watcher changes nothing;
 * enabled is kept for the callers that switch it off.
 */
public final class SimpleTextWatcher implements TextWatcher {
    public final int kind;
    public boolean enabled = true;

    public SimpleTextWatcher() {
        this(0);
    }

    public SimpleTextWatcher(int kind) {
        this.kind = kind;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
    }
}
