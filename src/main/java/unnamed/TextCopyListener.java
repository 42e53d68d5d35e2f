/*
 * Copies the text of the TextView given at construction, which need not be the clicked view, to
 * the clipboard as plain text labelled "text" and shows the same text in a short toast.
 */
package unnamed;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

/** Click on an info label copies its text to the clipboard. */
public final class TextCopyListener implements View.OnClickListener {
    public final TextView view;

    public TextCopyListener(TextView view) {
        this.view = view;
    }

    @Override
    public void onClick(View v) {
        ClipboardManager clipboard = (ClipboardManager) v.getContext().getSystemService(Context.CLIPBOARD_SERVICE);
        // Without a clipboard service, or with null text, the click does nothing.
        if (clipboard != null && view.getText() != null) {
            clipboard.setPrimaryClip(ClipData.newPlainText("text", view.getText()));
            Toast.makeText(v.getContext(), view.getText(), Toast.LENGTH_SHORT).show();
        }
    }
}
