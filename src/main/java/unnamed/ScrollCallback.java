package unnamed;

import android.view.View;

import androidx.core.view.OnApplyWindowInsetsListener;
import androidx.core.view.WindowInsetsCompat;

/**
 * Applies window insets to a view (padding, sizes) and returns the insets for the views below.
 * Implementations override one of the two names; by default the insets pass unchanged.
 */
public interface ScrollCallback extends OnApplyWindowInsetsListener {
    default WindowInsetsCompat applyInsets(View view, WindowInsetsCompat insets) {
        return insets;
    }

    @Override
    default WindowInsetsCompat onApplyWindowInsets(View view, WindowInsetsCompat insets) {
        return applyInsets(view, insets);
    }
}
