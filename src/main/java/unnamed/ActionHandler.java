/*
 * Routes list taps, long presses, picker results and search text to one screen chosen by kind,
 * casting target to that screen's type inside each handler. A handler whose kind does not match
 * returns without acting; onQueryTextChange then returns false. Only kind 20 reacts to long
 * presses, only 29 to results, only 24 to search text.
 */
package unnamed;

import android.view.View;
import androidx.appcompat.widget.SearchView;
import java.util.ArrayList;
import java.util.concurrent.atomic.AtomicReference;
import java.util.logging.Level;
import pl.com.galnolix.android.inventapp.main.TAppInvent;
import pl.com.galnolix.android.inventapp.settings.dialog.ChooseDirectoryDialog;
import pl.com.galnolix.android.inventapp.ui.dialog.DialogDocumentHeaders;
import pl.com.galnolix.android.inventapp.ui.document.DialogBasicList;
import pl.com.galnolix.android.inventapp.ui.document.DocumentNavigatorFragment;
import pl.com.galnolix.android.inventapp.ui.menu.CustomMenuMainFragment;

/**
 * One class serving several roles picked by kind; target is the screen the role acts on.
 * 16: ChooseDirectoryDialog row tap, restores from the chosen entry.
 * 20: CustomMenuMainFragment row tap/long press (the add button opens the picker, another button runs its
 *     main menu action through DeferredActionTask 14; a long press removes a button).
 * 23: DialogBasicList row tap, hands the ListItem to the parent's onItemEvent.
 * 24: DialogDocumentHeaders search text, filters the list.
 * 26: holds the DocumentEditActivity for DocumentItemListFragment.editHost.
 * 29: DocumentNavigatorFragment store picked for the associated (transfer) document.
 * Other kinds only carry target and reference for their owners.
 */
public final class ActionHandler implements ItemClickListener, ResultListener, SearchView.OnQueryTextListener {
    public final int kind;
    public Object target;
    public final Object reference = new AtomicReference();

    public ActionHandler(int kind) {
        this.kind = kind;
    }

    /**
     * target must be of the type the kind casts it to, otherwise the first matching event throws
     * ClassCastException.
     */
    public ActionHandler(int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public void onItemClick(View view, int position) {
        // Negative positions are ignored for every kind, before any cast or list access.
        if (position < 0) {
            return;
        }
        switch (kind) {
            case 16: {
                ChooseDirectoryDialog dialog = (ChooseDirectoryDialog) target;
                dialog.dismiss();
                dialog.listener.restoreBackup(position);
                return;
            }
            case 20: {
                CustomMenuMainFragment fragment = (CustomMenuMainFragment) target;
                // The add button is recognised by identity with the shared MenuButton.ADD_BUTTON
                // instance.
                if (fragment.buttonAdapter.items.get(position) == MenuButton.ADD_BUTTON) {
                    new MultiActionClickListener(3, fragment).onClick(view);
                } else {
                    // The button's action runs on a new thread named "CustomMenuButtonClick", so
                    // onItemClick returns without waiting for it.
                    new PriorityThread(new DeferredActionTask(14, fragment, view), "CustomMenuButtonClick", 2).start();
                }
                return;
            }
            case 23: {
                DialogBasicList dialog = (DialogBasicList) target;
                // position indexes the adapter's item list directly, so it must be below that
                // list's size.
                ListItem item = (ListItem) ((ArrayList) dialog.adapter.items).get(position);
                // selectedValue is set before the listener runs, so the listener already sees the
                // new selection; dismissal comes last.
                dialog.selectedValue = item.id;
                if (dialog.listener != null) {
                    dialog.listener.onItemEvent(view, position, item, dialog.getTag());
                }
                if (dialog.dismissOnSelect) {
                    dialog.dismiss();
                }
                return;
            }
            default:
                return;
        }
    }

    @Override
    public void onItemLongClick(View view, int position) {
        if (kind == 20 && position >= 0) {
            CustomMenuMainFragment fragment = (CustomMenuMainFragment) target;
            ArrayList<MenuButton> buttons = fragment.buttonAdapter.items;
            // A long press never removes the add button. The button is removed from the list
            // before notifyItemRemoved reports that same position, and the shortened list is then
            // saved.
            if (buttons.get(position) != MenuButton.ADD_BUTTON) {
                buttons.remove(position);
                fragment.buttonAdapter.notifyItemRemoved(position);
                CustomMenuMainFragment.saveCustomMenuButtons(fragment, buttons);
            }
        }
    }

    @Override
    public void onResult(Object result) {
        if (kind != 29) {
            return;
        }
        DocumentNavigatorFragment fragment = (DocumentNavigatorFragment) target;
        StoreInfo store = (StoreInfo) result;
        // A null result, meaning no store was picked, leaves the document and the label unchanged.
        if (store == null) {
            return;
        }
        // storeId and store are set together before the label. Any Throwable, including one from
        // requireAssociatedDocument, is logged at WARNING and leaves the label as it was.
        try {
            Document document = ((TAppInvent) InventApp.app).requireAssociatedDocument();
            document.storeId = store.storeId;
            document.store = store;
            fragment.mainValueView.setText(store.name);
        } catch (Throwable e) {
            InventApp.logger.log(Level.WARNING, e.getMessage());
        }
    }

    @Override
    public boolean onQueryTextSubmit(String query) {
        // A submitted query is handled exactly like a text change.
        return onQueryTextChange(query);
    }

    @Override
    public boolean onQueryTextChange(String newText) {
        if (kind != 24) {
            return false;
        }
        DialogDocumentHeaders dialog = (DialogDocumentHeaders) target;
        // docNr takes the query even while the adapter is null; filtering is skipped then.
        // Returning true marks the change as handled.
        dialog.docNr = newText;
        if (dialog.adapter != null) {
            dialog.adapter.getFilter().filter(newText);
        }
        return true;
    }
}
