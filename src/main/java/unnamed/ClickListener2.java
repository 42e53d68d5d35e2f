package unnamed;

import android.content.DialogInterface;

import androidx.fragment.app.DialogFragment;

import pl.com.galnolix.android.inventapp.ui.store.StoreTargetListFragment;

/**
 * Cancel (back key or outside tap) of a dialog: kinds 1 and 2 close the dialog fragment that
 * built it (directory chooser, completion item dialog); kind 4 (no stores question of the store
 * list) only closes the question; kind 5 (no stores question of the target store list) leaves
 * the screen, as its OK button does.
 */
public final class ClickListener2 implements DialogInterface.OnCancelListener {
    public final int kind;
    public final Object target;

    public ClickListener2(int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        switch (kind) {
            case 1:
            case 2:
                ((DialogFragment) target).dismiss();
                return;
            case 5:
                ((StoreTargetListFragment) target).requireActivity().getOnBackPressedDispatcher().onBackPressed();
                return;
            default:
                dialog.dismiss();
        }
    }
}
