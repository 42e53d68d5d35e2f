package unnamed;

import android.view.View;
import androidx.appcompat.widget.PopupMenu;
import pl.com.galnolix.android.inventapp.R;
import pl.com.galnolix.android.inventapp.ui.document.DocumentItemListFragment;

/**
 * Click listener of the document item list. Kind 0 (location button of location documents) and
 * kind 2 (button of completion documents) open the sort menu of that list; the choice is handled
 * by DocumentListListener (kind 0 location sorting, kind 1 completion sorting). Kind 1 (the search
 * field opens) hides the document name, location and completion buttons while searching; closing
 * the search (DocumentListListener kind 4) brings them back.
 */
public final class DocumentClickListener implements View.OnClickListener {
    public final DocumentItemListFragment fragment;
    public final int kind;

    public DocumentClickListener(DocumentItemListFragment fragment, int kind) {
        this.fragment = fragment;
        this.kind = kind;
    }

    @Override
    public void onClick(View view) {
        if (kind == 1) {
            if (fragment.documentNameView != null) {
                fragment.documentNameView.setVisibility(View.GONE);
            }
            if (fragment.locationButton != null) {
                fragment.locationButton.setVisibility(View.GONE);
            }
            if (fragment.completeButton != null) {
                fragment.completeButton.setVisibility(View.GONE);
            }
            return;
        }
        PopupMenu menu = new PopupMenu(view.getContext(), view);
        menu.getMenuInflater().inflate(kind == 0 ? R.menu.menu_sort_location : R.menu.menu_sort_completion, menu.getMenu());
        menu.setOnMenuItemClickListener(new DocumentListListener(fragment, kind == 0 ? 0 : 1));
        menu.show();
    }
}
