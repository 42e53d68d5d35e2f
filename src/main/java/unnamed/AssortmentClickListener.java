/*
 * Handles a click on one product-group row in the assortment picker dialog: action 0 hands the
 * clicked group to the dialog's listener and closes the dialog, and any other action drills into
 * the group by replacing the list with its direct children. Both paths reach the dialog through
 * the adapter's host field, which must be an AssortmentsDialog or the cast throws
 * ClassCastException.
 */
package unnamed;

import android.view.View;

import java.util.ArrayList;

import pl.com.galnolix.android.inventapp.ui.assortment.AssortmentsDialog;

public final class AssortmentClickListener implements View.OnClickListener {
    public final int action;
    public final AssortmentAdapter owner;
    public final ProductGroup item;

    public AssortmentClickListener(
            final AssortmentAdapter owner, final ProductGroup item, final int action
    ) {
        this.action = action;
        this.owner = owner;
        this.item = item;
    }

    @Override
    public final void onClick(final View view) {
        if (action == 0) {
            final AssortmentsDialog dialog = (AssortmentsDialog)owner.host;
            dialog.listener.setValue(
                    dialog,
                    item
            );
            dialog.dismiss();
        } else {
            final AssortmentsDialog dialog = (AssortmentsDialog)owner.host;
            // A group whose children field is null is a leaf; clicking it with a non-zero action
            // changes nothing.
            if (item.children != null) {
                // Show only the direct children of the clicked group.
                final ArrayList childrenAssortments = new ArrayList<>();
                for (final Object element: dialog.assortments) {
                    final ProductGroup assortment = (ProductGroup) element;
                    if (assortment.parent != null
                            && assortment.parent.groupId == item.groupId) {
                        childrenAssortments.add(assortment);
                    }
                }

                // The dialog's selected id is passed on, so the new adapter for the child level
                // gets the same selection the old one had.
                final AssortmentAdapter adapter = new AssortmentAdapter(
                        childrenAssortments, dialog, dialog.selectedAssortmentId
                );
                dialog.recyclerView.setAdapter(adapter);

                // The dialog now records which group's children are listed, and the close button
                // is made visible once the list has gone below the level it started at.
                dialog.parentAssortmentId = item.groupId;

                dialog.closeButton.setVisibility(View.VISIBLE);
            }
        }
    }
}
