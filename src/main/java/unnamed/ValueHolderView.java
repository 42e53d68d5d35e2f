package unnamed;

import android.text.InputFilter;
import android.text.method.TransformationMethod;
import android.widget.TextView;

/**
 * The helper TextViewEmojiHelper uses for its TextView (the DispatchHandler built from a TextView
 * holds it as target). Emoji processing is not bundled, so it leaves the view's input filters and
 * transformation method as they are and only keeps the enabled flags.
 */
public final class ValueHolderView extends PasswordTransformationDelegate {
    public final TextView textView;
    public boolean transformed = true;
    public boolean toggleEnabled = true;

    public ValueHolderView(TextView textView) {
        this.textView = textView;
    }

    @Override
    public InputFilter[] filterInputs(InputFilter[] filters) {
        return filters;
    }

    @Override
    public boolean isTransformed() {
        return this.transformed;
    }

    @Override
    public void setTransformed(boolean flag) {
        this.transformed = flag;
    }

    @Override
    public void setToggleEnabled(boolean flag) {
        this.toggleEnabled = flag;
    }

    @Override
    public TransformationMethod wrapTransformation(TransformationMethod method) {
        return method;
    }
}
