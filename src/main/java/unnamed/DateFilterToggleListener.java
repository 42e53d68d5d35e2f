/*
 * Shows or hides a date input and its label when a compound button is toggled, and adds or removes
 * ViewFilter.DAYS in the dialog's filters to match. The dialog's filter collection therefore
 * tracks whether the date input is visible.
 */
package unnamed;

import android.view.View;
import android.widget.CompoundButton;

import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.AppCompatTextView;

import pl.com.galnolix.android.inventapp.ui.dialog.DialogDateFilter;

public final class DateFilterToggleListener implements CompoundButton.OnCheckedChangeListener {
    public final AppCompatEditText dateField;
    public final DialogDateFilter dialog;
    public final AppCompatTextView labelView;

    public DateFilterToggleListener(DialogDateFilter dialog, AppCompatEditText dateField,
            AppCompatTextView labelView) {
        this.dialog = dialog;
        this.dateField = dateField;
        this.labelView = labelView;
    }

    @Override
    public final void onCheckedChanged(CompoundButton button, boolean isChecked) {
        if (isChecked) {
            this.dateField.setVisibility(View.VISIBLE);
            // Focus moves to the field only when it is shown, so typing goes straight into it.
            this.dateField.requestFocus();
            this.labelView.setVisibility(View.VISIBLE);
            this.dialog.filters.add(ViewFilter.DAYS);
        } else {
            // GONE rather than INVISIBLE frees the layout space that the field and label used.
            this.dateField.setVisibility(View.GONE);
            this.labelView.setVisibility(View.GONE);
            this.dialog.filters.remove(ViewFilter.DAYS);
        }
    }
}
