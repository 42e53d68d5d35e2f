/*
 * The kind chosen at construction picks the click action, while refresh ignores kind. A refresh
 * reloads the items from the server on a PriorityThread, then goes back to the UI thread to redraw
 * the list and stop the refresh spinner.
 */
package unnamed;

import android.view.View;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import java.util.ArrayList;
import java.util.logging.Level;

import pl.com.galnolix.android.inventapp.ui.complement.DialogSimpleDocumentList;

/**
 * Buttons of the simple document list: 0 closes it, 1 imports the selected documents, 2 selects
 * all of them. As the pull-to-refresh listener it reads the listed documents again from the
 * server off the UI thread.
 */
public final class SimpleDocumentListListener implements View.OnClickListener, SwipeRefreshLayout.OnRefreshListener {
    public final DialogSimpleDocumentList dialog;
    public final int kind;

    public SimpleDocumentListListener(DialogSimpleDocumentList dialog, int kind) {
        this.dialog = dialog;
        this.kind = kind;
    }

    @Override
    public void onClick(View v) {
        switch (kind) {
            case 0:
                dialog.dismiss();
                return;
            case 1: {
                // The copy gives the import its own list, which later changes to the adapter's
                // selection do not affect.
                ArrayList selected = new ArrayList(dialog.adapter.getSelectedItems());
                // With nothing selected, the import button does nothing.
                if (!selected.isEmpty()) {
                    DialogSimpleDocumentList.importDocuments(dialog, selected);
                }
                return;
            }
            // Every kind other than 0 and 1 selects all, not only kind 2.
            default:
                dialog.adapter.selectAll();
        }
    }

    @Override
    public void onRefresh() {
        new PriorityThread(() -> {
            try {
                // A failed reload is only logged, so the steps below still run and the spinner can
                // be stopped.
                dialog.adapter.reloadItems();
            } catch (Exception e) {
                InventApp.logger.log(Level.WARNING, e.getMessage(), e);
            }
            // A dialog dismissed during the reload is skipped, because requireActivity would throw
            // once it is detached.
            if (dialog.isAdded()) {
                dialog.requireActivity().runOnUiThread(() -> {
                    // Runs on the UI thread, where adapter notifications and view changes must
                    // happen.
                    dialog.adapter.notifyDataSetChanged();
                    dialog.refreshLayout.setRefreshing(false);
                });
            }
        }).start();
    }
}
