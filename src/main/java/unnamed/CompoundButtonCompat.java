package unnamed;

import android.graphics.drawable.Drawable;
import android.os.Build;
import android.util.Log;
import android.widget.CompoundButton;

import java.lang.reflect.Field;

public abstract class CompoundButtonCompat {
    /**
     * Field for backporting {@code CompoundButton#mButtonDrawable}. Only used on platform
     * versions lower than API 23.
     *
     * @see #getButtonDrawable(CompoundButton)
     */
    public static Field buttonDrawableField;

    public static boolean fieldLookupDone;

    /**
     * Return the drawable used for button image of compound button view.
     */
    public static Drawable getButtonDrawable(CompoundButton button) {
        // From API 23 on, no reflection is needed.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            return button.getButtonDrawable();
        }
        // The lookup runs only once. fieldLookupDone is set even when the field is missing, so a
        // failed lookup is never retried.
        if (!fieldLookupDone) {
            try {
                buttonDrawableField = CompoundButton.class.getDeclaredField("mButtonDrawable");
                buttonDrawableField.setAccessible(true);
            } catch (NoSuchFieldException e) {
                // Failed to retrieve mButtonDrawable field
                Log.i("CompoundButtonCompat", "Failed to retrieve mButtonDrawable field", e);
            }
            fieldLookupDone = true;
        }

        if (buttonDrawableField != null) {
            try {
                return (Drawable) buttonDrawableField.get(button);
            } catch (IllegalAccessException e) {
                // Failed to get button drawable via reflection
                Log.i("CompoundButtonCompat", "Failed to get button drawable via reflection", e);
                // After an access failure, the field is dropped so later calls return null at once
                // instead of failing again.
                buttonDrawableField = null;
            }
        }

        // Returns null when the drawable cannot be reached.
        return null;
    }

}
