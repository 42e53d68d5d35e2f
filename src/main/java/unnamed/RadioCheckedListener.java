package unnamed;

import android.widget.CompoundButton;
import pl.com.galnolix.android.inventapp.ui.dialog.DialogDateFilter;

/**
 * Radio buttons of DialogDateFilter without extra fields: kind 0 all dates, 1 yesterday, 2 today.
 * Checking adds the filter to the dialog's filters, unchecking removes it.
 */
public final class RadioCheckedListener implements CompoundButton.OnCheckedChangeListener {
    public final DialogDateFilter dialog;
    public final int kind;

    public RadioCheckedListener(DialogDateFilter dialog, int kind) {
        this.dialog = dialog;
        this.kind = kind;
    }

    @Override
    public void onCheckedChanged(CompoundButton button, boolean isChecked) {
        ViewFilter filter = kind == 0 ? ViewFilter.ALL : kind == 1 ? ViewFilter.YESTERDAY : ViewFilter.TODAY;
        if (isChecked) {
            dialog.filters.add(filter);
        } else {
            dialog.filters.remove(filter);
        }
    }
}
