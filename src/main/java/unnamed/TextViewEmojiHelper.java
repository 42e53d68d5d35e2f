/*
 * Connects a TextView to a DispatchHandler whose target is treated as a
 * PasswordTransformationDelegate. The toggle, transform and input filter calls are all forwarded
 * to that delegate. loadAttributes reads one boolean style attribute and passes it to
 * updateEnabled.
 */
package unnamed;

import android.content.Context;
import android.content.res.TypedArray;
import android.text.InputFilter;
import android.util.AttributeSet;
import android.widget.TextView;

public final class TextViewEmojiHelper {
    public final DispatchHandler processor;
    public final TextView textView;

    public TextViewEmojiHelper(TextView textView2) {
        this.textView = textView2;
        this.processor = new DispatchHandler(textView2);
    }

    public final void loadAttributes(AttributeSet attributeSet, int i) {
        boolean z;
        Context context = this.textView.getContext();
        // The attribute at index 14 is read as a boolean and defaults to true when it is unset.
        TypedArray obtainStyledAttributes = context.obtainStyledAttributes(attributeSet, StyleResources.ATTRIBUTES, i, 0);
        try {
            if (obtainStyledAttributes.hasValue(14)) {
                z = obtainStyledAttributes.getBoolean(14, true);
            } else {
                z = true;
            }
        } finally {
            // Recycled in finally, so the TypedArray is released even if reading throws; the value
            // is applied only after recycling.
            obtainStyledAttributes.recycle();
        }
        updateEnabled(z);
    }

    /**
     * Forwards to setTransformed, while updateEnabled forwards to setToggleEnabled, so the two
     * methods change different delegate state.
     */
    public final void setEnabled(boolean enabled) {
        ((PasswordTransformationDelegate) this.processor.target).setTransformed(enabled);
    }

    public final void updateEnabled(boolean enabled) {
        ((PasswordTransformationDelegate) this.processor.target).setToggleEnabled(enabled);
    }

    public final InputFilter[] filterInputs(InputFilter[] inputFilterArr) {
        // The delegate returns the array to use, so callers should install the returned array
        // rather than their input.
        return ((PasswordTransformationDelegate) this.processor.target).filterInputs(inputFilterArr);
    }
}
