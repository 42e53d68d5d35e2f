package unnamed;

import android.content.Context;
import android.graphics.drawable.Drawable;

public abstract class DrawableLoader {
    /**
     * Delegates to appcompat's resource loader, which also inflates vector drawables.
     */
    public static Drawable getDrawable(Context context, int i) {
        return androidx.appcompat.content.res.AppCompatResources.getDrawable(context, i);
    }
}
