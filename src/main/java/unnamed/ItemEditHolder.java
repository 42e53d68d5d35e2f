package unnamed;

import android.os.SystemClock;
import android.view.View;
import java.util.logging.Level;
import pl.com.galnolix.android.inventapp.R;
import pl.com.galnolix.android.inventapp.ui.document.DialogEditText;
import pl.com.galnolix.android.inventapp.ui.document.DocumentDateChangeDialog;
import pl.com.galnolix.android.inventapp.ui.document.DocumentNavigatorFragment;

/**
 * Click on a header field of the document navigator. field 0 edits the comment, 1 the issue date,
 * 2 the delivery date; the result comes back through FragmentResultCallback kinds 3, 4 and 5.
 * owner and fragment are the same navigator.
 */
public final class ItemEditHolder implements View.OnClickListener {
    public final DocumentNavigatorFragment owner;
    public final DocumentNavigatorFragment fragment;
    public final Document document;
    public final int field;
    public long lastClickTime = 0L;

    public ItemEditHolder(DocumentNavigatorFragment fragment, Document document, int field) {
        this.owner = fragment;
        this.fragment = fragment;
        this.document = document;
        this.field = field;
    }

    @Override
    public final void onClick(View view) {
        // Clicks less than 1000 ms after the last accepted one are ignored.
        if (SystemClock.elapsedRealtime() - this.lastClickTime < 1000L) {
            return;
        }
        this.lastClickTime = SystemClock.elapsedRealtime();
        switch (field) {
            case 0:
                new DialogEditText(new FragmentResultCallback(3, this), fragment.getString(R.string.doc_comment_title),
                        document.textComment, fragment.getString(R.string.doc_comment_hint), -1)
                        .show(fragment.getParentFragmentManager(), "Comment");
                return;
            case 1:
                new DocumentDateChangeDialog(new FragmentResultCallback(4, this), document.operationDate)
                        .show(fragment.getParentFragmentManager(), "IssueDate");
                return;
            default:
                CalendarDate date = document.operationDate;
                try {
                    // An empty delivery date starts the picker at the issue date.
                    if (document.realizationDate != null && !document.realizationDate.isEmpty()) {
                        date = DateConverter.parse("yyyy-MM-dd", document.realizationDate);
                    }
                } catch (DateParseException e) {
                    InventApp.logger.log(Level.WARNING, e.getMessage(), e);
                }
                new DocumentDateChangeDialog(new FragmentResultCallback(5, this), date)
                        .show(fragment.getParentFragmentManager(), "DeliveryDate");
        }
    }
}
