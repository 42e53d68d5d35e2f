package unnamed;

import android.view.View;

import androidx.appcompat.widget.TooltipCompat;

/** Tooltips on views (a long press shows the text). */
public final class TooltipHelper {
    private TooltipHelper() {
    }

    public static void setTooltip(View view, CharSequence text) {
        TooltipCompat.setTooltipText(view, text);
    }
}
