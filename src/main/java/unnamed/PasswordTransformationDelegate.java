/*
 * Abstract hooks for a text field's password mode: changing input filters and the transformation
 * method, and reading or setting the transformed and toggle states.
 */
package unnamed;

import android.text.InputFilter;
import android.text.method.TransformationMethod;

public abstract class PasswordTransformationDelegate {

    public abstract InputFilter[] filterInputs(InputFilter[] filters);

    public abstract boolean isTransformed();

    public abstract void setTransformed(boolean flag);

    public abstract void setToggleEnabled(boolean flag);

    public abstract TransformationMethod wrapTransformation(TransformationMethod method);
}
