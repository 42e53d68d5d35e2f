/*
 * Keeps a TextView's emoji handling in step with one enabled flag. When on, the view's
 * transformation method is wrapped in EmojiTransformationWrapper and an EmojiInputFilter is
 * appended to its filters. When off, the wrapper is unwrapped and every EmojiInputFilter is
 * removed. setToggleEnabled applies both changes to the view at once, while setTransformed only
 * rewraps when asked.
 */
package unnamed;

import android.text.InputFilter;
import android.text.method.PasswordTransformationMethod;
import android.text.method.TransformationMethod;
import android.util.SparseArray;
import android.widget.TextView;

/**
 * Uchwyt na zewnętrzne wywołania dotyczące ograniczeń wpisywania do konkretnego komponentu.
 */
public final class EmojiTextViewHelper extends PasswordTransformationDelegate {

    public final TextView textView;
    public final EmojiInputFilter filterHolder;
    public boolean enabled;

    public EmojiTextViewHelper(TextView textView) {
        this.textView = textView;
        this.enabled = true;
        // A single filter instance per helper, so filterInputs can find it by identity and append
        // it at most once.
        this.filterHolder = new EmojiInputFilter(textView);
    }

    @Override
    public boolean isTransformed() {
        return enabled;
    }

    @Override
    public void setTransformed(boolean transformed) {
        // Passing false does nothing here; unwrapping happens only through
        // setToggleEnabled(false).
        if (transformed) {
            textView.setTransformationMethod(wrapTransformation(
                    textView.getTransformationMethod()
            ));
        }
    }

    @Override
    public void setToggleEnabled(boolean enabled) {
        this.enabled = enabled;
        textView.setTransformationMethod(wrapTransformation(textView.getTransformationMethod()));

        textView.setFilters(filterInputs(textView.getFilters()));
    }

    @Override
    public TransformationMethod wrapTransformation(TransformationMethod transformationMethod) {
        if (enabled) {
            if (transformationMethod instanceof EmojiTransformationWrapper) {
                return transformationMethod;
            } else if (transformationMethod instanceof PasswordTransformationMethod) {
                return transformationMethod; // Nie dokonuj żadnych przekształceń.
            }

            return new EmojiTransformationWrapper(transformationMethod);
        } else {
            if (transformationMethod instanceof EmojiTransformationWrapper) {
                // Hands back the wrapped method, so toggling on then off restores the view's
                // earlier transformation method.
                return ((EmojiTransformationWrapper) transformationMethod).delegate;
            } else {
                return transformationMethod;
            }
        }
    }

    @Override
    public InputFilter[] filterInputs(InputFilter[] initialFilters) {
        if (enabled) {
            int prevLength = initialFilters.length;

            // The check is by identity, so an EmojiInputFilter made by another helper does not
            // stop this one from being appended.
            for (InputFilter inputFilter : initialFilters) {
                if (inputFilter == filterHolder) {
                    return initialFilters;
                }
            }

            InputFilter[] updatedFilters = new InputFilter[prevLength + 1];

            System.arraycopy(initialFilters, 0, updatedFilters, 0, prevLength);
            updatedFilters[prevLength] = filterHolder;

            return updatedFilters;
        } else {
            // The disabled branch removes by type, not identity, so EmojiInputFilters from other
            // helpers go as well. Example: filters [A, E, B] with E an EmojiInputFilter give
            // toRemove {1: E} and a result of [A, B].
            SparseArray<InputFilter> toRemove = new SparseArray<>(1);

            for (int i = 0; i < initialFilters.length; i++) {
                if (initialFilters[i] instanceof EmojiInputFilter) {
                    toRemove.put(i, initialFilters[i]);
                }
            }

            // With nothing to remove, the same array is returned and no copy is made.
            if (toRemove.size() == 0) {
                return initialFilters;
            }

            final int n = initialFilters.length;
            final InputFilter[] newFilters = new InputFilter[initialFilters.length - toRemove.size()];

            int newIndex = 0;

            for (int i = 0; i < n; i++) {
                if (toRemove.indexOfKey(i) < 0) {
                    newFilters[newIndex++] = initialFilters[i];
                }
            }

            return newFilters;
        }
    }
}
