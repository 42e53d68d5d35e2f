/*
 * Abstracts a popup list so callers can fill it through an adapter, size and offset it, set its
 * prompt and background, read the selected position and dismiss it, whatever class implements it.
 */
package unnamed;

import android.graphics.drawable.Drawable;
import android.widget.ListAdapter;

public interface ListPopup {
    boolean isShowing();

    int getWidth();

    void setWidth(int width);

    void dismiss();

    CharSequence getPrompt();

    Drawable getBackground();

    void setPrompt(CharSequence prompt);

    void setBackground(Drawable bg);

    void setHorizontalOffset(int horizontalOffset);

    void setVerticalOffset(int verticalOffset);

    void setSize(int width, int height);

    int getSelectedItemPosition();

    void setAdapter(ListAdapter adapter);
}
