/*
 * Runs one of two steps on the label list fragment reached through the owner's target. Action 0
 * asks the user to confirm deleting a label and, on YES, posts a new runnable with action 1 to the
 * UI thread. Any other action removes the item at the position from the list adapter and reports a
 * one-item removal to it.
 */
package unnamed;

import java.util.logging.Level;

import pl.com.galnolix.android.inventapp.labels.LabelListFragment;
import pl.com.galnolix.android.inventapp.main.TAppInvent;
import pl.com.galnolix.android.inventapp.R;

public final class LabelListRunnable implements Runnable {
    public final DispatchHandler owner;
    public final int position;
    public final int action;
    
    public LabelListRunnable(final DispatchHandler owner, final int position, final int action) {
        this.action = action;
        this.owner = owner;
        this.position = position;
    }
    
    @Override
    public final void run() {
        int action = this.action;
        int position = this.position;
        DispatchHandler owner = this.owner;
        switch(action) {
        case 0:
            if(TAppInvent.notifier.showQuestion(((LabelListFragment)owner.target).requireActivity(), R.string.title_delete_label, R.string.confirm_delete_label, true) == DialogResult2.YES) {
                ((LabelListFragment)owner.target).requireActivity().runOnUiThread(new LabelListRunnable(owner, position, 1));
            }
            break;
        default:
            ItemListAdapter itemListAdapter = ((LabelListFragment)owner.target).labelListAdapter;
            
            // Positions outside the list are ignored, so an index that no longer fits removes
            // nothing; a removal error is logged at SEVERE instead of being thrown.
            if(position >= 0) {
                if(position < itemListAdapter.items.size()) {
                    try {
                        itemListAdapter.items.remove(position);
                        itemListAdapter.notifyItemRangeRemoved(position, 1);
                    } catch(Throwable e) {
                        InventApp.logger.logError(Level.SEVERE, e.getMessage(), e);
                    }
                }
            } else {
                itemListAdapter.getClass();
            }
        }

    }
}
