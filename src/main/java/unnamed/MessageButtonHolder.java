package unnamed;

import android.os.Handler;
import android.os.Message;
import android.view.View;

/**
 * The buttons of an alert dialog: each button view with the message it sends when clicked, the
 * handler that dismisses the dialog afterwards and the dialog the dismiss message carries.
 */
public final class MessageButtonHolder {
    public View positiveView;
    public Message positiveMessage;
    public View negativeView;
    public Message negativeMessage;
    public View neutralView;
    public Message neutralMessage;
    public Handler handler;
    public Object resultCode;

    /**
     * Shows the top indicator only while the content can scroll up and the bottom one only while it
     * can scroll down; a null indicator is skipped.
     */
    public static void updateScrollIndicators(View content, View top, View bottom) {
        if (top != null) {
            top.setVisibility(content.canScrollVertically(-1) ? View.VISIBLE : View.INVISIBLE);
        }
        if (bottom != null) {
            bottom.setVisibility(content.canScrollVertically(1) ? View.VISIBLE : View.INVISIBLE);
        }
    }
}
