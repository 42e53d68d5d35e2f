package unnamed;

import android.content.ClipData;
import android.content.Context;
import android.text.Editable;
import android.text.Selection;
import android.text.Spanned;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

public final class ReceiveContentHelper {

    // Returns the content unchanged when its source is 2; otherwise coerces each
    // clip item to text (plain text only when flag bit 1 is set), inserts it at the
    // text view's current selection and returns null.
    public static ContentInfoWrapper onReceive(View view, ContentInfoWrapper contentInfoWrapper) {
        // The content is only formatted into a string when debug logging is enabled for this tag.
        if (Log.isLoggable("ReceiveContent", Log.DEBUG)) {
            Log.d("ReceiveContent", "onReceive: " + contentInfoWrapper);
        }

        TransferableContent transferableContent = contentInfoWrapper.content;
        if (transferableContent.getSource() == 2) {
            return contentInfoWrapper;
        }

        ClipData clip = transferableContent.getClip();
        int flags = transferableContent.getFlags();

        // The view must be a TextView whose text is an Editable, or these casts throw.
        TextView textView = (TextView) view;
        Editable editable = (Editable) textView.getText();
        Context context = textView.getContext();
        boolean didFirst = false;

        for (int i = 0; i < clip.getItemCount(); ++i) {
            ClipData.Item item = clip.getItemAt(i);
            CharSequence text;
            if ((flags & 1) != 0) {
                text = item.coerceToText(context);
                // When plain text is requested, spans are stripped by converting to String.
                text = text instanceof Spanned ? text.toString() : text;
            } else {
                text = item.coerceToStyledText(context);
            }

            // Null items are skipped and do not count as the first insert.
            if (text != null) {
                if (!didFirst) {
                    int selStart = Selection.getSelectionStart(editable);
                    int selEnd = Selection.getSelectionEnd(editable);
                    // The selection may be reversed or -1, so it is ordered and clamped; start 5,
                    // end 2 replaces 2..5.
                    int start = Math.max(0, Math.min(selStart, selEnd));
                    int end = Math.max(0, Math.max(selStart, selEnd));
                    Selection.setSelection(editable, end);
                    editable.replace(start, end, text);
                    didFirst = true;
                } else {
                    int selEnd = Selection.getSelectionEnd(editable);
                    // Each later item goes after a newline, and the caret end is re-read because
                    // the insert moves it.
                    editable.insert(selEnd, "\n");
                    selEnd = Selection.getSelectionEnd(editable);
                    editable.insert(selEnd, text);
                }
            }
        }

        return null;
    }
}
