/*
 * Abstract ConstraintLayout base that passes null context and attributes to its superclass and
 * fixes DEFAULT_MODE at zero.
 */
package unnamed;

import androidx.constraintlayout.widget.ConstraintLayout;

public abstract class BaseConstraintView extends ConstraintLayout implements ConstraintHost {
    public static final int DEFAULT_MODE;

    static {
        DEFAULT_MODE = 0;
    }

    protected BaseConstraintView() {
        super(null, null);
    }
}
