/*
 * Wraps an AppCompatTextView, hands it to the superclass and keeps it, so applySize can forward
 * both arguments unchanged to AppCompatTextView.f with that view.
 */
package unnamed;

import androidx.appcompat.widget.AppCompatTextView;

public final class AutoSizeTextHolder extends TextViewSuperCaller {

    public final AppCompatTextView textView;

    public AutoSizeTextHolder(AppCompatTextView textView) {
        super(textView);
        this.textView = textView;
    }

    @Override
    public final void applySize(int i, float f) {
        AppCompatTextView.f(this.textView, i, f);
    }
}
