/*
 * Click handler for the label buffer dialog with two behaviors chosen by kind. Kind 0 saves the
 * chosen tab as a preference, pushes it into the activity's DocumentViewModel and closes the
 * dialog. Any other kind closes the dialog, shows a wait dialog and starts a background thread
 * named OnPrintLabelListener.
 */
package unnamed;

import android.view.View;

import pl.com.galnolix.android.inventapp.labels.LabelBufferListDialog;
import pl.com.galnolix.android.inventapp.main.TAppInvent;
import pl.com.galnolix.android.inventapp.R;

public final class LabelBufferClickListener implements View.OnClickListener {
    public final int kind;
    public final LabelBufferListDialog dialog;

    public LabelBufferClickListener(LabelBufferListDialog labelBufferListDialog, int kind) {
        this.kind = kind;
        this.dialog = labelBufferListDialog;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        int kind = this.kind;
        LabelBufferListDialog labelBufferListDialog = this.dialog;
        switch (kind) {
            case 0:
                // Tab positions are zero-based but the stored value is one-based, so the first tab
                // is saved as 1.
                int selectedTabPosition = labelBufferListDialog.tabLayout.getSelectedTabPosition() + 1;
                ((TAppInvent) InventApp.app).getClass();
                // commit writes the preference synchronously before the live data is updated
                // below.
                InventApp.getPrefs().edit().putInt("SelectedKKSerwer", selectedTabPosition).commit();
                DocumentViewModel documentViewModel = new ViewStateHolder(labelBufferListDialog.requireActivity()).obtainViewModel(DocumentViewModel.class);
                Integer numValueOf = Integer.valueOf(selectedTabPosition);
                documentViewModel.kkServerLiveData.setValue(numValueOf);
                labelBufferListDialog.dismiss();
                return;
            default:
                labelBufferListDialog.dismiss();
                WaitDialog progressDialog = new WaitDialog(labelBufferListDialog.requireActivity());
                progressDialog.setTitle(R.string.progress_label_printing);
                progressDialog.show();
                // The UiTaskRunnable gets kind 8, this listener and a DocumentHandle holding the
                // wait dialog and the activity.
                new Thread(new UiTaskRunnable(8, this, new DocumentHandle(progressDialog, labelBufferListDialog.getActivity())), "OnPrintLabelListener").start();
                return;
        }
    }
}
