package unnamed;

import android.os.Bundle;

import androidx.preference.Preference;

import pl.com.galnolix.android.inventapp.labels.LabelBufferListDialog;
import pl.com.galnolix.android.inventapp.settings.ServiceOperationsFragment;
import pl.com.galnolix.android.inventapp.settings.dialog.DeleteDataDialog;

/**
 * Service operation entries. kind: 0 opens the local label buffer, 1 asks for the date up to
 * which logs are deleted ("CleaLogs"), 2 asks for the date up to which documents are deleted
 * ("CleanDocuments"). The date dialogs are children of the fragment, which gets their
 * onItemEvent.
 */
public final class ServiceAction implements Preference.OnPreferenceClickListener {
    public final ServiceOperationsFragment fragment;
    public final int kind;

    public ServiceAction(ServiceOperationsFragment fragment, int kind) {
        this.fragment = fragment;
        this.kind = kind;
    }

    @Override
    public boolean onPreferenceClick(Preference preference) {
        switch (kind) {
            case 0: {
                new LabelBufferListDialog().show(fragment.getChildFragmentManager(), "LabelBufferListDialog");
                return true;
            }
            case 1: {
                DeleteDataDialog dialog = new DeleteDataDialog();
                Bundle args = new Bundle();
                args.putInt("monthsAgo", 0);
                args.putInt("daysAgo", 7);
                dialog.setArguments(args);
                dialog.show(fragment.getChildFragmentManager(), "CleaLogs");
                return true;
            }
            default: {
                DeleteDataDialog dialog = new DeleteDataDialog();
                Bundle args = new Bundle();
                args.putInt("monthsAgo", 3);
                args.putInt("daysAgo", 0);
                dialog.setArguments(args);
                dialog.show(fragment.getChildFragmentManager(), "CleanDocuments");
                return true;
            }
        }
    }
}
