/*
 * createBuilder starts from empty insets, while createBuilderFrom starts from existing insets so
 * that only changed values need to be set. The source insets object is left unchanged.
 */
package unnamed;

import android.view.WindowInsets;

/**
 * Creates platform {@link WindowInsets.Builder} instances.
 */
public abstract class WindowInsetsBuilders {

    public static WindowInsets.Builder createBuilder() {
        return new WindowInsets.Builder();
    }

    public static WindowInsets.Builder createBuilderFrom(WindowInsets insets) {
        return new WindowInsets.Builder(insets);
    }
}
